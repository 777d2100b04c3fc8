/*
 * Keeps an energy count capped at MAX_ENERGY. decreaseEnergy spends it, and the scheduler's timers
 * give it back through the onNewEnergy and onInfiniteEnergyEnded callbacks. Every change is sent
 * to the subscribed observers, or to a logging fallback when none are subscribed.
 * handleDeadlockSituation refills the count whenever no final timer remains but energy is below
 * max. onLoad and onSave move the count and the timers through LevelsManagerData.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import lombok.NonNull;

public class LevelsEnergyManager {

    static final int MAX_ENERGY = 3;

    private final Logger log = Utility.debugLog(LevelsEnergyManager.class);
    /**
     * A fallback observer that only logs. The notify methods use it when the observer list is
     * empty.
     */
    private final EnergyObserver noObserver = createNewEnergyNoObserver();
    /**
     * Starts full, and onLoad overwrites it.
     */
    private int energy = MAX_ENERGY;
    private final Array<EnergyObserver> observers = new Array<>();


    public int energy() {
        return energy;
    }

    Array<EnergyObserver> observers() {
        return observers;
    }

    LevelsEnergyScheduler levelsEnergyScheduler() {
        return levelsEnergyScheduler;
    }

    private final LevelsEnergyScheduler levelsEnergyScheduler;

    public LevelsEnergyManager(Supplier<Boolean>  localNotificationEnabled,
                               Supplier<Integer> initialEnemyLevelFetcher ) {
        // The method references let the scheduler's timers call back into this manager when energy
        // returns or infinite energy ends.
        levelsEnergyScheduler = new LevelsEnergyScheduler(
                localNotificationEnabled,this::onNewEnergy,this::onInfiniteEnergyEnded, initialEnemyLevelFetcher);
    }

    Logger log() {
        return log;
    }

    EnergyObserver noObserver() {
        return noObserver;
    }

    /**
     * Returns the energy count before the decrease.
     */
    public int decreaseEnergy() {
        int lastEnergy = energy;
        // The count is not clamped here, so it can drop below zero. noEnergy treats any value of 0
        // or less as empty.
        energy--;
        log.debug("On energy lost: " + energy);
        notifyEnergyToObservers();
        // Observers are notified before a timer is requested. For example, going from 3 to 2
        // schedules a timer of 25 minutes. The scheduler itself ignores requests beyond three
        // timers.
        if (energy < MAX_ENERGY) {
            log.debug("Scheduling timers for energy count: " + energy);
            levelsEnergyScheduler.scheduleNewEnergyTimer();
        }
        return lastEnergy;
    }

    private void onNewEnergy() {
        // The min keeps a timer that fires while energy is already full from pushing the count
        // past 3.
        energy = Math.min(energy + 1, MAX_ENERGY);
        log.debug("On new energy: " + energy);
        notifyEnergyToObservers();
        // Runs after each regained energy. If the last timer has fired but energy is still short,
        // the count is forced to full.
        handleDeadlockSituation();
    }

    private void onInfiniteEnergyEnded() {
        log.debug("On infinite energy ended.");
        notifyInfiniteEndedEnergyToObservers();
    }

    boolean maxEnergy() {
        return energy >= MAX_ENERGY;
    }

    void startInfiniteEnergy() {
        // isInfinite is also true while infinite mode is locked, so during that time this always
        // returns early.
        if (levelsEnergyScheduler.isInfinite()) {
            log.error("Cannot create a new infinite timer while another one is running.");
            return;
        }
        // The refill comes first, then the scheduler clears all regeneration timers and starts the
        // 15-minute timer, and then observers are told. They see a full count, although no
        // onEnergy call is sent.
        refillEnergy();
        levelsEnergyScheduler.startInfiniteEnergy();
        notifyInfiniteEnergyStartedToObservers();
    }

    public boolean infinite() {
        return levelsEnergyScheduler.isInfinite();
    }

    boolean noEnergy() {
        return energy <= 0;
    }

    void subscribeNewEnergy(@NonNull EnergyObserver newEnergyObserver) {
        observers.add(newEnergyObserver);
        log.debug("Energy count observer added. Size: " + observers.size);
    }

    void unsubscribeNewEnergyObserver(@NonNull EnergyObserver energyObserver) {
        observers.removeValue(energyObserver, true);
        log.debug("Energy count observer removed. Size: " + observers.size);
    }

    /**
     * While infinite, this returns the remaining infinite time, otherwise the time until the next
     * energy.
     */
    String getNextEnergyTimer() {
        return levelsEnergyScheduler.isInfinite() ?
                levelsEnergyScheduler.getInfiniteRemainingTimer() :
                levelsEnergyScheduler.getNextEnergyTimer();
    }

    /**
     * Adds 2, capped at 3: 2 becomes 3 and 0 becomes 2. Observers are notified even when energy
     * was already full.
     */
    void refill2Energy() {
        if (!maxEnergy()) {
            log.debug("Refilling 2 energies: " + energy);
            energy = Math.min(energy + 2, MAX_ENERGY);
        }
        notifyEnergyToObservers();
    }

    private void refillEnergy() {
        if (!maxEnergy()) {
            log.debug("Refilling energy: " + energy);
            energy = MAX_ENERGY;
        }
    }

    private EnergyObserver createNewEnergyNoObserver() {
        return new EnergyObserver() {
            @Override
            public void onEnergy(int energy) {
                log.debug("No observer:Energy count updated: " + energy);
            }

            @Override
            public void onInfiniteEnergyEnded() {
                log.debug("No observer:Infinite energy ended: " + energy);
            }

            @Override
            public void onInfiniteEnergyStarted() {
                log.debug("No observer:Infinite energy started + refill to: " + energy);
            }
        };
    }

    /**
     * The loaded count replaces the current one without notifying observers. The deadlock check
     * then repairs a save whose timers have all finished.
     */
    void onLoad(@NonNull LevelsManager.LevelsManagerData load) {
        log.debug("Loading data");
        this.energy = load.energy;
        levelsEnergyScheduler.load(load.timers, load.finalTimer, load.infiniteEnergyTimer);
        handleDeadlockSituation();
    }

    /**
     * The live timer objects are handed to the save data along with the count.
     */
    void onSave(@NonNull LevelsManager.LevelsManagerData save) {
        log.debug("Saving data");
        save.saveTimers(levelsEnergyScheduler.getTimers());
        save.saveFinalTimer(levelsEnergyScheduler.getFinalTimer());
        save.saveInfiniteEnergyTimer(levelsEnergyScheduler.getInfiniteEnergyTimer());
        save.energy = energy;
    }

    private void handleDeadlockSituation() {
        // finalTimerCompleted is true whenever finalTimer is null, including when no timer was
        // ever scheduled. So loading energy 1 with no final timer sets energy to 3 and clears
        // every timer, the infinite one included.
        if (levelsEnergyScheduler.finalTimerCompleted() && energy < MAX_ENERGY) {
            log.error("No more timer but the energy is less than max: " + energy + "<" + MAX_ENERGY);
            energy = MAX_ENERGY;
            levelsEnergyScheduler.clearTimers();
        }
    }

    private void notifyEnergyToObservers() {
        if (observers.isEmpty())
            noObserver.onEnergy(energy);
        else
            for (EnergyObserver observer : observers)
                observer.onEnergy(energy);
    }

    private void notifyInfiniteEndedEnergyToObservers() {
        if (observers.isEmpty())
            noObserver.onInfiniteEnergyEnded();
        else
            for (EnergyObserver observer : observers)
                observer.onInfiniteEnergyEnded();
    }

    private void notifyInfiniteEnergyStartedToObservers() {
        if (observers.isEmpty())
            noObserver.onInfiniteEnergyStarted();
        else
            for (EnergyObserver observer : observers)
                observer.onInfiniteEnergyStarted();
    }

    /**
     * Receives the count after each change and the start and end of infinite energy.
     */
    interface EnergyObserver {
        void onEnergy(int energyCount);

        void onInfiniteEnergyEnded();

        void onInfiniteEnergyStarted();
    }
}
