/*
 * Save-data holder for the list of unlocked mechanic types. initializeDefaultValues starts it as
 * an empty list, which the manager's onSave fills.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics;

import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import java.util.ArrayList;

public class EnemyMechanicsManagerData extends SerializableSaveData {
    ArrayList<EnemyMechanicType> mechanicsUnlocked;

    @Override
    public void initializeDefaultValues() {
        mechanicsUnlocked = new ArrayList<>();
    }
}
