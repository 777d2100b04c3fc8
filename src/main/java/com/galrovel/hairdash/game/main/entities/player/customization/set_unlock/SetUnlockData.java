/*
 * Holds the saved set unlock progress, written by SetUnlockManager.onSave and read back in onLoad;
 * the defaults describe the first pre-picked reward, the paladin_steel set for CHARMING at step
 * 20, with ongoingGems at -1 meaning no gems reward.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.set_unlock;

import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class SetUnlockData extends SerializableSaveData {

    private static final int CURRENT_VERSION = 1;

    int id;
    int ongoingGems;
    String setName;
    String setCharacterName;
    int percent;
    int step;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;

        id = 0;
        ongoingGems = -1;
        setName = "paladin_steel";
        setCharacterName = "CHARMING";
        percent = 0;
        step = 20;
    }
}
