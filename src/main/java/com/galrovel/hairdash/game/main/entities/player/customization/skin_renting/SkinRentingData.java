package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Data to save/load for the skin renting
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SkinRentingData extends SerializableSaveData {

    private static final int CURRENT_VERSION = 1;

    /**
     * String data for the internal state of the trigger strategy
     */
    String triggerStrategyData;

    /**
     * Name of the rented set, if any
     */
    String rentedSetName;

    /**
     * Character of the rented set, if any
     */
    String rentedSetCharacterName;

    /**
     * Number of skins rented
     */
    int nbSkinsRented;

    /**
     * Current number of rejected rentings
     */
    int nbRejectedRentings;

    /**
     * Equipped character before starting the renting
     */
    private String equippedCharacterBeforeRenting;

    /**
     * Equipped accessories before starting the renting
     */
    private Array<String> equippedAccessoriesBeforeRenting;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;

        // Kept empty rather than null, since the trigger strategy's onLoad returns early on an
        // empty string and keeps its constructor values.
        triggerStrategyData = "";
        rentedSetName = null;
        rentedSetCharacterName = null;
        nbSkinsRented = 0;
        nbRejectedRentings = 0;
        equippedCharacterBeforeRenting = null;
        // Starts empty rather than null because the manager iterates this list on load and clears
        // and refills it on save.
        equippedAccessoriesBeforeRenting = new Array<>();
    }
}
