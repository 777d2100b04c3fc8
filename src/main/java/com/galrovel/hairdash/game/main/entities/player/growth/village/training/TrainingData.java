package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Save block of the trainings: each training id (as a string) mapped to its level.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TrainingData extends SerializableSaveData {

    private static final int CURRENT_VERSION = 1;

    private Map<String, Integer> trainings;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
        // Empty: every training then stays at level 0.
        trainings = new HashMap<>();
    }
}
