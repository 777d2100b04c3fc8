package com.galrovel.hairdash.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galrovel.hairdash.game.main.entities.timers.NotificationsScheduler;

/**
 * The game's local notifications on Android: each one is an AlarmManager alarm that wakes
 * NotificationReceiver at the given time, which posts it. The alarms are counted in the app's
 * preferences, so the ones set before the app was closed can still be cancelled when it comes
 * back.
 */
public class AndroidNotificationsScheduler implements NotificationsScheduler {
    private static final String PREFERENCES = "notifications";
    private static final String SCHEDULED_COUNT = "scheduledCount";

    private final Context context;

    public AndroidNotificationsScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each notification gets the next request code, so it neither replaces nor is replaced by
     * another one still pending.
     */
    @Override
    public void scheduleNotification(String message, long delayMs) {
        SharedPreferences preferences = preferences();
        int requestCode = preferences.getInt(SCHEDULED_COUNT, 0);
        preferences.edit().putInt(SCHEDULED_COUNT, requestCode + 1).apply();

        Intent intent = NotificationReceiver.createIntent(context, requestCode, message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, pendingIntent);
    }

    /**
     * Cancels every notification scheduled and not shown yet.
     */
    public void cancelPendingNotifications() {
        SharedPreferences preferences = preferences();
        int scheduledCount = preferences.getInt(SCHEDULED_COUNT, 0);
        AlarmManager alarmManager = alarmManager();
        for (int requestCode = 0; requestCode < scheduledCount; requestCode++) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                    new Intent(context, NotificationReceiver.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
        preferences.edit().putInt(SCHEDULED_COUNT, 0).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
