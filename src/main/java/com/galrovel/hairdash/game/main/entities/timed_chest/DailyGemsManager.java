/*
 * Tracks the daily free gems chest: a counter of chests started and one countdown timer whose
 * delay grows with that counter. The button layer reads availability and timer text from here and
 * registers a single callback fired when a timer ends. Both fields round-trip through
 * DailyGemsData via onSave and onLoad.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class DailyGemsManager implements SaveDataIOObserver {
    /**
     * 10*24*60*1000 ms is 14,400,000 ms, four hours, the same as the last fixed delay.
     */
    private static final int MAX_CHEST_DELAY =  10 * 24 * 60 * 1000 ;
    private static final String NOTIFICATION_MESSAGE = "Free gems are available! Come get them!";
    /**
     * Delay per chest index: 0, 2 minutes, 30 minutes, 1 hour, 4 hours; index 5 and above use
     * MAX_CHEST_DELAY.
     */
    private static final long[] FIRST_CHESTS_DELAYS = { 0, 2 * 60 * 1000,
            30 * 60 * 1000, 60 * 60 * 1000, 4 * 60 * 60 * 1000 };
    private final Supplier<Boolean> notificationsEnabled;
    private Runnable timerStateChanged = Utility.nullRunnable();
    private Timer timer;
    private int lastGemsID = -1;

    @Override
    public String toString() {
        return "DailyGemsManager(" +
                "notificationsEnabled=" + notificationsEnabled +
                ", timerStateChanged=" + timerStateChanged +
                ", timer=" + timer +
                ", lastGemsID=" + lastGemsID +
                ")";
    }

    public DailyGemsManager(Supplier<Boolean> notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void startGemsMechanism() {
        // Already started, from a save or an earlier call: report to analytics and leave the timer
        // as is.
        if (lastGemsID != -1) {
            ServiceProvider.get(AnalyticsManager.class).onAdFailedOrCancelled("Tried to start gems mechanism while lastGemsId = " + lastGemsID);
            return;
        }
        if (timer != null) {
            throw new IllegalStateException(
                    "Timer should be null if we have never started " +
                            "the chests mechanism before. " + timer);
        }
        startNextChestTimer();
    }

    /**
     * Increments first, so the first call from -1 uses index 0 and a zero delay, the next index 1
     * and two minutes; the old timer is paused before being replaced.
     */
    public void startNextChestTimer() {
        ++lastGemsID;
        if (timer != null) {
            timer.pause();
        }

        long timerDelay = (lastGemsID >= FIRST_CHESTS_DELAYS.length) ?
                MAX_CHEST_DELAY : FIRST_CHESTS_DELAYS[lastGemsID];

        System.out.println("lastGemsID = " + lastGemsID);
        // Index 0 gets a no-op runnable, so the zero-delay first chest fires no timerStateChanged;
        // every later timer calls timerOver.
        this.timer = TimersFactory.createTimer(timerDelay, lastGemsID == 0 ? Utility.nullRunnable() : this::timerOver, NOTIFICATION_MESSAGE, notificationsEnabled);
    }

    void registerCallback(Runnable timerStateChanged) {
        this.timerStateChanged = timerStateChanged;
    }

    public String formattedHumanTimer() {
        return timer == null ? "" : timer.getFormattedRemainingTime();
    }

    String formattedChestTimer() {
        return timer == null ? "00:00:00" : timer.getFormattedRemainingTime();
    }

    public boolean areGemsAvailable() {
        // False until a timer exists and has no time left, so before the mechanism starts gems are
        // never available.
        return timer != null && timer.remainingMs() <= 0;
    }

    public boolean isGemsProcessStarted() {
        return lastGemsID != -1;
    }

    private void timerOver() {
        timerStateChanged.run();
    }

    // ---------------------------------------------------//
    //	Saving and loading
    // ---------------------------------------------------//

    @Override
    public void onLoad(SerializableSaveData serializableSaveData) {
        DailyGemsData resultData = (DailyGemsData) serializableSaveData;

        // The counter is restored even when no timer was saved, in which case the current timer is
        // kept.
        lastGemsID = resultData.getLastGemsID();

        TimerSerializableData timerData = resultData.getTimerData();
        if (timerData == null) {
            return;
        }
        // A restored timer calls timerOver when it ends, whatever the index.
        timer = TimersFactory.restoreTimerFromSerializedData(
                timerData,
                this::timerOver,
                NOTIFICATION_MESSAGE,
                notificationsEnabled);
    }

    @Override
    public void onSave(SerializableSaveData serializableSaveData) {
        DailyGemsData resultData = (DailyGemsData) serializableSaveData;
        resultData.setLastGemsID(lastGemsID);
        // Without a timer the save keeps whatever timerData it already held.
        if (timer == null) {
            return;
        }
        resultData.setTimerData(timer.getSerializableData());
    }
}
