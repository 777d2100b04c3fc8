package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Stand-in for the IronSource mediation SDK's entry point (com.ironsource.mediationsdk.IronSource),
 * with the members AndroidAdServiceIronsource and AndroidLauncher call. No ad network is reached:
 * no ad is ever loaded, so nothing is ever available, and every load or show request is answered
 * through the listeners as a failure.
 */
public final class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO
    }

    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void setConsent(boolean consent) {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * The load fails at once: the interstitial listener is told no ad was found.
     */
    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(noAd("interstitial"));
        }
    }

    /**
     * Nothing is loaded, so the show fails through the rewarded video listener.
     */
    public static void showRewardedVideo() {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(noAd("rewarded video"));
        }
    }

    /**
     * Nothing is loaded, so the show fails through the interstitial listener.
     */
    public static void showInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(noAd("interstitial"));
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static IronSourceError noAd(String adUnit) {
        return new IronSourceError("No " + adUnit + " ad available");
    }
}
