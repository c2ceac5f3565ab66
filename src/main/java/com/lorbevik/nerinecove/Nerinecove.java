/*
 * The Application: keeps the application context for code that has none of its own, and registers
 * the handler for opened OneSignal notifications.
 */
package com.lorbevik.nerinecove;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;

public class Nerinecove extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		OneSignal.startInit(this)
				.setNotificationOpenedHandler(new OSNotificationOpenedHandler())
				.init();
	}

	public static Context getContext() {
		return context;
	}
}
