/*
 * Customizes incoming OneSignal push notifications before they appear. onNotificationProcessing
 * attaches a NotificationCompat.Extender that adds the launcher icon as the large icon, the
 * big-text style and an accent colour. It then displays the notification with those overrides and
 * returns true to signal it was handled. generateNotification separately builds and posts a local
 * notification that opens HomeActivity, flashes the LED and briefly wakes the screen.
 */
package com.lorbevik.nerinecove;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class OSNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        NotificationExtenderService.OverrideSettings overrideSettings = new NotificationExtenderService.OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Large app icon, expandable text and a blue accent colour.
                Bitmap iconLargeNotification = BitmapFactory.decodeResource(Nerinecove.getContext().getResources(), R.drawable.ic_launcher);
                return builder
                        .setLargeIcon(iconLargeNotification)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setColor(Color.BLUE);
            }
        };

        displayNotification(overrideSettings);

        return true;
    }

    /**
     * Posts a notification titled with the app name that opens HomeActivity, plays the default
     * sound and vibration, and turns the screen on for up to ten seconds.
     */
    @SuppressLint("Wakelock")
    private static void generateNotification(Context context, String message) {

        String title = context.getString(R.string.app_name);

        Intent mIntent = new Intent(context, HomeActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0,
                mIntent,
                0);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .build();

        // The LED cycles 3000 ms on and 1000 ms off.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 3000;
        notification.ledOffMS = 1000;

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // The fixed id 1 means each call replaces the notification posted by the previous call.
        nm.notify(1, notification);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "MontVert: TAG");
        // The 10000 ms timeout releases the lock after ten seconds without an explicit release;
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken.
        wakeLock.acquire(10000);
    }
}
