/*
 * Stand-in for OneSignal's OSNotificationAction: whether the body or a button was tapped, and the
 * button's id.
 */
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
