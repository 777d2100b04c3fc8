/*
 * Rewarded video callbacks for playback, reward, show failure, click, close and availability.
 */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

/**
 * Stand-in for IronSource's rewarded video callbacks (com.ironsource.mediationsdk.sdk
 * .RewardedVideoListener), as AndroidAdServiceIronsource implements them.
 */
public interface RewardedVideoListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdShowFailed(IronSourceError ironSourceError);

    void onRewardedVideoAdClicked(Placement placement);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean available);
}
