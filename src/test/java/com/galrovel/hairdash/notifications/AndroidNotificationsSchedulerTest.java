/*
 * Schedules two notifications, with delays in milliseconds, under Robolectric. It then reads the
 * alarm list from the shadow AlarmManager, fires the first alarm into NotificationReceiver by
 * hand, and checks what the shadow NotificationManager posted.
 */
package com.galrovel.hairdash.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galrovel.hairdash.AndroidLauncher;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Robolectric supplies the application context and shadow system services. Alarms are only
 * recorded, not fired, so the test calls the receiver itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationsSchedulerTest {

    @Test
    public void eachNotificationGetsItsOwnAlarmThatPostsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        AndroidNotificationsScheduler scheduler = new AndroidNotificationsScheduler(context);
        scheduler.scheduleNotification("Energy is full", 60_000);
        scheduler.scheduleNotification("Harvest is ready", 120_000);
        // Each scheduleNotification call is expected to add its own alarm, giving two here.
        List<ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // triggerAtTime is an absolute wall-clock time in milliseconds, so subtracting now gives
        // the time left.
        long delay = alarms.get(0).triggerAtTime - System.currentTimeMillis();
        // The range 55,000 to 60,000 leaves up to 5 seconds for the time between scheduling and
        // this line.
        assertTrue(delay > 55_000 && delay <= 60_000);

        // The first alarm goes off: its message is posted, and tapping it opens the game.
        new NotificationReceiver().onReceive(context, shadowOf(alarms.get(0).operation).getSavedIntent());
        // This is the only notification posted so far, so index 0 is the first alarm's.
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Energy is full", shadowOf(posted).getContentText());
        // The notification's tap intent must point at the AndroidLauncher activity.
        assertEquals(AndroidLauncher.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
