/*
 * Sends game analytics events and runtime errors to Flurry. setupAndStart builds the agent with
 * verbose logging, uncaught-exception capture and a ten-second session continuation window. The
 * numeric logEvent overloads wrap their single parameter in a one-entry string map, and logError
 * reports under a fixed error id.
 */
package com.galrovel.hairdash;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.galrovel.hairdash.utilities.manager.FlurryAnalyticsManager;

import java.util.HashMap;
import java.util.Map;

public class AndroidFlurryAnalyticsManager implements FlurryAnalyticsManager {

    private final Activity activity;

    public AndroidFlurryAnalyticsManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setupAndStart() {
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .build(activity, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void logEvent(String name) {
        FlurryAgent.logEvent(name);
    }

    @Override
    public void logEvent(String name, String param, float value) {
        Map<String, String> params = new HashMap<>();
        // The value is turned into text with String.valueOf, so 2.5f is sent as "2.5" and 3 as
        // "3".
        params.put(param, String.valueOf(value));
        FlurryAgent.logEvent(name, params);
    }

    @Override
    public void logEvent(String name, String param, int value) {
        Map<String, String> params = new HashMap<>();
        params.put(param, String.valueOf(value));
        FlurryAgent.logEvent(name, params);
    }

    @Override
    public void logError(String message) {
        FlurryAgent.onError("HairDashRuntimeError", message, "");
    }
}
