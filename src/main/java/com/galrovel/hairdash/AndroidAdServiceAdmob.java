/*
 * Wraps AdMob interstitial and rewarded video ads behind the game's AdService interface. The
 * constructor starts loading both ad types and installs their listeners. The show methods run on
 * the UI thread, store the observer's completion and cancellation methods in onAdCompleted and
 * onAdFailed, and then show the ad. Both ad types share those two runnables, so each listener
 * outcome runs one of them and then resets both to Utility.nullRunnable(). Closing an ad triggers
 * a reload, and the availability checks start a load when nothing is ready.
 */
package com.galrovel.hairdash;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galrovel.hairdash.game.main.entities.ads.VideoAdObserver;
import com.galrovel.hairdash.utilities.AdAvailabilityObserver;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;

public class AndroidAdServiceAdmob implements AdService {

    private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String REWARDED_VIDEO_ID = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

    /**
     * Registered observers are told the current state when they register and are notified again on
     * every successful rewarded load.
     */
    private final Array<AdAvailabilityObserver> rewardedAdAvailabilityObservers = new Array<>();

    private final RewardedVideoAd media;
    private final InterstitialAd interstitial;
    private final Activity activity;
    /**
     * These are set by a show method and run by the ad listeners on an outcome. Both are reset
     * together after any outcome, so a later listener event cannot reach an observer from an
     * earlier show.
     */
    private Runnable onAdCompleted = Utility.nullRunnable();
    private Runnable onAdFailed = Utility.nullRunnable();
    /**
     * This is true from interstitial.show() until the interstitial closes or fails to load, and it
     * decides whether a load failure is reported to the user.
     */
    private boolean interstitialShowPending;
    /**
     * Assigned from the argument of each show method, so it stays null until the first show call.
     */
    private AnalyticsManager analyticsManager;

    AndroidAdServiceAdmob(final Activity activity) {
        this.activity = activity;

        MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(INTERSTITIAL_ID);
        // Preloads at construction so the first showInterstitialAd can find a loaded ad.
        interstitial.loadAd(new AdRequest.Builder().build());

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("INTERSTITIALADLOGGING: onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load failures with no interstitial show pending, such as the launch load or a
                // reload after close, are ignored without a toast.
                if (!interstitialShowPending) {
                    return;
                }
                // Clearing the flag here means a second failure before the next show takes the
                // silent return above.
                interstitialShowPending = false;

                adErrorToast("There was an error fetching the ad, please try again.");

                System.out.println("INTERSTITIALADLOGGING: onFailedToPrepare code: " + errorCode);

                if (analyticsManager != null) {
                    analyticsManager.onAdFailedOrCancelled("code: " + errorCode);
                    analyticsManager.onAdOver();
                }

                onAdFailed.run();
                onAdFailed = Utility.nullRunnable();
                onAdCompleted = Utility.nullRunnable();
            }

            @Override
            public void onAdOpened() {
                System.out.println("INTERSTITIALADLOGGING: onAdOpened");
            }

            @Override
            public void onAdClicked() {
                System.out.println("INTERSTITIALADLOGGING: onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                System.out.println("INTERSTITIALADLOGGING: onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                System.out.println("INTERSTITIALADLOGGING: onAdClosed");
                interstitialShowPending = false;
                // This is the manager that was passed to the showInterstitialAd call that opened
                // this ad.
                analyticsManager.onAdOver();
                onAdCompleted.run();
                onAdCompleted = Utility.nullRunnable();
                onAdFailed = Utility.nullRunnable();

                // Reloads straight after closing so the next request can find a loaded ad. A
                // failure of this reload stays silent because the pending flag was cleared above.
                AdRequest.Builder builder = new AdRequest.Builder();
                interstitial.loadAd(builder.build());
            }
        });

        media = MobileAds.getRewardedVideoAdInstance(activity);
        media.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                System.out.println("REWARDEDADLOGGING: onRewardedVideoAdLoaded");
                // This fires on every successful load, including reloads after a close, so
                // registered observers learn each time a new video is ready.
                for (AdAvailabilityObserver observer : rewardedAdAvailabilityObservers) {
                    observer.onAdAvailable();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                System.out.println("REWARDEDADLOGGING: onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                System.out.println("REWARDEDADLOGGING: onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                System.out.println("REWARDEDADLOGGING: onRewardedVideoAdClosed");

                AdRequest.Builder builder = new AdRequest.Builder();
                // The next video is requested before the outcome is handled, whether or not a
                // reward was granted.
                media.loadAd(REWARDED_VIDEO_ID, builder.build());

                // If onRewarded has already run, it has reset onAdFailed, so this return is taken.
                // Otherwise the callbacks from showRewardedVideo are still installed, and the view
                // counts as cancelled.
                if (onAdFailed == Utility.nullRunnable()) {
                    return;
                }

                // Closed before the reward was granted: treat it as an incomplete view
                System.out.println("###################### REWARDEDADLOGGING INCOMPLETE AD #######################");
                analyticsManager.onAdOver();
                adErrorToast("Video has been cancelled, no reward.");
                analyticsManager.onAdFailedOrCancelled("");
                onAdFailed.run();
                onAdFailed = Utility.nullRunnable();
                onAdCompleted = Utility.nullRunnable();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                System.out.println("###################### REWARDEDADLOGGING on rewarded #######################");

                // Runs the observer's completion and resets both callbacks, which sends a
                // following onRewardedVideoAdClosed to its early return.
                analyticsManager.onAdOver();
                onAdCompleted.run();
                onAdCompleted = Utility.nullRunnable();
                onAdFailed = Utility.nullRunnable();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                System.out.println("REWARDEDADLOGGING: onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The failure is dropped silently unless a show's callbacks are still installed
                // when it arrives.
                if (onAdFailed == Utility.nullRunnable()) {
                    return;
                }

                System.out.println("###################### REWARDEDADLOGGING AD FAILED #######################");

                analyticsManager.onAdOver();
                adErrorToast("Video has failed to load, try again.");

                analyticsManager.onAdFailedOrCancelled("");
                onAdFailed.run();
                onAdFailed = Utility.nullRunnable();
                onAdCompleted = Utility.nullRunnable();
            }

            @Override
            public void onRewardedVideoCompleted() {
                System.out.println("###################### REWARDEDADLOGGING COMPLETE AD #######################");
            }
        });

        // Load ads during launch
        AdRequest.Builder builder = new AdRequest.Builder();
        media.loadAd(REWARDED_VIDEO_ID, builder.build());
    }

    //region onBackPressed

    boolean onBackPressed() {
        return false;
    }
    //endregion

    //region clear listeners

    public void clearListeners() {
    }
    //endregion

    //region DestroyMethod

    void onDestroy() {
    }
    //endregion

    //region showRewardedVideo

    @Override
    public void showRewardedVideo(final VideoAdObserver observer, final AnalyticsManager analyticsManager) {
        // Everything, including the availability check and media.show(), runs on the UI thread, so
        // this can be called from any thread.
        activity.runOnUiThread(() -> {
            System.out.println("######### SHOW REWARDED ##########");
            // Stored before the availability check, so later listener callbacks report to the
            // manager from the most recent show call.
            this.analyticsManager = analyticsManager;

            // On unavailability, only the observer is told; the availability check starts a load,
            // and the pending callbacks stay as they were.
            if (!isVideoAdAvailableOrFetch()) {
                observer.onVideoCancelled();
                return;
            }

            // These method references capture this observer and replace whatever callbacks were
            // installed before.
            onAdCompleted = observer::onVideoCompleted;
            onAdFailed = observer::onVideoCancelled;
            analyticsManager.onAdIsGonnaStart();

            System.out.println("###################### STARTING AD #######################");
            media.show();
        });
    }
    //endregion

    @Override
    public void showInterstitialAd(final VideoAdObserver observer, final AnalyticsManager analyticsManager) {
        activity.runOnUiThread(() -> {
            System.out.println("######### SHOW INTERSTITIAL ##########");
            Log.e("AndroidAdServiceNew", "####### showInterstitialAd");
            this.analyticsManager = analyticsManager;

            // This returns false while a load is still running, so a request made before the first
            // load finishes is cancelled rather than waiting.
            if (!isInterstitialAdAvailableOrFetch()) {
                System.out.println("INTERSTITIALADLOGGING: CANCELLED");
                Log.e("AndroidAdServiceNew", "####### INTERSTITIALADLOGGING: CANCELLED");
                observer.onInterstitialCancelled();
                return;
            }

            onAdCompleted = observer::onInterstitialCompleted;
            onAdFailed = observer::onInterstitialCancelled;
            analyticsManager.onAdIsGonnaStart();
            Log.e("AndroidAdServiceNew", "####### INTERSTITIALAD SHOW: CALLED");
            // Arms onAdFailedToLoad to toast and cancel the observer until onAdClosed clears the
            // flag.
            interstitialShowPending = true;
            interstitial.show();
        });
    }


    //region HELPER METHODS

    @Override
    public void adErrorToast(String message) {
        // Posted to the UI thread so it can be called from any thread; the toast appears once the
        // UI thread runs it.
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void registerRewardedAdAvailabilityObserver(AdAvailabilityObserver observer) {
        // The observer is added before the check so it also hears later loads. The current state
        // is then reported on the UI thread, and passing false suppresses the connectivity toast.
        rewardedAdAvailabilityObservers.add(observer);
        activity.runOnUiThread(() -> {
            if (isVideoAdAvailableOrFetch(false)) {
                observer.onAdAvailable();
            } else {
                observer.onAdUnavailable();
            }
        });
    }

    @Override
    public void removeRewardedAdAvailabilityObserver(AdAvailabilityObserver observer) {
        // Removes by identity, because of the true argument, so only this exact instance stops
        // being notified.
        rewardedAdAvailabilityObservers.removeValue(observer, true);
    }

    @Override
    public boolean isVideoAdAvailableOrFetch(boolean showAdToasts) {
        // When offline, no load is started and the toast appears only if the caller asked for it.
        if (!isNetworkAvailable()) {
            if (showAdToasts) {
                adErrorToast("Please connect to the Internet and try again.");
            }
            return false;
        }

        // The caller gets false now. A later successful load reaches registered observers through
        // onRewardedVideoAdLoaded.
        if (!media.isLoaded()) {
            media.loadAd(REWARDED_VIDEO_ID, new AdRequest.Builder().build());
            return false;
        }

        return true;
    }

    @Override
    public boolean isInterstitialAdAvailableOrFetch() {
        if (!isNetworkAvailable()) {
            return false;
        }

        // A load starts only when none is loaded or in flight. The method then reports the loaded
        // state, so a load started here still returns false.
        if (!interstitial.isLoaded() && !interstitial.isLoading()) {
            interstitial.loadAd(new AdRequest.Builder().build());
        }

        return interstitial.isLoaded();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline, and so does a network that exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    //endregion

}
