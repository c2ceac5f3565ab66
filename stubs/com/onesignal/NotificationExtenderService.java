/*
 * Stand-in for OneSignal's NotificationExtenderService: an incoming push (extras title, body, data
 * as JSON, buttons as a JSON array of {id, text}) goes to onNotificationProcessing;
 * displayNotification posts it with the app's extender, and its taps go back to OneSignal.
 */
package com.onesignal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private static int lastId;
    private Intent current;
    private OSNotificationPayload currentPayload;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        current = intent;
        currentPayload = payload(intent);
        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = currentPayload;
        // The boolean returned is ignored, and the push is shown only if the extender calls
        // displayNotification. In OneSignal, returning false lets the SDK display the notification
        // itself.
        onNotificationProcessing(received);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns nothing here, whereas OneSignal's displayNotification returns an
     * OSNotificationDisplayedResult carrying the Android notification id.
     */
    protected void displayNotification(OverrideSettings overrideSettings) {
        int id = ++lastId;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(currentPayload.title)
                .setContentText(currentPayload.body)
                .setAutoCancel(true)
                .setContentIntent(opened(id * 10, null));
        try {
            String json = current.getStringExtra("buttons");
            JSONArray buttons = new JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject button = buttons.getJSONObject(i);
                builder.addAction(0, button.optString("text"), opened(id * 10 + i + 1, button.getString("id")));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    private PendingIntent opened(int requestCode, String actionId) {
        Intent intent = new Intent(OneSignal.ACTION_OPENED).setPackage(getPackageName()).putExtras(current);
        intent.putExtra("actionId", actionId);
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static OSNotificationPayload payload(Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        try {
            String data = intent.getStringExtra("data");
            payload.additionalData = data == null ? null : new JSONObject(data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return payload;
    }
}
