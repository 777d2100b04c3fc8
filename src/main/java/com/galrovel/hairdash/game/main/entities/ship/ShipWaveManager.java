/*
 * Tracks the current ship wave across saves. The sequencer supplies waves in order and the
 * scheduler owns the timer before the next wave. onSave and onLoad copy the wave ID, completed
 * ship IDs, chest flag, AFK flag and timer to and from ShipWaveManagerData. onLoad has to run
 * before the scheduler starts any timer, because scheduler load sets the callback those timers
 * fire.
 */
package com.galrovel.hairdash.game.main.entities.ship;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

public class ShipWaveManager implements SaveDataIOObserver {
    /**
     * Set when the next-wave timer fires with no callback registered, or when a loaded save shows
     * the timer ran out after the wave was finished.
     */
    private boolean nextWaveTimerExpiredWhileAFK;

    private ShipWave                currentWave;
    private final ShipWaveSequencer waveSequencer;
    private final ShipWaveScheduler shipWaveScheduler;

    /**
     * While this stays Utility.nullRunnable(), newDelayedWaveHere sets the AFK flag instead of
     * running it.
     */
    private Runnable                newDelayedWaveCallBack = Utility.nullRunnable();

    private ShipWaveManager(ShipWaveSequencer sequencer, Supplier<Boolean> canNotify) {
        this.waveSequencer = sequencer;
        // Starts at the sequencer's head wave, which onLoad may replace.
        currentWave = sequencer.popNextWave();
        shipWaveScheduler = ShipWaveScheduler.createShipWaveScheduler(canNotify);
    }

    public static ShipWaveManager createShipManager(Supplier<Boolean> canNotify) {
        return new ShipWaveManager(ShipWaveSequencer.createShipWaveSequencer(), canNotify);
    }

    boolean isWaveCompleted() {
        return currentWave.isWaveCompleted();
    }

    boolean nextWaveExists() {
        return waveSequencer.nextWaveExists();
    }

    @Override
    public void onLoad(SerializableSaveData saveData) {
        ShipWaveManagerData data = (ShipWaveManagerData) saveData;

        // Trims the sequencer up to the saved ID; an unknown ID yields the last wave.
        currentWave = loadWave(data.currentWaveID);

        //then complete all the already completed ship
        for (String completedShipName : data.shipCompleted) {
            // Replaying each saved name goes through completeShip, which also raises the chest
            // flag once the count reaches the wave size, so the saved flag is written back after
            // this loop.
            currentWave.completeShip(completedShipName);
        }

        currentWave.waitingForChestOpening =data.waitingForChestOpening;
        nextWaveTimerExpiredWhileAFK = data.nextWaveTimerExpiredWhileAFK;
        shipWaveScheduler.load(data.nextWaveTimer, this::newDelayedWaveHere);

        // Catches a timer that ran out while the game was closed: the wave is done, the timer has
        // expired and a later wave exists, e.g. wave 11 finished and its 30-minute timer has
        // elapsed.
        if (isWaveCompleted() && shipWaveScheduler.canSpawnNextWave() && nextWaveExists()) {
            newDelayedWaveWhileAFK();
        }
    }

    private ShipWave loadWave(int waveID) {
        return waveSequencer.loadWave(waveID);
    }

    private void newDelayedWaveHere() {
        // An identity comparison with the shared no-op runnable decides whether a callback has
        // been registered.
        if(newDelayedWaveCallBack == Utility.nullRunnable()) {
            newDelayedWaveWhileAFK();
        } else {
            newDelayedWaveCallBack.run();
        }
    }

    private void newDelayedWaveWhileAFK() {
        nextWaveTimerExpiredWhileAFK = true;
    }


    @Override
    public void onSave(SerializableSaveData saveData) {
        ShipWaveManagerData shipWaveManagerData = (ShipWaveManagerData) saveData;

        // A null timer is saved as null, and load then treats it as no pending timer.
        shipWaveManagerData.nextWaveTimer = shipWaveScheduler.nextWaveTimer == null ? null : shipWaveScheduler.nextWaveTimer.getSerializableData();
        shipWaveManagerData.currentWaveID = currentWave.id;
        shipWaveManagerData.waitingForChestOpening = currentWave.waitingForChestOpening;
        shipWaveManagerData.nextWaveTimerExpiredWhileAFK = nextWaveTimerExpiredWhileAFK;

        // Only the IDs of ships flagged completed are stored; the new Array replaces any list from
        // an earlier save.
        Array<Ship> ships = currentWave.ships;
        shipWaveManagerData.shipCompleted = new Array<>();
        for (int i = 0; i < ships.size; i++) {
            if (ships.get(i).completed) {
                shipWaveManagerData.shipCompleted.add(ships.get(i).id);
            }
        }
    }


    public static class ShipWaveManagerData extends SerializableSaveData {
        private TimerSerializableData nextWaveTimer;
        private Array<String>         shipCompleted;
        private int                   currentWaveID;
        private boolean               waitingForChestOpening;
        private boolean               nextWaveTimerExpiredWhileAFK;

        @Override
        public void initializeDefaultValues() {
            // Runs from the superclass constructor and after a failed read: empty completed list
            // and wave 10, while the timer stays null and both flags stay false.
            shipCompleted = new Array<>();
            currentWaveID = ShipWaveSequencer.FIRST_WAVE_ID;
        }
    }
}
