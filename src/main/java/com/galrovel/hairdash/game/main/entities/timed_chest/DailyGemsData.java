/*
 * Save record for the daily gems state: the serialized timer and the index of the last started
 * chest, where -1 means the mechanism never started.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DailyGemsData extends SerializableSaveData {
    public static final int CURRENT_VERSION = 1;
    private TimerSerializableData timerData;
    private int lastGemsID;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
        // timerData stays null by default, so loading it leaves the manager's current timer in
        // place.
        lastGemsID = -1;
    }
}
