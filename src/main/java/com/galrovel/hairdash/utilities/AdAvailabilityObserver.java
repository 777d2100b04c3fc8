package com.galrovel.hairdash.utilities;

/**
 * Told by the AdService whether a rewarded video can be shown.
 */
public interface AdAvailabilityObserver {
    void onAdAvailable();

    void onAdUnavailable();
}
