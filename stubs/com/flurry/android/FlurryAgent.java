package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), with the members
 * AndroidFlurryAnalyticsManager calls. No Flurry service is reached: events and errors are
 * dropped.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void logEvent(String eventName) {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }

    public static void onError(String errorId, String message, String errorClass) {
    }

    /**
     * Collects the session settings; build starts no session since there is no service.
     */
    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
