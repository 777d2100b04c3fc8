/*
 * Save block holding the player's experience points, stamped with its format version.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Saved experience points of the player.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExperienceData extends SerializableSaveData {
    public static final int CURRENT_VERSION = 1;

    private int xp;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
        // A fresh save starts with no experience.
        xp = 0;
    }
}
