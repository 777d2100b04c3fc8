/*
 * Holds one shared condition whose cycle-end handling does nothing, so a pattern without a goal
 * never triggers a win or a loss through it.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

public final class VictoryConditions {
    private static final VictoryCondition NULL_VICTORY_CONDITION = new VictoryCondition(Hint.EMPTY_HINT) {
        @Override
        public void onBarrelBossKilled() {
        }

        @Override
        public void onCycleEnded() {

        }
    };

    /**
     * Throws even when reached through reflection, so no instance can exist.
     */
    private VictoryConditions() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }


    public static VictoryCondition noCondition() {
        return NULL_VICTORY_CONDITION;
    }
}
