/*
 * Drives trial victory conditions by hand and records their effects as words in events. The order
 * of "won", "lost", "killProjectiles" and "killAll" can then be compared as one string. Each test
 * wires a condition, feeds plays, points or a pattern end, and ends the cycle.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.game.main.entities.game_modes.VictoryConditionController;

import org.junit.Test;

/**
 * The trial rules: what counts toward a goal, and what the end of a cycle makes of it.
 */
public class VictoryConditionsTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty log. Tests reset it
     * between phases with setLength(0).
     */
    private final StringBuilder events = new StringBuilder();

    private <T extends VictoryCondition> T wired(T condition) {
        // The first runnable logs killAll and the second logs killProjectiles, which tells the two
        // cleanup steps apart in the log.
        condition.setGameFlowController(new GameFlowController(() -> events.append("killAll "), () -> events.append("killProjectiles ")));
        condition.setVictoryConditionController(new VictoryConditionController() {
            @Override
            public void onLevelWon() {
                events.append("won ");
            }

            @Override
            public void onLevelLost() {
                events.append("lost ");
            }
        });
        return condition;
    }

    @Test
    public void alternatingAttacksCountAndAWinEndsTheRun() {
        AttackDiffDirXTimesVictoryCondition alternate = wired(new AttackDiffDirXTimesVictoryCondition(3, Hint.EMPTY_HINT));
        // The goal is three alternations. Right, left, left breaks the run, so the cycle ends with
        // nothing logged, neither won nor lost.
        alternate.onRightPlay();
        alternate.onLeftPlay();
        alternate.onLeftPlay();
        alternate.onCycleEnded();
        assertFalse("a repeated side starts the count again", alternate.isCompleted());
        assertEquals("", events.toString());
        alternate.onRightPlay();
        alternate.onLeftPlay();
        alternate.onRightPlay();
        // Once the goal is reached, a later repeated right does not undo it.
        alternate.onRightPlay();
        assertTrue("a reached goal stays reached", alternate.isCompleted());
        alternate.onCycleEnded();
        // A win logs won, then clears projectiles, then kills all enemies.
        assertEquals("won killProjectiles killAll ", events.toString());
    }

    @Test
    public void theScoreGoalAndTheEndOfThePattern() {
        // The goal is 10 points. 6 points with the pattern ended make the cycle end in "lost".
        ScoreVictoryCondition score = wired(new ScoreVictoryCondition(10, Hint.EMPTY_HINT));
        score.onPointsAddedToScore(6);
        score.notifyPatternEnded();
        score.onCycleEnded();
        assertEquals("lost ", events.toString());

        events.setLength(0);
        // The earlier 6 points still count, so 4 more reach 10 and the cycle ends won. killAll is
        // skipped because the pattern had already ended.
        score.onPointsAddedToScore(4);
        score.onCycleEnded();
        assertEquals("the enemies are already gone", "won killProjectiles ", events.toString());

        events.setLength(0);
        // Survive only needs the pattern to end. Its win also skips killAll.
        SurviveVictoryCondition survive = wired(new SurviveVictoryCondition(false, Hint.EMPTY_HINT));
        survive.notifyPatternEnded();
        survive.onCycleEnded();
        assertEquals("won killProjectiles ", events.toString());
    }
}
