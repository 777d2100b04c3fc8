package com.gameanalytics.sdk;

/**
 * Stand-in for GameAnalytics' error severities (com.gameanalytics.sdk.GAErrorSeverity), those the
 * game reports.
 */
public enum GAErrorSeverity {
    Warning, Critical
}
