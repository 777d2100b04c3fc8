/*
 * Runs three kinds of timers through TimersFactory. Energy timers are queued in order, and each
 * one pops the oldest entry and reports one new energy. A single final timer ends when all queued
 * energy is back, and it is the only one that can post a notification. The infinite-energy timer
 * lasts 15 minutes. Each new energy timer's delay is 25 minutes plus the final timer's remaining
 * time, so regained energies arrive 25 minutes apart. load rebuilds all three kinds from saved
 * data with the same callbacks.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class LevelsEnergyScheduler {

    /**
     * Energy and infinite timers receive this, so only the full-energy timer may notify.
     */
    private static final Supplier<Boolean> NOTIFICATION_DISABLED = () -> false;
    private static final String NOTIFICATION_MESSAGE = "Your energy is fully restored! Ready for the next battle?";
    private final Supplier<Boolean> notificationEnabled;

    /**
     * That is 1,500,000 ms.
     */
    private static final int ENERGY_DELAY_MS = 25 * 60 * 1000; //25 minutes
    /**
     * That is 900,000 ms.
     */
    private static final int INFINITE_ENERGY_DELAY_MS = 15 * 60 * 1000; //15 minutes
    private final Logger log = Utility.debugLog(LevelsEnergyScheduler.class);
    private final Runnable infiniteEnergyEndedObserver;
    private final Runnable newEnergyObserver;

    Array<Timer> getTimers() {
        return timers;
    }

    Timer getFinalTimer() {
        return finalTimer;
    }

    Timer getInfiniteEnergyTimer() {
        return infiniteEnergyTimer;
    }

    private final Array<Timer> timers;
    private Timer finalTimer;
    private Timer infiniteEnergyTimer;

    LevelsEnergyScheduler(Supplier<Boolean> notificationEnabled, Runnable newEnergyObserver,
                          Runnable infiniteEnergyEndedObserver, Supplier<Integer> initialEnemyLevelFetcher
                          ) {
        this.notificationEnabled = notificationEnabled;
        this.newEnergyObserver = newEnergyObserver;

        this.infiniteEnergyEndedObserver = infiniteEnergyEndedObserver;
        // An ordered array sized for one timer per missing energy.
        timers = new Array<>(true, LevelsEnergyManager.MAX_ENERGY);
    }

    void load(Array<TimerSerializableData> timers, TimerSerializableData finalTimer, TimerSerializableData infiniteEnergyTimer) {
        loadNewEnergyTimers(timers);
        loadFinalTimer(finalTimer);
        loadInfiniteEnergyTimer(infiniteEnergyTimer);
        log.debug("Loaded data: " + timers + " finalTimer: " + finalTimer + " InfiniteTimer: " + infiniteEnergyTimer);
    }

    void scheduleNewEnergyTimer() {
        // At three timers a further request is ignored, and the final timer is left as it is.
        if (timers.size >= LevelsEnergyManager.MAX_ENERGY) {
            log.debug("No new timer scheduled since Max timer count are already allocated.");
            return;
        }
        // Example: with no final timer the delay is 25 min. A second request while the final timer
        // has 20 min left gives 45 min, and the final timer moves to 45 min.
        long delay = computeNewTimerDelay();
        Timer newEnergyTimer = createNewEnergyTimer(delay);
        timers.add(newEnergyTimer);
        // The replacement final timer ends together with the newest energy timer.
        updateNewFullEnergyTimer(delay);
        log.debug("Creating new timer delay: " + delay + " timers count: " + timers.size);
    }

    void clearTimers() {
        // Every timer is stopped before its reference is dropped, so none can fire afterwards.
        for (int i = 0; i < timers.size; i++)
            timers.get(i).stop();
        timers.clear();
        if (finalTimer != null)
            finalTimer.stop();
        resetFinalTimer();
        if (infiniteEnergyTimer != null)
            infiniteEnergyTimer.stop();
        resetInfiniteTimer();
    }

    boolean finalTimerCompleted() {
        return finalTimer == null;
    }

    boolean isInfinite() {
        // Counts as infinite whenever UserExperienceManager reports infinite mode locked, even
        // when no infinite timer exists.
        return infiniteEnergyTimer != null || isTutorialInfinite();
    }

    String getNextEnergyTimer() {
        if (timers.isEmpty())
            return "00:00";
        // The first timer is the soonest, because every later delay includes the time already
        // pending.
        return timers.first().getFormattedRemainingTime();
    }

    String getInfiniteRemainingTimer() {
        if (!isInfinite())
            return "00:00";
        // Checked before the timer, which is null during the tutorial.
        if (isTutorialInfinite())
            return "Infinite";
        return infiniteEnergyTimer.getFormattedRemainingTime();
    }

    private boolean isTutorialInfinite() {
        return !ServiceProvider.get(UserExperienceManager.class).isInfiniteModeUnlocked();
    }

    private void updateNewFullEnergyTimer(long delay) {
        if (finalTimer != null) {
            log.debug("Stopping final timer");
            finalTimer.stop();
        }
        long fullEnergyTimerDelay = delay;
        log.debug("New final timer: " + fullEnergyTimerDelay);
        finalTimer = createFullEnergyTimer(fullEnergyTimerDelay);
    }

    private long computeNewTimerDelay() {
        // A null final timer means nothing is pending, so the new delay is just 25 minutes.
        long oldEnergyFullTimerDelay = finalTimer == null ? 0 : finalTimer.remainingMs();
        return ENERGY_DELAY_MS + oldEnergyFullTimerDelay;
    }

    private void popTimer() {
        // An empty queue is logged, yet the observer still runs, so the manager gains energy
        // anyway.
        if (timers.isEmpty()) {
            log.error("Popping empty timer! ");
        } else {
            // Index 0 is removed because the oldest timer fires first.
            timers.removeIndex(0);
            log.debug("Popping oldest timer. Timer count: " + timers.size);
        }
        newEnergyObserver.run();
    }

    void startInfiniteEnergy() {
        // Regeneration, final and any earlier infinite timers are all stopped before the new
        // infinite timer starts.
        clearTimers();
        log.debug("New infinite timer");
        infiniteEnergyTimer = createInfiniteEnergyTimer();
    }

    private void onInfiniteTimerEnded() {
        // The timer is cleared before the observer runs, so isInfinite reads false inside the
        // callback unless the tutorial is active.
        resetInfiniteTimer();
        log.debug("Infinite timer ended.");
        infiniteEnergyEndedObserver.run();
    }

    private Timer createNewEnergyTimer(long delayMs) {
        return TimersFactory.createTimer(delayMs, this::popTimer, "", NOTIFICATION_DISABLED);
    }

    private Timer restoreNewEnergyTimer(TimerSerializableData data) {
        return TimersFactory.restoreTimerFromSerializedData(data, this::popTimer, "", NOTIFICATION_DISABLED);
    }

    private Timer createFullEnergyTimer(long delayMs) {
        return TimersFactory.createTimer(delayMs, this::onFullTimer, NOTIFICATION_MESSAGE, notificationEnabled);
    }

    private Timer restoreFullEnergyTimer(TimerSerializableData data) {
        return TimersFactory.restoreTimerFromSerializedData(data, this::onFullTimer, NOTIFICATION_MESSAGE, notificationEnabled);
    }

    private Timer createInfiniteEnergyTimer() {
        return TimersFactory.createTimer(INFINITE_ENERGY_DELAY_MS, this::onInfiniteTimerEnded, "", NOTIFICATION_DISABLED);
    }

    private Timer restoreInfiniteEnergyTimer(TimerSerializableData data) {
        return TimersFactory.restoreTimerFromSerializedData(data, this::onInfiniteTimerEnded, "", NOTIFICATION_DISABLED);
    }

    private void onFullTimer() {
        log.debug("Full energy");
        // Nulling the final timer makes finalTimerCompleted true, which the manager's deadlock
        // check reads.
        resetFinalTimer();
    }

    private void resetFinalTimer() {
        finalTimer = null;
    }

    private void resetInfiniteTimer() {
        infiniteEnergyTimer = null;
    }

    private void loadFinalTimer(TimerSerializableData data) {
        // Null data means no final timer was saved.
        finalTimer = data == null ? null : restoreFullEnergyTimer(data);
    }

    private void loadInfiniteEnergyTimer(TimerSerializableData data) {
        infiniteEnergyTimer = data == null ? null : restoreInfiniteEnergyTimer(data);
    }

    private void loadNewEnergyTimers(Array<TimerSerializableData> timers) {
        // The current list is replaced by the restored timers in their saved order.
        this.timers.clear();
        for (TimerSerializableData data : timers) {
            this.timers.add(restoreNewEnergyTimer(data));
        }
    }

}
