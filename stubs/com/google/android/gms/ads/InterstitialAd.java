package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for a Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd). No ad
 * is ever loaded: each load fails with ERROR_NO_AD through the listener, and show does
 * nothing since there is nothing to show.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_NO_AD);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
