package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.utils.IntMap;

import lombok.Value;

/**
 * Which harvest nodes offer to multiply their reward for a video. The answer depends on the node
 * alone, so the offer shown before a claim and the multiplier applied by the claim always agree.
 */
public final class AppointmentExtraRewardManager {

    private static final IntMap<ExtraRewardConfiguration> EXTRA_REWARDS = new IntMap<>();

    static {
        // Node 1 is the quick first harvest and offers nothing.
        EXTRA_REWARDS.put(2, new ExtraRewardConfiguration(2));
        EXTRA_REWARDS.put(3, new ExtraRewardConfiguration(2));
        EXTRA_REWARDS.put(4, new ExtraRewardConfiguration(2));
    }

    private AppointmentExtraRewardManager() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * @return the offer of the node, or null when it offers none
     */
    public static ExtraRewardConfiguration computeExtraReward(int nodeId) {
        return EXTRA_REWARDS.get(nodeId);
    }

    @Value
    public static class ExtraRewardConfiguration {
        int multiplier;
    }
}
