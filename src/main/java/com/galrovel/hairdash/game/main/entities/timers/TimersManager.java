package com.galrovel.hairdash.game.main.entities.timers;

import com.badlogic.gdx.utils.SnapshotArray;
import com.galrovel.hairdash.utilities.Supplier;

/**
 * Creates the game's wall-clock timers and updates them every frame (MainScreen.render). A timer
 * stays updated until it is stopped, so a finished timer can still be restarted.
 */
public class TimersManager {
    private final SnapshotArray<Timer> timers = new SnapshotArray<>(Timer.class);

    /**
     * A timer without callback nor notification, ending lifespan ms from now.
     */
    public Timer createTimer(long lifespan) {
        return add(new StandardTimer(System.currentTimeMillis() + lifespan, NotificationComponent.DISABLED, this::remove));
    }

    /**
     * A timer ending lifespan ms from now that runs callback when it ends and, when the app is left,
     * schedules notificationMessage through scheduler if notificationEnabled holds.
     */
    public Timer createTimerWithCallback(long lifespan, Runnable callback, String notificationMessage,
                                         Supplier<Boolean> notificationEnabled, NotificationsScheduler scheduler) {
        NotificationComponent notification = new NotificationComponent(notificationMessage, notificationEnabled, scheduler);
        return add(new StandardTimer(System.currentTimeMillis() + lifespan, notification, this::remove).setCallback(callback));
    }

    /**
     * Fires every timer whose end time is reached. Timers may be created or stopped from inside a
     * callback.
     */
    public void update() {
        long now = System.currentTimeMillis();
        Timer[] items = timers.begin();
        for (int i = 0, n = timers.size; i < n; i++) {
            items[i].update(now);
        }
        timers.end();
    }

    private Timer add(Timer timer) {
        timers.add(timer);
        return timer;
    }

    private void remove(Timer timer) {
        timers.removeValue(timer, true);
    }
}
