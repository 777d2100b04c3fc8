package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's consent settings (com.applovin.sdk.AppLovinPrivacySettings). No AppLovin
 * network is present, so there is nothing to pass the consent to.
 */
public final class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
    }
}
