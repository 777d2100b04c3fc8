package com.galrovel.hairdash.utilities.manager;

/**
 * Flurry side of the analytics, fed by CoreAnalyticsManager.
 */
public interface FlurryAnalyticsManager {
    void setupAndStart();

    void logEvent(String event);

    void logEvent(String event, String paramName, float value);

    void logEvent(String event, String paramName, int value);

    void logError(String message);
}
