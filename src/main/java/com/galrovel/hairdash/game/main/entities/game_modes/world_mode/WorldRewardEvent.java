/*
 * Describes what triggers a world reward. Each event answers three callbacks (a new score, a boss
 * beaten, a level completed) with whether it is satisfied by that happening. A score event checks
 * its threshold and is false for the other two callbacks. The boss and level events are true only
 * for their own callback. WorldStarLevelRewards.eventTriggered reads an event from a
 * World.WorldRewardCondition and asks these callbacks in turn.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import java.util.Objects;

interface WorldRewardEvent {

    static ScoreWorldRewardEvent scoreToBeat(int scoreToBeat) {
        return new ScoreWorldRewardEvent(scoreToBeat);
    }

    static BossBeatenWorldRewardEvent bossBeaten() {
        return new BossBeatenWorldRewardEvent();
    }

    static LevelCompletedWorldRewardEvent levelCompleted() {
        return new LevelCompletedWorldRewardEvent();
    }

    /**
     * Called with the score reached; returns whether that score satisfies the event.
     */
    boolean onNewScore(int score);

    boolean onBossBeaten();

    boolean onLevelCompleted();


    final class ScoreWorldRewardEvent implements WorldRewardEvent {
        private final int scoreToBeat;

        public ScoreWorldRewardEvent(int scoreToBeat) {
            this.scoreToBeat = scoreToBeat;
        }

        public int getScoreToBeat() {
            return this.scoreToBeat;
        }

        /**
         * Objects.hash with one value gives 31 + scoreToBeat, for example 1031 for a threshold of
         * 1000.
         */
        public int hashCode() {
            return Objects.hash(scoreToBeat);
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares exact classes; because the class is final this matches instanceof apart
            // from rejecting null explicitly.
            if (o == null || getClass() != o.getClass()) return false;

            ScoreWorldRewardEvent that = (ScoreWorldRewardEvent) o;

            return scoreToBeat == that.scoreToBeat;
        }

        @Override
        public boolean onNewScore(int score) {
            // The threshold is inclusive: with scoreToBeat 1000, a score of exactly 1000 triggers
            // it and 999 does not.
            return score >= scoreToBeat;
        }

        @Override
        public boolean onBossBeaten() {
            return false;
        }

        @Override
        public boolean onLevelCompleted() {
            return false;
        }

        public String toString() {
            return "WorldRewardEvent.ScoreWorldRewardEvent(scoreToBeat=" + this.getScoreToBeat() + ")";
        }
    }

    /**
     * Stateless; every instance is equal, and the hash comes from the class so all instances hash
     * alike.
     */
    final class BossBeatenWorldRewardEvent implements WorldRewardEvent {
        public int hashCode() {
            return getClass().hashCode();
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            return true;
        }

        @Override
        public boolean onNewScore(int score) {
            return false;
        }

        @Override
        public boolean onBossBeaten() {
            return true;
        }

        @Override
        public boolean onLevelCompleted() {
            return false;
        }

        public String toString() {
            return "WorldRewardEvent.BossBeatenWorldRewardEvent()";
        }
    }

    /**
     * Stateless like the boss event; satisfied only by onLevelCompleted.
     */
    final class LevelCompletedWorldRewardEvent implements WorldRewardEvent {
        public int hashCode() {
            return getClass().hashCode();
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            return true;
        }

        @Override
        public boolean onNewScore(int score) {
            return false;
        }

        @Override
        public boolean onBossBeaten() {
            return false;
        }

        @Override
        public boolean onLevelCompleted() {
            return true;
        }

        public String toString() {
            return "WorldRewardEvent.LevelCompletedWorldRewardEvent()";
        }
    }
}
