/*
 * Routes the game's analytics calls to the GameAnalytics SDK on Android. setupAndStart must run
 * first: it sets the build label and the allowed currencies, item types and two custom-dimension
 * lists, then initializes the SDK with the activity. Each other method maps one interface call
 * onto one static SDK event call. Design, error, resource (sink/source), progression and business
 * events differ mainly in which SDK enum they pass. The only state kept is the activity, which is
 * needed at initialization.
 */
package com.galrovel.hairdash;

import android.app.Activity;

import com.badlogic.gdx.utils.Array;
import com.gameanalytics.sdk.GAErrorSeverity;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.galrovel.hairdash.utilities.manager.GameAnalyticsManager;

class AndroidGameAnalyticsManager implements GameAnalyticsManager {
    /**
     * Held only so initializeWithGameKey can be given an Android context.
     */
    private final Activity activity;

    AndroidGameAnalyticsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Order matters: the available currencies, item types and dimension values are configured
     * before initializeWithGameKey, so events sent later can use them. Arrays are converted with
     * toArray(String.class) to match the SDK's String[] parameters.
     */
    @Override
    public void setupAndStart(String version, Array<String> resources, Array<String> items, Array<String> levels, Array<String> worlds) {
        // The build label is "android " plus the version plus a literal "1"; for version "1.2"
        // this gives "android 1.21".
        GameAnalytics.configureBuild("android " + version + "1");
        GameAnalytics.configureAvailableResourceCurrencies(resources.toArray(String.class));
        GameAnalytics.configureAvailableResourceItemTypes(items.toArray(String.class));
        // Level names become the allowed values for custom dimension 01 and world names for
        // dimension 02. The dimension() method later picks one of these values.
        GameAnalytics.configureAvailableCustomDimensions01(levels.toArray(String.class));
        GameAnalytics.configureAvailableCustomDimensions02(worlds.toArray(String.class));
        GameAnalytics.initializeWithGameKey(this.activity, "YOUR_GAME_KEY", "YOUR_SECRET_KEY");
        GameAnalytics.setEnabledInfoLog(true);
    }

    @Override
    public void design(String event, double digit) {
        GameAnalytics.addDesignEventWithEventId(event, digit);
    }

    @Override
    public void design(String event) {
        GameAnalytics.addDesignEventWithEventId(event);
    }

    /**
     * Both error() and warning() use the same SDK error event and differ only in severity: error()
     * reports Critical and warning() reports Warning.
     */
    @Override
    public void error(String error) {
        GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Critical, error);
    }

    @Override
    public void warning(String warning) {
        GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Warning, warning);
    }

    @Override
    public void toggleManualSessionHandling(boolean toggle) {
        GameAnalytics.setEnabledManualSessionHandling(toggle);
    }

    /**
     * Stage 1, 2 and 3 set custom dimensions 01, 02 and 03 respectively. Any other stage value is
     * silently ignored, because none of the three ifs match.
     */
    @Override
    public void dimension(int stage, String level) {
        if (stage == 1)
            GameAnalytics.setCustomDimension01(level);
        if (stage == 2)
            GameAnalytics.setCustomDimension02(level);
        if (stage == 3)
            GameAnalytics.setCustomDimension03(level);
    }

    /**
     * The SDK expects cartType before receipt, so the arguments are reordered here. The store is
     * always reported as "google_play", with the signature last.
     */
    @Override
    public void business(String currencyType, int boundedIntAmount, String itemType, String itemId,
                         String receipt, String signature, String cartType) {
        GameAnalytics.addBusinessEventWithCurrency(currencyType, boundedIntAmount, itemType, itemId, cartType,
                receipt, "google_play", signature);
    }

    /**
     * sink and source share one SDK call and differ only in flow type. Sink records currency spent
     * and Source records currency gained.
     */
    @Override
    public void sink(String virtualCurrency, float itemAmount, String itemType, String itemId) {
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, virtualCurrency, itemAmount, itemType, itemId);
    }

    @Override
    public void source(String virtualCurrency, float itemAmount, String itemType, String itemId) {
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, virtualCurrency, itemAmount, itemType, itemId);
    }

    @Override
    public void progressionStart(String event) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, event);
    }

    @Override
    public void progressionStart(String progression01, String progression02, String progression03) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, progression01, progression02, progression03);
    }

    /**
     * The two-argument progression overloads send a single progression level plus a numeric value.
     * The three-argument overloads send a three-level hierarchy, with a score only when the event
     * is Complete.
     */
    @Override
    public void progressionFail(String worldOrEndless, double infoOrLevelSubmitted) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, worldOrEndless, infoOrLevelSubmitted);
    }

    @Override
    public void progressionComplete(String progression01, String progression02, String progression03, double score) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, progression01, progression02, progression03, score);
    }

    @Override
    public void progressionComplete(String event, double worldNewHighscore) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, event, worldNewHighscore);
    }

    @Override
    public void progressionFail(String progression01, String progression02, String progression03) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, progression01, progression02, progression03);
    }
}
