/*
 * Holds one world's progress (best score, rank, best stage, defeat count) next to its rank
 * thresholds and its star rewards. A finished run goes through onNewScore, which raises the bests,
 * asks the rewards object for the run's reward message and, only on an S-rank run, re-derives the
 * rank from the thresholds. Lombok supplies fluent getters and setters, a public all-args
 * constructor, toString and equals/hashCode.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.galrovel.hairdash.utilities.Couple;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(fluent = true)
@ToString
@Getter
@AllArgsConstructor(access = AccessLevel.PUBLIC)
@Setter
@EqualsAndHashCode
public class World {

    /**
     * Equality and hash use only id, so two conditions with the same id are equal whatever their
     * completed flag, event or reward; the two-argument constructor gives id 0.
     */
    static class WorldRewardCondition {
        boolean completed;
        final int id;
        final WorldRewardEvent event;
        final WorldReward reward;

        WorldRewardCondition(WorldRewardEvent event, WorldReward reward) {
            this(0, event, reward);
        }

        WorldRewardCondition(int id, WorldRewardEvent event, WorldReward reward) {
            this.id = id;
            this.event = event;
            this.reward = reward;
        }

        @Override
        public String toString() {
            return "World.WorldRewardCondition(id=" + id + ", completed=" + completed + ", event=" + event
                    + ", reward=" + reward + ")";
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WorldRewardCondition that = (WorldRewardCondition) o;
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

    }

    int bestScore;
    String tutorialHint;
    WorldRank rank;
    boolean canBeLevelledUp;
    boolean showLeaderboard;
    boolean showSRanks;
    int difficulty;
    int bestStage;
    int defeatNumber;
    WorldChallengeType challengeType = WorldChallengeType.SURVIVAL_CHALLENGE;
    /**
     * Iterated in insertion order, and both rank walks stop at the first threshold not reached, so
     * entries must be added in ascending score order: with B=100, A=200, S=300 a score of 250
     * yields A.
     */
    OrderedMap<WorldRank, Integer> ranks;
    final WorldStarLevelRewards rewards;

    /**
     * Same as the full constructor with showSRanks set to true.
     */
    World(int bestScore, WorldRank rank, boolean canBeLevelledUp, OrderedMap<WorldRank, Integer> ranks, WorldStarLevelRewards rewards) {
        this(bestScore, rank, canBeLevelledUp, true, ranks, rewards);
    }

    World(int bestScore, WorldRank rank, boolean canBeLevelledUp, boolean showSRanks, OrderedMap<WorldRank, Integer> ranks, WorldStarLevelRewards rewards) {
        this.bestScore = bestScore;
        this.rank = rank;
        this.showSRanks = showSRanks;
        this.canBeLevelledUp = canBeLevelledUp;
        this.ranks = ranks;
        this.rewards = rewards;
    }

    /**
     * A world without rank thresholds is the "coming soon" placeholder ending the world list.
     */
    public boolean playable() {
        return ranks.size > 0;
    }

    /**
     * Each couple is read as (score, rank); the rank becomes the key and the score its threshold,
     * so a repeated rank overwrites its earlier threshold.
     */
    @SafeVarargs
    static OrderedMap<WorldRank, Integer> createRanks(Couple<Integer, WorldRank>... couples) {
        OrderedMap<WorldRank, Integer> ranks = new OrderedMap<WorldRank, Integer>();
        for (Couple<Integer, WorldRank> c : couples) {
            ranks.put(c.getV(), c.getT());
        }
        return ranks;
    }

    /**
     * Best score and best stage only ever rise, while the reward message is computed from this
     * run's own values; stage is not passed to the rewards.
     */
    WorldStarRewardMessage onNewScore(int newScore, boolean isSRank,      boolean undamagedRun,   int bestCombo, int topSpeed, int stage) {
        if (newScore > this.bestScore) this.bestScore = newScore;
        if (stage > bestStage) bestStage = stage;
        WorldStarRewardMessage message = rewards.computeCompletedRewards(newScore, isSRank, undamagedRun, bestCombo, topSpeed);

        if (isSRank) {
            updateRank(newScore);
        }
        return message;

    }

    /**
     * Starts from the current rank, so a score below the first threshold leaves it unchanged;
     * otherwise the rank becomes the last threshold met in order, e.g. 250 against 100/200/300
     * gives the rank stored at 200.
     */
    private void updateRank(int newScore) {
        WorldRank bestRank = rank;
        for (ObjectMap.Entry<WorldRank, Integer> rankEntry : ranks) {
            if (newScore >= rankEntry.value) {
                bestRank = rankEntry.key;
            } else break;
        }
        rank = bestRank;
    }

    /**
     * The same walk without side effects, starting from NONE: a score of 50 against a first
     * threshold of 100 returns NONE.
     */
    WorldRank computeRank(int score) {
        WorldRank rk = WorldRank.NONE;
        for (ObjectMap.Entry<WorldRank, Integer> rankEntry : ranks) {
            if (score >= rankEntry.value) {
                rk = rankEntry.key;
            }
            else break;
        }
        return rk;
    }

}
