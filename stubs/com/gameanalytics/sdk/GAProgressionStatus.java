package com.gameanalytics.sdk;

/**
 * Stand-in for GameAnalytics' progression statuses (com.gameanalytics.sdk.GAProgressionStatus).
 */
public enum GAProgressionStatus {
    Start, Complete, Fail
}
