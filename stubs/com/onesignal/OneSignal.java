/*
 * Stand-in for the OneSignal push SDK (com.onesignal), which does not resolve here. init()
 * registers the app's opened handler; a notification shown by NotificationExtenderService hands
 * its taps back here as an OSNotificationOpenResult.
 */
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;


public class OneSignal {

    static final String ACTION_OPENED = "com.onesignal.NOTIFICATION_OPENED";

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        /**
         * Only registers a receiver for notification taps, whereas OneSignal's init also registers
         * the device with its push service.
         */
        public void init() {
            final NotificationOpenedHandler handler = openedHandler;
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (handler != null) {
                        handler.notificationOpened(openResult(intent));
                    }
                }
            }, new IntentFilter(ACTION_OPENED));
        }
    }

    static OSNotificationOpenResult openResult(Intent intent) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = NotificationExtenderService.payload(intent);
        result.action = new OSNotificationAction();
        result.action.actionID = intent.getStringExtra("actionId");
        result.action.type = result.action.actionID == null
                ? OSNotificationAction.ActionType.Opened : OSNotificationAction.ActionType.ActionTaken;
        return result;
    }
}
