/*
 * Tracks which enemy mechanics are unlocked and copies that set into and out of save data. The
 * constructor unlocks SLAP_CHAIN. onLoad only adds entries from the save and never removes any, so
 * SLAP_CHAIN stays unlocked even when a save lists nothing.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics;

import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;
import java.util.Map;

public class EnemyMechanicsManager implements SaveDataIOObserver {
    final EnumMap<EnemyMechanicType, Boolean> mechanicsUnlocked = new EnumMap<>(EnemyMechanicType.class);

    public EnemyMechanicsManager() {
        // begin with slap chains
        unlock(EnemyMechanicType.SLAP_CHAIN);
    }

    /**
     * Checks only whether the key is present, not the stored value, so any type that was ever put
     * into the map counts as unlocked.
     */
    public boolean has(EnemyMechanicType type) {
        return mechanicsUnlocked.containsKey(type);
    }

    public void unlock(EnemyMechanicType type) {
        mechanicsUnlocked.put(type, true);
    }

    @Override
    public void onLoad(SerializableSaveData saveData) {
        EnemyMechanicsManagerData data;
        // A save object of another class is swapped for an empty data object and reported. Loading
        // then adds nothing, but the game carries on.
        if (!(saveData instanceof EnemyMechanicsManagerData)) {
            data = new EnemyMechanicsManagerData();
            ServiceProvider.get(AnalyticsManager.class).onExceptionThrown("Cannot cast old enemyMechanicsManagerData to new one.");
            System.err.println("Cannot cast old enemyMechanicsManagerData to new one.");
        } else {
            data = (EnemyMechanicsManagerData) saveData;
        }

        for (EnemyMechanicType type : data.mechanicsUnlocked) {
            mechanicsUnlocked.put(type, true);
        }
    }

    @Override
    public void onSave(SerializableSaveData saveData) {
        EnemyMechanicsManagerData data = (EnemyMechanicsManagerData) saveData;
        // Cleared first so the saved list matches the map exactly, with no entries left over from
        // an earlier save into the same object.
        data.mechanicsUnlocked.clear();

        for (Map.Entry<EnemyMechanicType, Boolean> entry : mechanicsUnlocked.entrySet()) {
            if (!Boolean.TRUE.equals(entry.getValue())) {
                continue;
            }

            data.mechanicsUnlocked.add(entry.getKey());
        }
    }
}
