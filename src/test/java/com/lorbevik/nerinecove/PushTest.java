/*
 * Push tests: GCM registration started by login, with the residents' service first down and then
 * up, a GCM message turned into a notification, a registration error broadcast, and a OneSignal
 * push shown and opened. Services are built with the push intent as their start command, and
 * waitFor polls for the effect while running the main looper.
 */
package com.lorbevik.nerinecove;

import static com.lorbevik.nerinecove.AppTest.next;
import static com.lorbevik.nerinecove.AppTest.prefs;
import static com.lorbevik.nerinecove.ServiceTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import example.residence.ResidentsWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	static void deliver(Intent intent) throws Exception {
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Polls up to 200 times, 25 ms apart, about five seconds, idling the main looper each round so
	 * posted work runs; the final assert fails the test on timeout.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void gcmRegistersDeviceAndShowsMessages() throws Exception {
		ResidentsWebService.start(443);
		Application app = RuntimeEnvironment.getApplication();
		prefs().edit().putString("lang", "en").commit();
		ServiceTest.login("chan", "pass1234");
		// Login makes the GCMRegistrar stub start GCMIntentService with a registration intent,
		// which the test takes off the queue to deliver itself.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// With the service stopped, handing the new id on fails and the server_register_error
		// message is broadcast.
		ResidentsWebService.stop();
		try {
			deliver(registration);
			waitFor(() -> broadcast(app.getString(R.string.server_register_error)));
		} finally {
			ResidentsWebService.start(443);
		}
		// A second login registers again under a new random id, which this time reaches the
		// service's NC0001 record.
		ServiceTest.login("chan", "pass1234");
		deliver(shadowOf(app).getNextStartedService());
		String regId = GCMRegistrar.getRegistrationId(app);
		waitFor(() -> regId.equals(ResidentsWebService.byResNo("NC0001").deviceId));

		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Lift maintenance"));
		// The message notification is posted under tag "test" and id 1.
		waitFor(() -> notifications().getNotification("test", 1) != null);
		Notification message = notifications().getNotification("test", 1);
		assertEquals("Nerine Cove", message.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Lift maintenance", message.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(HomeActivity.class.getName(), shadowOf(message.contentIntent).getSavedIntent().getComponent().getClassName());

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		waitFor(() -> broadcast("Notification error: SERVICE_NOT_AVAILABLE"));
	}

	/**
	 * True if any broadcast so far carried this text as CommonUtilities.EXTRA_MESSAGE.
	 */
	static boolean broadcast(String message) {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> message.equals(i.getStringExtra(CommonUtilities.EXTRA_MESSAGE)));
	}

	@Test
	public void oneSignalNotificationShownAndOpened() throws Exception {
		// The data JSON names the activity to open and the buttons JSON adds one action with id
		// ActionOne.
		Intent push = new Intent().putExtra("title", "Notice").putExtra("body", "Water supply")
				.putExtra("data", "{\"activityToBeOpened\":\"Notification\"}")
				.putExtra("buttons", "[{\"id\":\"ActionOne\",\"text\":\"One\"}]");
		Robolectric.buildService(OSNotificationExtenderService.class, push).create().startCommand(0, 1);
		Notification shown = notifications().getAllNotifications().get(0);
		assertNotNull(shown.getLargeIcon());
		assertEquals("android.app.Notification$BigTextStyle", shown.extras.getString(Notification.EXTRA_TEMPLATE));
		assertEquals(0xFF0000FF, shown.color);
		assertEquals("Water supply", shown.extras.getString(Notification.EXTRA_TEXT));

		// The looper is idled after each send so the resulting start and toast are recorded before
		// the checks.
		shown.contentIntent.send();
		idle();
		assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());

		shown.actions[0].actionIntent.send();
		idle();
		assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("ActionOne Button was pressed", ShadowToast.getTextOfLatestToast());
	}
}
