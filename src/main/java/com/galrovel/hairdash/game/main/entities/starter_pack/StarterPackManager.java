/*
 * Tracks the starter-pack offer through its states. start opens a one-time two-day countdown, the
 * countdown's expiry switches the offer to last chance, and declining during last chance turns the
 * offer off. onSave and onLoad copy the three fields to and from StarterPackData, and the button
 * polls isAvailable and twoDotsTimer.
 */
package com.galrovel.hairdash.game.main.entities.starter_pack;

import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;

public class StarterPackManager implements SaveDataIOObserver {
    /**
     * 1000*60*60*2*24 = 172,800,000 ms, which stays within int range before it is widened to long.
     */
    private static final long STARTER_PACK_DURATION = 1000 * 60 * 60 * 2 * 24; // 2 days.

    private Timer remainingTime;
    private boolean hasBeenOffered;
    private boolean lastChance;

    public boolean isLastChance() {
        return lastChance;
    }

    public boolean isAvailable() {
        // True during the countdown or during last chance; false before start and after disable.
        return lastChance || remainingTime != null;
    }

    public void start() {
        // start, disable and triggerLastChance all set hasBeenOffered, so once it is set start can
        // never open a second countdown.
        if (hasBeenOffered) {
            return;
        }

        hasBeenOffered = true;
        remainingTime = TimersFactory.createTimer(STARTER_PACK_DURATION, this::triggerLastChance, "", () -> false);
    }

    /**
     * Runs when the timer expires. Dropping the timer makes both timer strings return 00:00:00,
     * while lastChance keeps isAvailable true.
     */
    private void triggerLastChance() {
        lastChance = true;
        hasBeenOffered = true;
        remainingTime = null;
    }

    public String formattedTimer() {
        return remainingTime == null ? "00:00:00" : remainingTime.getFormattedRemainingTime();
    }

    public String twoDotsTimer() {
        return remainingTime == null ? "00:00:00" : remainingTime.getTwoDotsTime();
    }

    @Override
    public void onLoad(SerializableSaveData data) {
        StarterPackData spData = (StarterPackData) data;

        hasBeenOffered = spData.isHasBeenOffered();
        lastChance = spData.isLastChance();

        TimerSerializableData timerData = spData.getTimerData();
        // When no timer was saved, remainingTime keeps whatever value it already had.
        if (timerData == null) {
            return;
        }

        remainingTime = TimersFactory.restoreTimerFromSerializedData(timerData, this::triggerLastChance, "", () -> false);
    }

    @Override
    public void onSave(SerializableSaveData data) {
        StarterPackData spData = (StarterPackData) data;

        spData.setHasBeenOffered(hasBeenOffered);
        spData.setLastChance(lastChance);

        if (remainingTime == null) {
            spData.setTimerData(null);
        } else {
            spData.setTimerData(remainingTime.getSerializableData());
        }
    }

    public void disable() {
        hasBeenOffered = true;
        lastChance = false;
        remainingTime = null;
    }

    public void onDeclined() {
        if (lastChance) {
            disable();
        }
    }
}
