/*
 * Stand-in for OneSignal's OSNotificationPayload: the title, body and additional data of a push.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
