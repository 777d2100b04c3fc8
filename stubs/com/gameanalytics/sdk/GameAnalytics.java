/*
 * Each member has an empty body and checks no argument, so any call in any order returns without
 * effect, whereas the real GameAnalytics SDK queues events and sends them to its service.
 */
package com.gameanalytics.sdk;

import android.app.Activity;

/**
 * Stand-in for the GameAnalytics SDK (com.gameanalytics.sdk.GameAnalytics), with the members
 * AndroidGameAnalyticsManager calls. No GameAnalytics service is reached: configuration and
 * events are dropped.
 */
public final class GameAnalytics {

    private GameAnalytics() {
    }

    public static void configureBuild(String build) {
    }

    public static void configureAvailableResourceCurrencies(String[] currencies) {
    }

    public static void configureAvailableResourceItemTypes(String[] itemTypes) {
    }

    public static void configureAvailableCustomDimensions01(String[] values) {
    }

    public static void configureAvailableCustomDimensions02(String[] values) {
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
    }

    public static void setEnabledInfoLog(boolean enabled) {
    }

    public static void setEnabledManualSessionHandling(boolean enabled) {
    }

    public static void setCustomDimension01(String value) {
    }

    public static void setCustomDimension02(String value) {
    }

    public static void setCustomDimension03(String value) {
    }

    public static void addDesignEventWithEventId(String eventId) {
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
    }

    public static void addErrorEventWithSeverity(GAErrorSeverity severity, String message) {
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
                                                    String cartType, String receipt, String store, String signature) {
    }

    public static void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount,
                                                    String itemType, String itemId) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                double score) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                String progression02, String progression03) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                String progression02, String progression03,
                                                                double score) {
    }
}
