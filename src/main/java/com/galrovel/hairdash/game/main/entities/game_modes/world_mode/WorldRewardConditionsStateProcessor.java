/*
 * Tracks whether the current level's reward conditions are in progress or waiting to refresh or
 * level up, and when that pending state is resolved. onCurrentConditionsAllCompleted enters a
 * pending state and starts a one-day timer that resolves it automatically.
 * manuallyProcessPendingState resolves it earlier, drawing on a counter that a second,
 * self-renewing one-day timer refills. Resolving runs the matching constructor callback and then
 * returns to IN_PROCESS. The state, both timers and the counter round-trip through save and load.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.TimersFactory;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

class WorldRewardConditionsStateProcessor {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int.
     */
    private static final int MANUAL_REFRESH_PER_DAY_DELAY_MS = 24 * 60 * 60 * 1000;
    /**
     * Manual resolutions allowed in each daily window, restored whenever that window restarts.
     */
    private static final int MAX_REFRESH_PER_DAY = 2;
    private static final int REFRESH_DELAY_MS = 24 * 60 * 60 * 1000;
    private static final Supplier<Boolean> DISABLED_NOTIFICATION = () -> false;

    private final Logger log = Utility.debugLog(WorldRewardConditionsState.class);
    // Serialized
    WorldRewardConditionsState state = WorldRewardConditionsState.IN_PROCESS;
    Timer automaticRefreshTimer;
    int manualRefreshRemaining;
    private Timer maxManualRefreshPerDayTimer;

    // Unserialized
    private final Runnable onRefreshProcessed;
    private final Runnable onLevelUpProcessed;

    WorldRewardConditionsStateProcessor(Runnable onRefreshProcessed, Runnable onLevelUpProcessed) {
        this.onRefreshProcessed = onRefreshProcessed;
        this.onLevelUpProcessed = onLevelUpProcessed;
    }

    void load(WorldData.WorldRewardsStateData data) {
        this.state = data.rewardsState == null ? WorldRewardConditionsState.IN_PROCESS : data.rewardsState;
        restoreAutomaticRefreshTimer(data.automaticRefreshTimer);
        restoreMaxManualRefreshPerDayTimer(data.maxManualRefreshPerDayTimer);
        // With no saved daily timer, no window is running, so the counter starts full instead of
        // being read from the data.
        if (maxManualRefreshPerDayTimer == null) {
            manualRefreshRemaining = MAX_REFRESH_PER_DAY;
        } else {
            this.manualRefreshRemaining = data.manualRefreshRemaining;
        }
    }

    WorldData.WorldRewardsStateData save() {
        return new WorldData.WorldRewardsStateData(
                automaticRefreshTimer == null ? null : automaticRefreshTimer.getSerializableData(),
                maxManualRefreshPerDayTimer == null ? null : maxManualRefreshPerDayTimer.getSerializableData(),
                manualRefreshRemaining,
                state);
    }

    /**
     * @param forRefresh whether the pending state to start is a refresh rather than a level up
     */
    void onCurrentConditionsAllCompleted(boolean forRefresh) {
        // Ignored while a pending state is already active, so a repeated completion signal does
        // not replace the running automatic timer.
        if (state != WorldRewardConditionsState.IN_PROCESS) {
            return;
        }
        startPendingState(computePendingState(forRefresh));
    }

    void manuallyProcessPendingState() {
        log.debug("manuallyProcessPendingState()");
        // The decrement has no lower bound here, so callers are expected to check
        // manualRefreshRemaining before calling.
        manualRefreshRemaining--;
        processPendingState();
    }

    private void processPendingState() {
        log.debug("processPendingState()");
        // The observer is chosen from the current state before endOfPendingLevel resets it to
        // IN_PROCESS; swapping the order would always select the no-op runnable.
        getObserverFor(state).run();
        endOfPendingLevel();
    }

    private void startMaxManualRefreshPerDayTimer() {
        if (maxManualRefreshPerDayTimer != null) {
            maxManualRefreshPerDayTimer.stop();
        }
        manualRefreshRemaining = MAX_REFRESH_PER_DAY;
        // The timer's callback calls this method again, which stops the old timer, refills the
        // counter and schedules the next day.
        maxManualRefreshPerDayTimer = TimersFactory.createTimer(MANUAL_REFRESH_PER_DAY_DELAY_MS,
                () -> startMaxManualRefreshPerDayTimer(), "", DISABLED_NOTIFICATION);
    }

    private void startPendingState(WorldRewardConditionsState state) {
        this.state = state;
        automaticRefreshTimer = TimersFactory.createTimer(REFRESH_DELAY_MS, () -> processPendingState(), "",
                DISABLED_NOTIFICATION);
        // Only the first pending state starts the daily window; after that it renews itself, so
        // later pending states leave the counter alone.
        if (maxManualRefreshPerDayTimer == null) {
            startMaxManualRefreshPerDayTimer();
        }
    }

    private Runnable getObserverFor(WorldRewardConditionsState state) {
        switch (state) {
            case PENDING_REFRESH:
                return onRefreshProcessed;
            case PENDING_LEVEL_UP:
                return onLevelUpProcessed;
            default:
                return Utility.nullRunnable();
        }
    }

    private void endOfPendingLevel() {
        log.debug("endOfPendingLevel()");
        state = WorldRewardConditionsState.IN_PROCESS;
        automaticRefreshTimer.stop();
        // Clearing the field makes save write null, so a later load restores no automatic timer.
        automaticRefreshTimer = null;
    }

    private WorldRewardConditionsState computePendingState(boolean forRefresh) {
        return forRefresh ? WorldRewardConditionsState.PENDING_REFRESH : WorldRewardConditionsState.PENDING_LEVEL_UP;
    }

    private void restoreAutomaticRefreshTimer(TimerSerializableData serializedData) {
        automaticRefreshTimer = serializedData == null ? null :
                TimersFactory.restoreTimerFromSerializedData(serializedData,
                        () -> processPendingState(),
                        "",
                        DISABLED_NOTIFICATION);
    }

    private void restoreMaxManualRefreshPerDayTimer(TimerSerializableData serializedData) {
        maxManualRefreshPerDayTimer = serializedData == null ? null :
                TimersFactory.restoreTimerFromSerializedData(serializedData,
                        () -> startMaxManualRefreshPerDayTimer(),
                        "",
                        DISABLED_NOTIFICATION);
    }
}
