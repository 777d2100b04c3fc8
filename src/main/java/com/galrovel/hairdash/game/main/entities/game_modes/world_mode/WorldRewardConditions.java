/*
 * Holds reward conditions grouped by world level and reports which conditions of the current level
 * a new result completes. The varargs factory builds one inner array per level. The mutable level
 * field picks which array computeCompletedRewards checks. Each condition found triggered is
 * flagged completed, so later calls skip it. getReward looks a condition up by id at an explicit
 * level with a linear scan.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Array;

class WorldRewardConditions {

    /**
     * Index into conditions, 0 by default; it must stay below maxLevel() or the Array lookup in
     * currentConditions fails.
     */
    int level;
    Array<Array<World.WorldRewardCondition>> conditions;

    /**
     *
     * @param conditions an array of reward conditions, one array per world level
     * @return WorldRewardConditions
     */
    @SafeVarargs
    static WorldRewardConditions of(Array<World.WorldRewardCondition>... conditions) {
        // A varargs length is never negative, so this catches a call with no arguments; the
        // fallback holds one empty level, making maxLevel() 1 and keeping level 0 valid.
        if (conditions.length <= 0) {
            return emptyRewards();
        }
        return new WorldRewardConditions(Array.with(conditions));
    }

    static World.WorldRewardCondition rewardCondition(int id, WorldRewardEvent condition, WorldReward reward) {
        return new World.WorldRewardCondition(id, condition, reward);
    }

    private WorldRewardConditions(Array<Array<World.WorldRewardCondition>> conditions) {
        this.conditions = conditions;
    }

    int maxLevel() {
        return conditions.size;
    }

    /**
     * @return an array of reward conditions, one array per world level
     */
    Array<Array<World.WorldRewardCondition>> allConditions() {
        return conditions;
    }

    /**
     * @return the reward with the given id at the given world level, or null if there is none
     */
    World.WorldRewardCondition getReward(int id, int level) {
        // Returns the first condition in that level whose id matches, or null when none does.
        return getWorldRewardCondition(id, conditions.get(level));
    }

    private static WorldRewardConditions emptyRewards() {
        Array<Array<World.WorldRewardCondition>> level0Rewards = new Array<>();
        level0Rewards.add(new Array<>());
        return new WorldRewardConditions(level0Rewards);
    }

    private World.WorldRewardCondition getWorldRewardCondition(int id, Array<World.WorldRewardCondition> conditions) {
        for (World.WorldRewardCondition condition: conditions) {
            if(condition.id == id) {
                return condition;
            }
        }
        return null;
    }

    Array<World.WorldRewardCondition> computeCompletedRewards(int newScore, boolean replayWorldMode) {
        Array<World.WorldRewardCondition> conditions = currentConditions();
        // An ordered array with initial capacity 3; it grows if more conditions trigger in one
        // call.
        Array<World.WorldRewardCondition> achievedConditions = new Array<>(true, 3);
        for (World.WorldRewardCondition condition: conditions) {
            // Skipping completed conditions keeps a reward from being reported a second time by a
            // later score.
            if (condition.completed) {
                continue;
            }
            if (eventTriggered(condition, newScore, replayWorldMode)) {
                completeReward(achievedConditions, condition);
            }
        }
        return achievedConditions;
    }

    private Array<World.WorldRewardCondition> currentConditions() {
        return conditions.get(level);
    }

    private boolean eventTriggered(World.WorldRewardCondition condition, int newScore, boolean replayWorldMode) {
        // In replay mode, a boss-beaten or level-completed event also counts; the || stops at the
        // first event that returns true, so later checks are not evaluated.
        if (replayWorldMode) {
            return condition.event.onBossBeaten() || condition.event.onLevelCompleted() || condition.event.onNewScore(newScore);
        } else {
            return condition.event.onNewScore(newScore);
        }
    }

    private void completeReward(Array<World.WorldRewardCondition> achievedConditions, World.WorldRewardCondition condition) {
        condition.completed = true;
        achievedConditions.add(condition);
    }

}
