package com.ironsource.mediationsdk.integration;

import android.app.Activity;

/**
 * Stand-in for IronSource's integration checker (com.ironsource.mediationsdk.integration
 * .IntegrationHelper). There is no SDK or adapter here to check, so it checks nothing.
 */
public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
    }
}
