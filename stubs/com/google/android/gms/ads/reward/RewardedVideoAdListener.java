package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads rewarded video callbacks (com.google.android.gms.ads.reward
 * .RewardedVideoAdListener), as AndroidAdServiceAdmob implements them.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
