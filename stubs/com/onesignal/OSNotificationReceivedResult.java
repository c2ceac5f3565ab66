/*
 * Stand-in for OneSignal's OSNotificationReceivedResult: an incoming push before it is shown.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
