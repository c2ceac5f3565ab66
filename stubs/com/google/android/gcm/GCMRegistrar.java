/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar (com.google.android.gcm), a push service that
 * cannot be had here. register() plays the GCM server: it makes a registration id, keeps it, and
 * hands it to the app's GCMIntentService as a registration intent. It also keeps whether the app
 * has handed the id on to its own server.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    static final String PREFS = "com.google.android.gcm";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }

    public static void register(Context context, String... senderIds) {
        String regId = "gcm-" + UUID.randomUUID();
        prefs(context).edit().putString("regId", regId).commit();
        Intent intent = new Intent(GCMBaseIntentService.REGISTRATION);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        intent.putExtra("registration_id", regId);
        context.startService(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
