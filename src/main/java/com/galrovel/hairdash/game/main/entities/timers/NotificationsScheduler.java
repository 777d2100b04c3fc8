package com.galrovel.hairdash.game.main.entities.timers;

/**
 * Schedules the platform's local notifications.
 */
public interface NotificationsScheduler {
    /**
     * Shows message as a notification delayMs milliseconds from now.
     */
    void scheduleNotification(String message, long delayMs);
}
