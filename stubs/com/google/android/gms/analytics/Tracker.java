/*
 * Stand-in for the Google Analytics tracker: logs each hit it is given.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", "hit " + params);
    }
}
