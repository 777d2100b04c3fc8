/*
 * Connects the game's AdService interface to the IronSource mediation SDK for rewarded videos and
 * interstitials. The constructor sets consent, initializes both ad units, attaches the SDK
 * listeners and starts an interstitial load. Each show method runs on the UI thread and stores the
 * observer's success and failure callbacks in shared fields before asking the SDK to show. SDK
 * listener events later run the callback that matches the outcome and reset both fields.
 * videoAdCompleted carries a reward from the rewarded event to the close event, and
 * interstitialPending marks whether the stored callbacks belong to an interstitial.
 */
package com.galrovel.hairdash;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.galrovel.hairdash.game.main.entities.ads.VideoAdObserver;
import com.galrovel.hairdash.utilities.AdAvailabilityObserver;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class AndroidAdServiceIronsource implements AdService {
    private static final Logger log = Utility.debugLog(AndroidAdServiceIronsource.class);

    /**
     * Key passed to IronSource.init to identify the app to the mediation service.
     */
    private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Observers told when the SDK reports that a rewarded video became available;
     * registerRewardedAdAvailabilityObserver adds to it and removeRewardedAdAvailabilityObserver
     * removes by identity.
     */
    private final Array<AdAvailabilityObserver> rewardedAdAvailabilityObservers = new Array<>();

    private final Activity activity;

    /**
     * Set by onRewardedVideoAdRewarded and read in onRewardedVideoAdClosed to choose between the
     * completion and cancellation paths; cleared when a video is requested and after a rewarded
     * completion.
     */
    private boolean videoAdCompleted = false;
    /**
     * Callbacks of the request in flight; each handler that runs one of them resets both to
     * Utility.nullRunnable(), so a late SDK event cannot reach the old observer again.
     */
    private Runnable onAdCompleted = Utility.nullRunnable();
    private Runnable onAdFailed = Utility.nullRunnable();
    // True when the stored callbacks belong to an interstitial rather than a rewarded video.
    private boolean interstitialPending = false;
    /**
     * Assigned only by the show methods, so listener callbacks that use it rely on a show call
     * having run first; the latest caller's manager is the one used.
     */
    private AnalyticsManager analyticsManager;

    AndroidAdServiceIronsource(Activity activity) {
        this.activity = activity;

        // Consent is granted for IronSource and the AppLovin adapter before init is called.
        IronSource.setConsent(true);
        AppLovinPrivacySettings.setHasUserConsent(true, activity);

        // Both ad units are initialized together; the listeners below are attached right after,
        // before the first interstitial load is requested.
        IronSource.init(activity, APP_KEY, IronSource.AD_UNIT.INTERSTITIAL,IronSource.AD_UNIT.REWARDED_VIDEO);

        IntegrationHelper.validateIntegration(activity);

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                log.debug("ad just shown");
            }

            @Override
            public void onRewardedVideoAdStarted() {
                log.debug("ad started");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                log.debug("ad ended");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                log.debug("on reward earned");
                // Only the reward is recorded here; the observer is notified later from
                // onRewardedVideoAdClosed, which reads this flag.
                videoAdCompleted = true;
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                log.debug("ad failed to show");
                // The fields hold the null runnable when no rewarded request is waiting, so a
                // stray show failure then produces no toast, analytics or callback.
                if (onAdFailed == Utility.nullRunnable()) {
                    return;
                }
                analyticsManager.onAdOver();
                adErrorToast(TranslationManager.getTranslationBundle().get("videoFailedToLoadPrompt"));
                analyticsManager.onAdFailedOrCancelled(
                        "Rewarded video failed to load, reason: " + ironSourceError.getErrorMessage());
                onAdFailed.run();
                onAdFailed = Utility.nullRunnable();
                onAdCompleted = Utility.nullRunnable();
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                log.debug("ad clicked");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                log.debug("rewarded video ad closed");
                analyticsManager.onAdOver();
                // A video closed after a reward runs the completion callback; closed without one
                // it counts as a cancellation, shows a toast and runs the failure callback.
                if (videoAdCompleted) {
                    onAdCompleted.run();
                    onAdFailed = Utility.nullRunnable();
                    onAdCompleted = Utility.nullRunnable();
                    // Cleared so the next video does not inherit this reward.
                    videoAdCompleted = false;
                } else {
                    log.debug("rewarded ad incomplete");
                    adErrorToast(TranslationManager.getTranslationBundle().get("videoCancelledPrompt"));
                    analyticsManager.onAdFailedOrCancelled("Rewarded ad cancelled");

                    onAdFailed.run();
                    onAdFailed = Utility.nullRunnable();
                    onAdCompleted = Utility.nullRunnable();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                log.debug("ad availability changed to " + b);
                // Only a change to available is forwarded; a change to unavailable notifies no
                // observer.
                if (b) {
                    for (AdAvailabilityObserver rewardedAdAvailabilityObserver : rewardedAdAvailabilityObservers) {
                        rewardedAdAvailabilityObserver.onAdAvailable();
                    }
                }
            }
        });

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                log.debug("on interstitial ad ready");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                System.err.println("INTERSTITIALADLOGGING: onFailedToPrepare code: "+ironSourceError.getErrorMessage());
                // Loads also run in the background (constructor, after a close, and from
                // isInterstitialAdAvailableOrFetch), so the observer is only failed when an
                // interstitial show is waiting.
                if (interstitialPending) {
                    analyticsManager.onAdFailedOrCancelled("Error fetching interstitial ad, code: " +
                            ironSourceError.getErrorMessage());
                    analyticsManager.onAdOver();
                    onAdFailed.run();
                    onAdFailed = Utility.nullRunnable();
                    onAdCompleted = Utility.nullRunnable();
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                log.debug("on interstitial ad opened");
            }

            @Override
            public void onInterstitialAdClosed() {
                System.out.println("INTERSTITIALADLOGGING: onAdClosed");
                // The completion callback runs on any close, since interstitials carry no reward;
                // a fresh load follows so the next show can find one ready.
                interstitialPending = false;
                analyticsManager.onAdOver();
                onAdCompleted.run();
                onAdCompleted = Utility.nullRunnable();
                onAdFailed = Utility.nullRunnable();
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                log.debug("on interstitial ad show");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                log.debug("on interstitial ad show failed");
                System.err.println("INTERSTITIALADLOGGING: onFailedToPrepare code: "+ironSourceError.getErrorMessage());
                // Analytics are skipped when no show call has assigned a manager yet.
                if (analyticsManager != null) {
                    analyticsManager.onAdFailedOrCancelled("Error fetching interstitial ad, code: " +
                            ironSourceError.getErrorMessage());
                    analyticsManager.onAdOver();
                }
                onAdFailed.run();
                onAdFailed = Utility.nullRunnable();
                onAdCompleted = Utility.nullRunnable();
            }

            @Override
            public void onInterstitialAdClicked() {
                log.debug("on interstitial ad clicked");
            }
        });
        IronSource.loadInterstitial();
    }

    @Override
    public void showRewardedVideo(VideoAdObserver observer, AnalyticsManager analyticsManager) {

        // Runs on the UI thread; an unavailable video calls onVideoCancelled at once, and when
        // offline the check also shows the internet prompt.
        activity.runOnUiThread(() -> {
            System.out.println("######### SHOW REWARDED ##########");

            this.analyticsManager = analyticsManager;

            if (!isVideoAdAvailableOrFetch(true)) {
                observer.onVideoCancelled();
                return;
            }

            onAdCompleted = observer::onVideoCompleted;
            onAdFailed = observer::onVideoCancelled;
            // Clearing the interstitial flag keeps a background interstitial load failure from
            // running these video callbacks.
            interstitialPending = false;
            videoAdCompleted = false;

            analyticsManager.onAdIsGonnaStart();
            System.out.println("###################### STARTING AD #######################");

            IronSource.showRewardedVideo();
        });
    }

    @Override
    public void showInterstitialAd(VideoAdObserver observer, AnalyticsManager analyticsManager) {

        // If no interstitial is ready the check starts a load, and the observer gets
        // onInterstitialCancelled immediately rather than waiting for that load.
        activity.runOnUiThread(() -> {
            System.out.println("######### SHOW INTERSTITIAL ##########");
            Log.e("AndroidAdServiceNew", "####### showInterstitialAd");
            this.analyticsManager = analyticsManager;
            if (!isInterstitialAdAvailableOrFetch()) {
                System.out.println("INTERSTITIALADLOGGING: CANCELLED");
                Log.e("AndroidAdServiceNew", "####### INTERSTITIALADLOGGING: CANCELLED");
                observer.onInterstitialCancelled();
                return;
            }

            onAdCompleted = observer::onInterstitialCompleted;
            onAdFailed = observer::onInterstitialCancelled;
            // Routes a later onInterstitialAdLoadFailed to this observer.
            interstitialPending = true;

            analyticsManager.onAdIsGonnaStart();
            Log.e("AndroidAdServiceNew", "####### INTERSTITIALAD SHOW: CALLED");
            IronSource.showInterstitial();
        });
    }

    @Override
    public void registerRewardedAdAvailabilityObserver(AdAvailabilityObserver observer) {
        // The observer is added before the UI-thread check, then told the current state once;
        // toasts are enabled, so registering offline shows the internet prompt.
        rewardedAdAvailabilityObservers.add(observer);
        activity.runOnUiThread(() -> {
            if (isVideoAdAvailableOrFetch(true)) {
                observer.onAdAvailable();
            } else {
                observer.onAdUnavailable();
            }
        });
    }

    @Override
    public void removeRewardedAdAvailabilityObserver(AdAvailabilityObserver observer) {
        // Identity comparison: only the same instance is removed.
        rewardedAdAvailabilityObservers.removeValue(observer, true);
    }

    @Override
    public void adErrorToast(final String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public boolean isVideoAdAvailableOrFetch(boolean showAdToasts) {
        // Offline returns false without asking the SDK; a toast is shown only when showAdToasts is
        // true.
        if (!isNetworkAvailable()) {
            if (showAdToasts) {
                adErrorToast(TranslationManager.getTranslationBundle().get("connectToTheInternetPrompt"));
            }

            return false;
        }

        // No load is requested here; the result is the SDK's current availability.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public boolean isInterstitialAdAvailableOrFetch() {
        if (!isNetworkAvailable()) {
            return false;
        }

        // When not ready a load is started and false returned, so a later call can succeed once
        // onInterstitialAdReady has fired.
        boolean isReady = IronSource.isInterstitialReady();

        if (!isReady) {
            IronSource.loadInterstitial();
        }

        return isReady;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    void onDestroy() {
    }

    boolean onBackPressed() {
        // Returns false in every case; no ad state is consulted.
        return false;
    }

}
