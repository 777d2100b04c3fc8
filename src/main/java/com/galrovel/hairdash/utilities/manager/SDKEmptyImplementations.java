/*
 * Supplies implementations of the ad, analytics, social, GameSparks and Facebook service
 * interfaces that do no platform work. Factory methods return anonymous classes, and the nested
 * analytics classes either write debug log lines or ignore their calls. Where an answer is
 * required, the values are fixed: rewarded video is always available and completes at once,
 * interstitials are never available, and Facebook is never logged in. The social service keeps
 * only an in-memory sign-in flag, which toggle flips.
 */
package com.galrovel.hairdash.utilities.manager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.FacebookService;
import com.galrovel.hairdash.game.main.entities.ads.VideoAdObserver;
import com.galrovel.hairdash.game.main.entities.social.GameSparksService;
import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;
import com.galrovel.hairdash.utilities.AdAvailabilityObserver;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.social.SocialServices;

import java.io.File;

public class SDKEmptyImplementations {
    public static AdService nullAdService() {
        return new AdService() {
            @Override
            public void showRewardedVideo(final VideoAdObserver observer, final AnalyticsManager analyticsManager) {
                // Completes synchronously, so whatever the observer does on completion runs inside
                // this call, before showRewardedVideo returns. analyticsManager is not used, and a
                // null observer throws NullPointerException.
                observer.onVideoCompleted();
            }

            @Override
            public void adErrorToast(final String errorMessage) {
            }

            @Override
            public boolean isInterstitialAdAvailableOrFetch() {
                // Reports no interstitial and starts no fetch, which matches showInterstitialAd
                // doing nothing.
                return false;
            }

            @Override
            public boolean isVideoAdAvailableOrFetch(final boolean notUsed) {
                // The flag is ignored; the answer is always true because showRewardedVideo
                // completes straight away.
                return true;
            }

            @Override
            public void registerRewardedAdAvailabilityObserver(final AdAvailabilityObserver observer) {
                // Tells the observer at once, as isVideoAdAvailableOrFetch does: always available.
                observer.onAdAvailable();
            }

            // There is nothing to remove, since registerRewardedAdAvailabilityObserver keeps no
            // reference to the observer.
            @Override
            public void removeRewardedAdAvailabilityObserver(final AdAvailabilityObserver observer) {

            }

            // Neither shows anything nor calls the observer back, so any code waiting on this
            // observer is never notified.
            @Override
            public void showInterstitialAd(final VideoAdObserver observer, final AnalyticsManager analyticsManager) {

            }
        };
    }

    /**
     * Only the two logEvent overloads without an int value write to the debug log; logError, the
     * int overload and setupAndStart drop their input.
     */
    public static class EmptyFlurryAnalyticsManager implements FlurryAnalyticsManager {
        private final Logger log = Utility.debugLog(EmptyFlurryAnalyticsManager.class);

        @Override
        public void logEvent(final String event) {
            log.debug("Event : " + event);
        }

        @Override
        public void logEvent(final String event, final String paramName, final float value) {
            log.debug("Event : " + event + " with param " + paramName + " = " + value);
        }

        @Override
        public void logError(final String s) {

        }

        @Override
        public void logEvent(final String s, final String name, final int value) {
        }

        @Override
        public void setupAndStart() {
        }
    }

    public static class EmptyAppsFlyerAnalyticsManager implements AppsFlyerAnalyticsManager {
        @SuppressWarnings("unused")
        public EmptyAppsFlyerAnalyticsManager() {
            // The logger returned here is discarded; the class keeps no fields and
            // registerPurchase records nothing.
            Utility.debugLog(EmptyAppsFlyerAnalyticsManager.class);
        }

        @Override
        public void registerPurchase(final String productId, final int revenue, final String currency,
                                     final String transactionId, final String payment, final String method,
                                     final int quantity) {
        }

        @Override
        public void setupAndStart() {

        }
    }

    /**
     * Every event method writes one debug line and keeps no state; setupAndStart ignores the key
     * and every array it is given.
     */
    public static class EmptyGameAnalyticsManager implements GameAnalyticsManager {
        private final Logger log = Utility.debugLog(EmptyGameAnalyticsManager.class);

        @Override
        public void toggleManualSessionHandling(boolean enabled) {
            log.debug("Manual " + enabled + " event");
        }

        @Override
        public void design(String eventId, double value) {
            log.debug("Design event : " + eventId + ", " + value);
        }

        @Override
        public void dimension(int dimension, String dimensionValue) {
            log.debug("Custom dimension " + dimension + " set to " + dimensionValue);
        }

        @Override
        public void design(String eventId) {
            log.debug("Design event : " + eventId);
        }

        @Override
        public void sink(String currency, float amount, String itemType, String itemId) {
            log.debug("Sink event : " + currency + ", " + amount + ", " + itemType + ", " + itemId);
        }

        @Override
        public void source(String currency, float amount, String itemType, String itemId) {
            log.debug("Source event : " + currency + ", " + amount + ", " + itemType + ", " + itemId);
        }

        @Override
        public void progressionStart(String progression, String world, String level) {
            log.debug("Progression start event : " + progression + ", " + world + ", " + level);
        }

        @Override
        public void progressionStart(String progression) {
            log.debug("Progression start event : " + progression);
        }

        @Override
        public void progressionComplete(String progression, String world, String level, double score) {
            // The score argument is not part of this message, unlike in the two-argument overload
            // below.
            log.debug("Progression complete event : " + progression + ", " + world + ", " + level);
        }

        @Override
        public void progressionComplete(String progression, double score) {
            log.debug("Progression complete event : " + progression + ", value : " + score);
        }

        @Override
        public void progressionFail(String progression, double score) {
            log.debug("Progression fail event : " + progression + ", " + score);
        }

        @Override
        public void progressionFail(String progression, String world, String level) {
            log.debug("Progression fail event : " + progression + ", " + world + ", " + level);
        }

        @Override
        public void error(String errorMessage) {
            log.debug("Error event : " + errorMessage);
        }

        @Override
        public void warning(String message) {
            log.debug("Warning event : " + message);
        }


        @Override
        public void business(String currency, int amount, String itemType, String itemId, String cartType,
                             String receipt, String signature) {
            // cartType is left out of the logged text.
            log.debug("Business event : " + currency + ", " + amount + ", " + itemType + ", " + itemId +
                    ", " + receipt + ", " + signature);
        }

        @Override
        public void setupAndStart(String secretKey, Array<String> currencies, Array<String> itemTypes,
                                  Array<String> levelIds, Array<String> customDimensions) {

        }
    }

    /**
     * The anonymous class adds no overrides, so every call runs the bodies that GameSparksService
     * itself defines.
     */
    public static GameSparksService nullGameSparksService() {
        return new GameSparksService() {
        };
    }

    public static SocialServices nullSocialService() {
        return new SocialServices() {
            // Lives only in this instance and starts false, so each call to nullSocialService
            // begins signed out and nothing survives a restart.
            boolean isLoggedIn = false;
            @Override
            public boolean toggle() {
                // Flips the flag but always returns false, so the new state is visible only
                // through isSignedIn: after one toggle isSignedIn is true, and after two it is
                // false again.
                isLoggedIn = !isLoggedIn;
                return false;
            }

            @Override
            public boolean isSignedIn() {
                return isLoggedIn;
            }

            @Override
            public void openInstagramProfile() {

            }

            @Override
            public void openDiscord() {

            }

            @Override
            public void openTwitterProfile() {

            }

            @Override
            public void setAutoconnect(boolean autoconnect) {

            }

            // Always false, whatever setAutoconnect was given, since that setter stores nothing.
            @Override
            public boolean autoConnect() {
                return false;
            }

            @Override
            public void share(File file, String placeholder) {

            }

            // Never calls onSignedIn and does not change isLoggedIn; only toggle changes it.
            @Override
            public void signIn(LeaderboardsPanel leaderboardsPanel, Runnable onSignedIn) {

            }

            @Override
            public void sendFeedback() {

            }

            @Override
            public void rateGame() {

            }

            @Override
            public void autoSignIn() {

            }

            @Override
            public void openWebsite(String url) {
            }

            // Neither onUnavailable nor onFail is run.
            @Override
            public void setup(boolean autoConnect, Runnable onUnavailable, Runnable onFail) {
            }

            @Override
            public boolean hasLoginProcess() {
                return false;
            }
        };
    }

    /**
     * Every method returns false or does nothing, except likeUs, which reports success at once.
     */
    public static FacebookService nullFacebookService() {
        return new FacebookService() {

            @Override
            public void login(LeaderboardsPanel leaderboardsPanel, Runnable onLoginSuccess) {

            }

            @Override
            public boolean toggle() {
                return false;
            }

            @Override
            public void setAutoconnect(boolean autoconnect) {

            }

            @Override
            public boolean autoConnect() {
                return false;
            }

            @Override
            public void logout() {

            }

            @Override
            public boolean isLoggedIn() {
                return false;
            }

            @Override
            public void likeUs(FacebookShareObserver facebookShareObserver) {
                // Calls back synchronously, so the observer's handler runs before likeUs returns;
                // a null observer throws NullPointerException.
                facebookShareObserver.onWebsiteShared();
            }
        };
    }
}
