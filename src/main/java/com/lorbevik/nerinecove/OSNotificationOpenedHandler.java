/*
 * Handles taps on OneSignal notifications. Whenever the payload has additional data, it brings
 * HomeActivity forward from the application context. It then shows a toast naming the action
 * button pressed, if that button is one of the two known ones.
 */
package com.lorbevik.nerinecove;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OSNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        if (data != null) {
            // With the null fallback, a missing key gives null. "Notification", "Home" and any
            // other value all open HomeActivity the same way.
            String s = data.optString("activityToBeOpened", null);

            if (s != null && s.equals("Notification"))
            {
                Log.i("OneSignalExample", "customkey set with value: " + s);
                Intent intent = new Intent(Nerinecove.getContext(), HomeActivity.class);
                // NEW_TASK is required because the activity is started from a non-Activity
                // context; REORDER_TO_FRONT brings an existing instance forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                Nerinecove.getContext().startActivity(intent);
            }
            else if (s != null && s.equals("Home"))
            {
                Log.i("OneSignalExample", "customkey set with value: " + s);
                Intent intent = new Intent(Nerinecove.getContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                Nerinecove.getContext().startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(Nerinecove.getContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                Nerinecove.getContext().startActivity(intent);
            }
        }

        // ActionTaken means a button on the notification was tapped rather than its body; IDs
        // other than the two checked produce no toast.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            if (result.action.actionID.equals("ActionOne"))
                Toast.makeText(Nerinecove.getContext(), "ActionOne Button was pressed", Toast.LENGTH_LONG).show();
            else if (result.action.actionID.equals("ActionTwo"))
                Toast.makeText(Nerinecove.getContext(), "ActionTwo Button was pressed", Toast.LENGTH_LONG).show();
        }
    }
}
