package com.galrovel.hairdash.game.main.entities.timers;

import com.galrovel.hairdash.utilities.Supplier;

/**
 * Local notification attached to a timer: when the app is left, the timer asks it to schedule its
 * message for the timer's end, which it does only while its predicate (the player's notifications
 * setting, or a fixed false) holds.
 */
class NotificationComponent {
    /**
     * For timers that never notify.
     */
    static final NotificationComponent DISABLED = new NotificationComponent("", () -> false, null);

    private final String message;
    private final Supplier<Boolean> enabled;
    private final NotificationsScheduler scheduler;

    NotificationComponent(String message, Supplier<Boolean> enabled, NotificationsScheduler scheduler) {
        this.message = message;
        this.enabled = enabled;
        this.scheduler = scheduler;
    }

    /**
     * @param delayMs milliseconds from now until the notification shows
     */
    void scheduleNotification(long delayMs) {
        if (scheduler == null || !enabled.get()) {
            return;
        }
        scheduler.scheduleNotification(message, delayMs);
    }
}
