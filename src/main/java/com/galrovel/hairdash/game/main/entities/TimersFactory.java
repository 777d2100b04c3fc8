/*
 * Creates timers through the TimersManager service and registers each one's onExit with the
 * OS-operations service as a one-time leave operation, so callers never have to do it themselves.
 */
package com.galrovel.hairdash.game.main.entities;

import com.galrovel.hairdash.game.OnOSOperations;
import com.galrovel.hairdash.game.main.entities.timers.NotificationsScheduler;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;
import com.galrovel.hairdash.game.main.entities.timers.TimersManager;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class TimersFactory {
    /**
     * Throwing here blocks instantiation even through reflection; only the static methods are
     * meant to be used.
     */
    private TimersFactory() {
        throw new AssertionError();
    }

    public static Timer createTimer(long lifespan) {
        Timer timer = ServiceProvider.get(TimersManager.class).createTimer(lifespan);
        ServiceProvider.get(OnOSOperations.class).registerLeaveOneTimeOperation(timer::onExit);
        return timer;
    }

    public static Timer createTimer(long lifespan, Runnable runnable, String id, Supplier<Boolean> rewardUnfilledPredicate) {
        // The callback variant also hands the notification scheduler service to the manager, along
        // with the id and the reward predicate.
        Timer timer = ServiceProvider.get(TimersManager.class).
                createTimerWithCallback(lifespan , runnable, id, rewardUnfilledPredicate,
                        ServiceProvider.get(NotificationsScheduler.class));
        ServiceProvider.get(OnOSOperations.class).registerLeaveOneTimeOperation(timer::onExit);
        return timer;
    }

    public static Timer restoreTimerFromSerializedData(TimerSerializableData data, Runnable callback, String timerID,
                                                       Supplier<Boolean> rewardUnfilledPredicate) {
        // Null saved data gives a null timer, so callers must check the result.
        if (data == null) return null;
        // Builds a callback timer with lifespan 1000, registered for onExit like any other, and
        // then applies the saved data to it.
        Timer timer = createTimer(1000, callback, timerID, rewardUnfilledPredicate);
        timer.restoreSerializableData(data);
        return timer;
    }
}
