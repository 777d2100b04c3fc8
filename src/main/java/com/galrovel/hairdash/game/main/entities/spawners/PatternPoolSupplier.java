package com.galrovel.hairdash.game.main.entities.spawners;

/**
 * One stage of a sequencer: its configuration, and a new PatternPool for the given spawner on each
 * apply.
 */
public interface PatternPoolSupplier {

    PatternPoolsSequencer.PatternPoolConfiguration getConfiguration();

    PatternPool apply(Spawner spawner);
}
