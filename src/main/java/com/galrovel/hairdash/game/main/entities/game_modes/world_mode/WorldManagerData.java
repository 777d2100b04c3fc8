/*
 * Save data for world mode, holding the current world number and a list of per-world data.
 * initializeDefaultValues sets an empty list, world 1 and version 6. It also registers an upgrade
 * command for each older version from 1 to 5, and each one empties the world list, resets the
 * current world to 1 and raises the version by one.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

public class WorldManagerData extends SerializableSaveData {
    int currentWorld;
    Array<WorldData> worlds;

    @Override
    public void initializeDefaultValues() {
        // Ordered array with an initial capacity of 6.
        worlds = new Array<WorldData>(true, 6);
        currentWorld = 1;

        version = 6;
        registerCommand(1, (rawData -> {
            WorldManagerData data = (WorldManagerData) rawData;

            clearSave(data);

            System.err.println("Old world manager version loaded. Version less or equal to: 1. Clearing all the world data.");

            data.version = 2;
        }));

        registerCommand(2, (rawData -> {
            WorldManagerData data = (WorldManagerData) rawData;

            clearSave(data);

            data.version = 3;
        }));

        registerCommand(3, (rawData -> {
            WorldManagerData data = (WorldManagerData) rawData;

            clearSave(this);

            data.version = 4;
        }));

        registerCommand(4, (rawData -> {
            WorldManagerData data = (WorldManagerData) rawData;

            clearSave(this);

            data.version = 5;
        }));

        registerCommand(5, (rawData -> {
            WorldManagerData data = (WorldManagerData) rawData;

            clearSave(this);

            data.version = 6;
        }));

    }

    /**
     * Puts the data back to the same state the defaults set: an empty world list and current world
     * 1.
     */
    private void clearSave(WorldManagerData data) {
        data.worlds.clear();
        data.currentWorld = 1;
    }
}
