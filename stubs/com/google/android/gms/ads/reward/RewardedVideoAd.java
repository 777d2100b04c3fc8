package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads rewarded video (com.google.android.gms.ads.reward
 * .RewardedVideoAd). No video is ever loaded: each load fails with ERROR_NO_AD through the
 * listener, and show does nothing since there is nothing to show.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_NO_AD);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
