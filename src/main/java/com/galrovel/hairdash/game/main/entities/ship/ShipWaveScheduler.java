/*
 * Decides, when a wave is finished, whether the next wave may start at once or must wait on a
 * timer, using per-wave delays for IDs 10 to 14 and a default delay otherwise. load has to run
 * first, because it builds timerCallBack from resetSpawnCondition and the caller's callback
 * through Utility.wrap, and every timer created here fires that callback.
 */
package com.galrovel.hairdash.game.main.entities.ship;

import com.badlogic.gdx.utils.IntIntMap;
import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

class ShipWaveScheduler {
    /**
     * Limit on completions in one session before the default delay applies; waveOfTheSession is
     * compared with it after being incremented.
     */
    private static final int MAX_WAVE_SESSION_NUMBER = 1;
    private static final String NOTIFICATION_MESSAGE = "A new wave of gold galleons approaching! Play to beat them." ;
    /**
     * Maps a wave ID to the milliseconds to wait after that wave is completed.
     */
    private final IntIntMap waveDelays;
    private int waveOfTheSession;
    Timer  nextWaveTimer;
    private final Supplier<Boolean> notificationsEnabled;
    private Runnable timerCallBack;
    private static final int DEFAULT_WAVE_DELAY = 20000;

    private ShipWaveScheduler(IntIntMap waveDelays, Supplier<Boolean> supplier) {
        this.waveDelays = waveDelays;
        notificationsEnabled = supplier;
    }


    static ShipWaveScheduler createShipWaveScheduler(Supplier<Boolean> supplier) {
        IntIntMap waveDelays = new IntIntMap();
        waveDelays.put(10,  600_000); //+10 minutes
        waveDelays.put(11,1_800_000); //+30 minutes
        waveDelays.put(12,3_600_000); //+1 hour
        waveDelays.put(13,21_600_000);//+6 hours
        waveDelays.put(14,21_600_000);//+6 hours
        return new ShipWaveScheduler(waveDelays, supplier);
    }


    void load(TimerSerializableData timerToLoad, Runnable resetTimerCallBack) {
        this.timerCallBack = Utility.wrap(this::resetSpawnCondition, resetTimerCallBack);
        // timerCallBack is set before this return, so timers created later use it even when no
        // timer was saved.
        if(timerToLoad == null) return;

        nextWaveTimer = TimersFactory.restoreTimerFromSerializedData(timerToLoad, timerCallBack, NOTIFICATION_MESSAGE, notificationsEnabled);
    }

    /**
     * @return true if a new wave can spawn immediately, false if a timer is started meanwhile
     */
    boolean onWaveCompletedAndScheduleIfNecessary(int waveID) {
        waveOfTheSession++;
        // if the wave ID has a custom delay, a delay of 0 means the wave can spawn immediately
        // if no delay is set, spawn immediately while under the session limit, otherwise use the default delay
        int delay = waveDelays.get(waveID, -1);
        if(delay == 0) {
            return true;
        } else if(delay != -1) {
            nextWaveTimer = createNextWaveTimer(delay);
            return false;
        } else if(waveOfTheSession < MAX_WAVE_SESSION_NUMBER) {
            return true;
        } else {
            nextWaveTimer = createNextWaveTimer(DEFAULT_WAVE_DELAY);
        }

        return false;
    }


    /**
     * True only while an expired timer is still held; once resetSpawnCondition clears it, this
     * returns false.
     */
    boolean canSpawnNextWave(){
        return nextWaveTimer != null && nextWaveTimer.remainingMs() <= 0;
    }

    private Timer createNextWaveTimer(int delayMs) {
        return TimersFactory.createTimer(delayMs, timerCallBack, NOTIFICATION_MESSAGE, notificationsEnabled);
    }

    /**
     * Runs when a timer fires, so the next session count starts from zero.
     */
    private void resetSpawnCondition() {
        waveOfTheSession = 0;
        nextWaveTimer = null;
        System.out.println("SCHEDULER: Resetting wave count.");
    }


}
