/*
 * Immutable pair of per-bar hit point values for one wave, compared by both values.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import lombok.Value;

/**
 * Hit points per bar for a single wave, for base and armored bars.
 */
@Value
final class WorldSingleWaveConfiguration {

    /**
     * Value both fields take in NULL.
     */
    static final int DEFAULT_HP_PER_BAR = 1;
    /**
     * Shared instance with both values at DEFAULT_HP_PER_BAR, so it equals any instance built as
     * (1, 1).
     */
    static final WorldSingleWaveConfiguration NULL = new WorldSingleWaveConfiguration(DEFAULT_HP_PER_BAR, DEFAULT_HP_PER_BAR);

    int armoredHPPerBar;
    int baseHPPerBar;

    /**
     * The armored value comes first; swapping the arguments swaps the bar types.
     */
    public WorldSingleWaveConfiguration(int armoredHPPerBar, int baseHPPerBar) {
        this.armoredHPPerBar = armoredHPPerBar;
        this.baseHPPerBar = baseHPPerBar;
    }

    public int getArmoredHPPerBar() {
        return this.armoredHPPerBar;
    }

    public int getBaseHPPerBar() {
        return this.baseHPPerBar;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WorldSingleWaveConfiguration)) return false;
        final WorldSingleWaveConfiguration other = (WorldSingleWaveConfiguration) o;
        if (this.getArmoredHPPerBar() != other.getArmoredHPPerBar()) return false;
        if (this.getBaseHPPerBar() != other.getBaseHPPerBar()) return false;
        return true;
    }

    /**
     * For (1, 1) this gives (1 * 59 + 1) * 59 + 1 = 3541; equal values always hash alike.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getArmoredHPPerBar();
        result = result * PRIME + this.getBaseHPPerBar();
        return result;
    }

    public String toString() {
        return "WorldSingleWaveConfiguration(armoredHPPerBar=" + this.getArmoredHPPerBar() + ", baseHPPerBar=" + this.getBaseHPPerBar() + ")";
    }
}
