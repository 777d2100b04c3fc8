/*
 * Carries the ordered rewards WorldStarLevelRewards computes; its package-private fields are
 * written directly, and rewards starts as an empty Array.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Array;

public class WorldStarRewardMessage {
    WorldReward specialReward;
    Array<WorldReward> rewards = new Array<>();

    public Array<WorldReward> getRewards() {
        return rewards;
    }
}
