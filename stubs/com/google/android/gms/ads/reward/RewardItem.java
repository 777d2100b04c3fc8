package com.google.android.gms.ads.reward;

/**
 * Stand-in for the reward a watched Google Mobile Ads video grants (com.google.android.gms.ads
 * .reward.RewardItem). The game reads nothing from it.
 */
public interface RewardItem {
}
