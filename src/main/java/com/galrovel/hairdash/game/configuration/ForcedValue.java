/*
 * Pairs an override value with a flag set from the configuration's debug mode, so that
 * GameConfiguration.get can prefer it.
 */
package com.galrovel.hairdash.game.configuration;

public class ForcedValue<T> {
    private final boolean forced;
    private final T value;

    public boolean isForced() {
        return forced;
    }

    public T getValue() {
        return value;
    }

    ForcedValue(GameConfiguration configuration, T value) {
        forced = configuration.isDebug();
        this.value = value;
    }
}
