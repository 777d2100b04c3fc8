/*
 * Keeps the gift state that survives a save: the id of the last gift handed out and an optional
 * countdown timer. The save system drives it through SaveDataIOObserver, passing a GiftData to
 * onLoad to restore both values and to onSave to write them back. On load the timer is rebuilt
 * from its serialized form with timerOver as its callback.
 */
package com.galrovel.hairdash.game.main.entities.gifts;

import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class GiftsManager implements SaveDataIOObserver {
    private final Supplier<Boolean> notificationsEnabled;

    private Runnable timerStateChanged = Utility.nullRunnable();

    private Timer timer;
    /**
     * Stays -1 until onLoad copies the saved id.
     */
    private int lastGiftID = -1;

    @Override
    public String toString() {
        return "GiftsManager(notificationsEnabled=" + notificationsEnabled + ", timerStateChanged=" + timerStateChanged
                + ", timer=" + timer + ", lastGiftID=" + lastGiftID + ")";
    }

    public GiftsManager(Supplier<Boolean> notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * Passed to the restored timer as its callback, and forwards to timerStateChanged.
     */
    private void timerOver() { timerStateChanged.run(); }

    @Override
    public void onLoad(SerializableSaveData data) {
        // The save system must pass a GiftData here; any other type fails this cast with
        // ClassCastException.
        final GiftData castedData = (GiftData) data;
        lastGiftID = castedData.getLastGiftID();

        final TimerSerializableData timerSerializableData = castedData.getTimerData();
        // With no saved timer data the timer field keeps its current value, which is null on a
        // fresh manager.
        if (timerSerializableData == null)
            return;

        timer = TimersFactory.restoreTimerFromSerializedData(timerSerializableData, this::timerOver,
                TranslationManager.getTranslationBundle().get("giftAvailableNotificationMessage"), notificationsEnabled);
    }

    @Override
    public void onSave(SerializableSaveData data) {
        final GiftData castedData = (GiftData) data;
        castedData.setLastGiftID(lastGiftID);

        // Without a timer, the timer data already held by data is left as it was.
        if (timer == null)
            return;

        castedData.setTimerData(timer.getSerializableData());
    }
}
