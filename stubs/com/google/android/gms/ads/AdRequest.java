package com.google.android.gms.ads;

/**
 * Stand-in for a Google Mobile Ads request (com.google.android.gms.ads.AdRequest). It carries
 * nothing: no request is ever sent.
 */
public final class AdRequest {
    /** Error code given to the listeners: no ad was found for the request. */
    public static final int ERROR_NO_AD = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
