/*
 * Stores rewards by level, where a reward's position in the source list is its level, starting at
 * 0. create fills them from hp values with zero attack. rewardFor falls back to a logged (0, 0)
 * reward for a missing level. rewardUpTo sums levels 1 through the given one.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.Utility;
import lombok.Data;

class TrainingRewards {

    private static final Logger log = Utility.debugLog(TrainingRewards.class);
    private final IntMap<TrainingReward> rewards;

    private TrainingRewards(Array<TrainingReward> rewards) {
        this.rewards = new IntMap<>();
        for (int i = 0; i < rewards.size; i++) {
            this.rewards.put(i, rewards.get(i));
        }
    }


    TrainingReward rewardFor(int level) {
        TrainingReward trainingReward = rewards.get(level);

        if (trainingReward == null) {
            log.error("No reward for level " + level);
            trainingReward = new TrainingReward(0, 0);
        }

        return trainingReward;
    }

    /**
     * Level 0 is never summed: hps [5, 10, 15] give rewardUpTo(2) = 25 hp, while rewardUpTo(3)
     * logs a missing level and still returns 25.
     */
    TrainingMessage rewardUpTo(int level) {

        if (level < 1) {
            // This is only logged; the loop below then doesn't run, so the result is (0, 0).
            log.error("Can't get rewards up to level " + level + " as it's inferior to 1");
        }

        int rewardsHP = 0;
        int rewardsAttack = 0;

        for (int i = 1; i <= level; i++) {
            final TrainingReward trainingReward = rewardFor(i);
            rewardsAttack += trainingReward.getAttack();
            rewardsHP += trainingReward.getHp();
        }

        return new TrainingMessage(rewardsAttack, rewardsHP);
    }

    static TrainingRewards create(int maxLevel, Array<Integer> hps) {
        // maxLevel only sets the initial capacity; the number of rewards comes from hps.
        final Array<TrainingReward> rewards = new Array<>(maxLevel);

        for (int i = 0; i < hps.size; i++) {
            rewards.add(new TrainingReward(0, hps.get(i)));
        }


        return new TrainingRewards(rewards);
    }

    @Data
    static class TrainingReward {

        private final int attack;
        private final int hp;
    }

}
