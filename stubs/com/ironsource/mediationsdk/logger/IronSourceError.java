package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for IronSource's error report (com.ironsource.mediationsdk.logger.IronSourceError),
 * of which the game reads the message.
 */
public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
