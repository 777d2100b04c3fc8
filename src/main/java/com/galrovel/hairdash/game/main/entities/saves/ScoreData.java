/*
 * Versioned save block holding one score; initializeDefaultValues stamps CURRENT_VERSION and
 * zeroes best, so a fresh block reads version 1, best 0.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Saved best score of the player.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ScoreData extends SerializableSaveData {
    public static final int CURRENT_VERSION = 1;

    private int best;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
        best = 0;
    }
}
