/*
 * Base for per-pattern win rules. Game events arrive through the GameObserver callbacks, and
 * subclasses set completed when their goal is met. onCycleEnded then turns completed and
 * patternEnded into a win or a loss through the VictoryConditionController, clearing entities
 * through the GameFlowController. Both controllers must be set before a cycle ends with either
 * flag raised, because onCycleEnded dereferences them.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

import com.galrovel.hairdash.game.main.entities.game_modes.VictoryConditionController;
import com.galrovel.hairdash.game.main.entities.observers.GameObserver;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

public abstract class VictoryCondition extends GameObserver {
    protected boolean completed;

    protected boolean patternEnded;

    protected GameFlowController gameFlowController;
    protected VictoryConditionController victoryConditionController;

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPatternEnded() {
        return patternEnded;
    }


    public void setPatternEnded(boolean patternEnded) {
        this.patternEnded = patternEnded;
    }

    public void setGameFlowController(GameFlowController gameFlowController) {
        this.gameFlowController = gameFlowController;
    }

    public void setVictoryConditionController(VictoryConditionController victoryConditionController) {
        this.victoryConditionController = victoryConditionController;
    }

    protected VictoryCondition(Supplier<Hint> hint) {
    }

    @Override
    public void notifyPatternEnded() {
        patternEnded = true;
    }

    /**
     * At each cycle end, completed wins even while the pattern is still running, and in that case
     * the remaining enemies are killed as well. If the condition is not completed and the pattern
     * is over, the level is lost. Otherwise nothing happens and the check repeats on the next
     * cycle.
     */
    @Override
    public void onCycleEnded() {
        if (completed) {
            victoryConditionController.onLevelWon();
            gameFlowController.killProjectiles.run();
            if (!patternEnded) {
                gameFlowController.killAll.run();
            }
        } else if (patternEnded) {
            victoryConditionController.onLevelLost();
        }
    }

    @Override
    public void onBarrelBossKilled() {
    }

    @Override
    public String toString() {
        return "Victory condition: ";
    }

    /**
     * Display counterpart that holds the same two controllers for UI code.
     */
    public static class VictoryConditionView extends NonOpaqueResizable {
        protected GameFlowController gameFlowController;
        protected VictoryConditionController victoryConditionController;

        public void setGameFlowController(GameFlowController gameFlowController) {
            this.gameFlowController = gameFlowController;
        }

        public void setVictoryConditionController(VictoryConditionController victoryConditionController) {
            this.victoryConditionController = victoryConditionController;
        }

    }
}
