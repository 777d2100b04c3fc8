package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads interstitial callbacks (com.google.android.gms.ads
 * .AdListener), as AndroidAdServiceAdmob overrides them. Each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
