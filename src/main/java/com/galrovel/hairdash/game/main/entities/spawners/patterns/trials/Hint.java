package com.galrovel.hairdash.game.main.entities.spawners.patterns.trials;

import com.galrovel.hairdash.utilities.Supplier;

/**
 * Advice shown with a trial's victory condition. Conditions receive a supplier of it;
 * EMPTY_HINT supplies a hint with nothing to show.
 */
public interface Hint {
    Supplier<Hint> EMPTY_HINT = () -> new Hint() {
    };
}
