package com.galrovel.hairdash.game.main.entities.saves;

import lombok.Getter;
import lombok.ToString;

/**
 * Root of the save file: a single profile holding every registered save block by index.
 */
@Getter
@ToString
public class SaveFileData {
    private SerializableSaveData profile;

    public SaveFileData() {
        profile = new ProfileData();
    }
}
