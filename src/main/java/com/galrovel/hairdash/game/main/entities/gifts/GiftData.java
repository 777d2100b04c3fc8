package com.galrovel.hairdash.game.main.entities.gifts;

import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Saved gift counter and gift timer. A null timerData means no timer was running at save time.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GiftData extends SerializableSaveData {
    public static final int CURRENT_VERSION = 1;

    private TimerSerializableData timerData;
    /**
     * -1 means no gift was ever handed out.
     */
    private int lastGiftID;

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
        lastGiftID = -1;
        timerData = null;
    }
}
