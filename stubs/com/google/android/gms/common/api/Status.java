package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services call status (com.google.android.gms.common.api.Status): a
 * code and a message.
 */
public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
