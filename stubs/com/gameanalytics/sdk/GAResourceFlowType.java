package com.gameanalytics.sdk;

/**
 * Stand-in for GameAnalytics' resource flow types (com.gameanalytics.sdk.GAResourceFlowType).
 */
public enum GAResourceFlowType {
    Source, Sink
}
