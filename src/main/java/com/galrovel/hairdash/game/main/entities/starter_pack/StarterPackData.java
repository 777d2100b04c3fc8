/*
 * Save record for the starter-pack offer. StarterPackManager fills it in onSave and reads it in
 * onLoad through the getters and setters that Lombok's @Data generates; a null timerData means no
 * countdown is running.
 */
package com.galrovel.hairdash.game.main.entities.starter_pack;

import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class StarterPackData extends SerializableSaveData {
    public static final int CURRENT_VERSION = 1;

    private TimerSerializableData timerData;
    private boolean hasBeenOffered;
    private boolean lastChance;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;

        hasBeenOffered = false;
        lastChance = false;
        timerData = null;
    }
}
