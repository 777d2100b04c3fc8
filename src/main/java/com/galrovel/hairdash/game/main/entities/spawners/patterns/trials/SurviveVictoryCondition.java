/*
 * Completes when the pattern ends: the base class records the end first and completed is set after
 * it, so the next cycle end reports a win instead of a loss.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

import com.galrovel.hairdash.utilities.Supplier;

public class SurviveVictoryCondition extends VictoryCondition {

    SurviveVictoryCondition(boolean persistVictory, Supplier<Hint> hint) {
        super(hint);
    }

    @Override
    public void notifyPatternEnded() {
        super.notifyPatternEnded();
        completed = true;
    }

    @Override
    public void onBarrelBossKilled() {
    }

}
