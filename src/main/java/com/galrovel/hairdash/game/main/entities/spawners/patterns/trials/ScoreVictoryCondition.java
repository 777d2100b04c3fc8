/*
 * Tracks the points added to the score while a pattern runs, and marks the condition completed
 * once the running total reaches the goal. Each change is pushed to an observer so a display can
 * follow progress. The inherited cycle-end check then turns the completed flag into a win.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

import com.galrovel.hairdash.utilities.Supplier;

public class ScoreVictoryCondition extends VictoryCondition {
    private final int goalScore;
    private int localScore;
    /**
     * Starts as an observer whose methods do nothing, so onPointsAddedToScore can call it before
     * any display is attached.
     */
    private ScoreVictoryConditionObserver observer = new ScoreVictoryConditionObserver();

    ScoreVictoryCondition(int goalScore, Supplier<Hint> hint) {
        super(hint);
        this.goalScore = goalScore;
    }

    @Override
    public String toString() {
        return super.toString() + "Score goal: " + goalScore;
    }

    /**
     * Used to update an observer about the state of the condition (hud).
     */
    public void setObserver(ScoreVictoryConditionObserver observer) {
        this.observer = observer;
        // Pushes the current state at once, so a newly attached observer does not wait for the
        // next score change.
        observer.newValue(localScore, goalScore, completed);
    }

    @Override
    public void onPointsAddedToScore(int points) {
        localScore += points;
        // Completion is one-way: with a goal of 100, a score of 90 followed by +15 gives 105 and
        // completes. Later points keep counting, but this class never clears the flag.
        if (!completed && localScore >= goalScore) {
            completed = true;
        }
        observer.newValue(localScore, goalScore, completed);
    }

    @Override
    public void onBarrelBossKilled() {
    }

    public static class ScoreVictoryConditionObserver {
        public void newValue(int score, int goal, boolean completed) {
        }

        /**
         * Called when the user had completed the condition.
         */
        public void complete() {
        }
    }
}
