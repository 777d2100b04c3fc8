/*
 * Maps wave indices to per-wave HP-per-bar settings: the varargs constructor assigns the i-th
 * argument to wave i, and any lookup of a missing wave falls back to
 * WorldSingleWaveConfiguration.NULL.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.IntMap;
import lombok.Data;

@Data
final class WorldWaveConfigurations {
    /**
     * Built with no arguments, so its map is empty and every lookup returns NULL's values.
     */
    static final WorldWaveConfigurations NULL_REFERENCE = new WorldWaveConfigurations();
    private final IntMap<WorldSingleWaveConfiguration> waveConfigurations = new IntMap<>(8);

    WorldWaveConfigurations(WorldSingleWaveConfiguration... configurations){
        for (int i = 0; i < configurations.length; i++) {
            waveConfigurations.put(i, configurations[i]);
        }
    }

    int getArmoredHPPerBar(int wave) {
        return waveConfigurations.get(wave, WorldSingleWaveConfiguration.NULL).getArmoredHPPerBar();
    }

    int getBaseHPPerBar(int wave) {
        return waveConfigurations.get(wave,WorldSingleWaveConfiguration.NULL).getBaseHPPerBar();
    }
}
