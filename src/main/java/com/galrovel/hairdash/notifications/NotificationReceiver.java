/*
 * Posts one notification for each broadcast whose intent createIntent built, using the id and
 * message that createIntent stores under the keys onReceive reads back, so those keys must change
 * together. On every receive the channel is created before the notification is built, then the
 * notification is posted under the carried id.
 */
package com.galrovel.hairdash.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrovel.hairdash.AndroidLauncher;

/**
 * Woken by the alarms AndroidNotificationsScheduler sets: posts the notification the alarm
 * carries, titled with the app's name, which opens the game when tapped. Declared in
 * AndroidManifest.xml.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "timers";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Builds an explicit intent aimed at this receiver, so the broadcast reaches only this class.
     */
    static Intent createIntent(Context context, int id, String message) {
        return new Intent(context, NotificationReceiver.class)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_MESSAGE, message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // The channel has to exist before notify on Android 8 and later; creating it again with
        // the same id keeps the existing channel.
        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));

        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
        // context, not from an activity.
        PendingIntent openGame = PendingIntent.getActivity(context, 0,
                new Intent(context, AndroidLauncher.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        // The app's icon, or the platform's information icon when the app has none.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(appName)
                .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                .setContentIntent(openGame)
                .setAutoCancel(true)
                .build();
        // The id falls back to 0 when the extra is missing. Posting under an id already shown
        // replaces that notification, so two alarms with id 3 leave only the later message.
        notificationManager.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
    }
}
