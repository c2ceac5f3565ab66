/*
 * Receives push-messaging callbacks from the GCM library's base service and connects them to the
 * app's SOAP web service and the status bar. When a token arrives, it reads the resident number
 * and language that the login screen keeps in the "login" preferences and sends them with the
 * token. It marks the device as registered on the server only if that call returns without an
 * exception. Incoming messages that carry a "message" extra, and deleted-message counts, become a
 * notification that opens HomeActivity and briefly wakes the screen. Unregister and error events
 * are only logged and passed to CommonUtilities.displayMessage.
 */
package com.lorbevik.nerinecove;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "NC_GCMIntentService";
	public static final String PREFS_NAME = "login";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// LoginActivity writes res_no to this same "login" file after a successful login; before
		// any login the empty default is sent.
		SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
		String resnumber = settings.getString("res_no", "").toString();
		String lang = settings.getString("lang", "").toString();
		// No stored language falls back to the device locale's language code, for example "en" on
		// an English device.
		if (lang.equals("")) {
			lang = Locale.getDefault().getLanguage();
		}
		// register blocks until the SOAP call ends. On failure the server flag stays false, so
		// LoginActivity.getRegID asks GCM to register again on the next successful login.
		if (GCMIntentService.register(context, "NC", resnumber, registrationId, lang)) {
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context,
					getString(R.string.gcm_registered));
		} else {
			CommonUtilities.displayMessage(context,
					getString(R.string.server_register_error));
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
		// Only a log line results either way; no server call is made here.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		Log.i(TAG, "Received message");
		// notifies user
		if (intent.hasExtra("message")) {
			String message = intent.getStringExtra("message");
			GCMIntentService.generateNotification(context, message);
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// The count of deleted messages is substituted into the gcm_deleted format string.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		GCMIntentService.generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// The retry decision is left to the base class; this override only adds the log line and
		// the on-screen message.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
		// The tag and id are fixed, so each new notification replaces the previous one instead of
		// stacking.
		int noti_id = 1;
		String title = context.getString(R.string.app_name);
		
		Notification notification;
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, HomeActivity.class);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		String set_tag = "test";		
		
		
		NotificationCompat.Builder nb = new NotificationCompat.Builder(context)
		.setAutoCancel(true)
		.setContentTitle(title)
		.setContentText(message)
		.setContentIntent(intent)
		.setSmallIcon(R.drawable.ic_launcher)
		.setWhen(System.currentTimeMillis());
		
		notification = nb.build();
		
		// The light settings are written straight onto the built Notification: blue, 3000 ms on
		// and 1000 ms off.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		
		
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 3000;
		notification.ledOffMS = 1000;
		// OR-ing keeps any defaults the builder already set and adds sound and vibration.
		notification.defaults |= Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		notificationManager.notify(set_tag, noti_id, notification);
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
		// The 10000 ms timeout makes the system release the wake lock after ten seconds, so no
		// release call is needed.
		wl.acquire(10000);
	}

	/**
	 * Register token; false when the server could not be reached
	 */
	protected static boolean register(final Context context, String projCode,
			String member_id, String reg_id, String lang) {

		String method_name = "updateDeviceID";
		String SOAP_ACTION = "http://tempuri.org/" + method_name;

		SoapObject request = new SoapObject("http://tempuri.org/",
				method_name);

		request.addProperty("proj_code", projCode);
		request.addProperty("res_no", member_id);
		request.addProperty("res_device_token", reg_id);
		request.addProperty("device_type", "O");
		request.addProperty("lang", lang);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 qualify the parameters in the way an .asmx service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// The last argument is the connection timeout in milliseconds, so a slow server counts as
		// a failure after 2 seconds.
		HttpsTransportSE androidHttpTransport = new HttpsTransportSE("ws.residence.example",443,"/WebService.asmx",2000);

		androidHttpTransport.debug = false;
		try {

			// The response is never read; success means only that the call did not throw.
			androidHttpTransport.call(SOAP_ACTION, envelope);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
