/*
 * Lets a logged-in user change their password through a SOAP web service. onCreate applies the
 * stored language and reads the login name, then wires the submit button and the confirm field's
 * GO action. Both paths call checkForm, send an analytics event and call ResponseOnClickUpdate.
 * That builds the request parameters and starts an HttpThread, which shows a progress dialog,
 * makes the SOAP call off the main thread and posts the outcome to handlerwdy. The handler shows a
 * success, failure or error dialog, and on success it stores the new password in preferences. The
 * txt_* fields fill in checkForm and are read later by the request and the handler.
 */
package com.lorbevik.nerinecove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UpdatePassword extends Activity {

	public static final String PREFS_NAME = "login";
	/**
	 * Replaced with a new thread on every submit, because a Thread can be started only once.
	 */
	HttpThread thread = null;
	String update_result = "";
	/**
	 * res_login comes from the "username" preference and is sent with ".NC" appended.
	 */
	String res_no, res_login;
	String txt_oldPW, txt_newPW, txt_reNewPW;

	TextView lb_changePWTitle;
	TextView lb_oldPW;
	TextView lb_NewPW;
	TextView lb_ReNewPW;
	TextView lb_changePasswordRemarks;
	TextView lb_changePwMsg;

	EditText editExistPass;
	EditText editNewPass;
	EditText editReNewPass;
	Button btnsubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepassword);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		Resources resources = this.getResources();
		Configuration configuration = resources.getConfiguration();

		// Only "zh" and "en" change the locale; any other stored value keeps the device's current
		// configuration.
		if (settings.getString("lang", "").toString().equals("zh"))
			configuration.locale = Locale.TRADITIONAL_CHINESE;
		if (settings.getString("lang", "").toString().equals("en"))
			configuration.locale = Locale.ENGLISH;

		res_no = settings.getString("res_no", "").toString();
		res_login = settings.getString("username", "").toString();

		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		lb_changePWTitle = (TextView) findViewById(R.id.lb_changePWTitle);
		lb_oldPW = (TextView) findViewById(R.id.lb_oldPW);
		lb_NewPW = (TextView) findViewById(R.id.lb_NewPW);
		lb_ReNewPW = (TextView) findViewById(R.id.lb_ReNewPW);
		lb_changePwMsg = (TextView) findViewById(R.id.lbl_changePwMsg);
		lb_changePasswordRemarks = (TextView) findViewById(R.id.lb_changePasswordRemarks);
		btnsubmit = (Button) findViewById(R.id.btn_submit);

		editExistPass = (EditText) findViewById(R.id.EditTextOldPW);
		editNewPass = (EditText) findViewById(R.id.editNewPassword);
		editReNewPass = (EditText) findViewById(R.id.editReNewPassword);

		lb_changePWTitle.setText(R.string.change_password);
		lb_oldPW.setText(R.string.old_password);
		lb_NewPW.setText(R.string.new_password);
		lb_ReNewPW.setText(R.string.confrim_password);
		lb_changePasswordRemarks.setText(R.string.upd_pwd_remarks);

		btnsubmit.setText(R.string.change_password);

		editExistPass.setHint(R.string.old_password);
		editNewPass.setHint(R.string.new_password);
		editReNewPass.setHint(R.string.confrim_password);
		lb_changePwMsg.setText("");

		setTitle(R.string.app_title);

		// Each listener gets its own tracker instance, and both send the same "Update Password"
		// event.
		Tracker editorTracker = GoogleAnalytics.getInstance(UpdatePassword.this).newTracker(R.xml.app_tracker);

		editReNewPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's GO action submits. It is reported as handled even when
				// validation fails, so the keyboard does not process it further.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					if (checkForm()) {
						editorTracker.send(new HitBuilders.EventBuilder().setCategory("NC").setAction("Update Password")
								.setLabel("Android").setValue(0).build());

						ResponseOnClickUpdate(txt_oldPW, txt_newPW);
					}
					handled = true;
				}
				return handled;
			}
		});

		Tracker submitTracker = GoogleAnalytics.getInstance(UpdatePassword.this).newTracker(R.xml.app_tracker);

		btnsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (checkForm()) {
					submitTracker.send(new HitBuilders.EventBuilder().setCategory("NC").setAction("Update Password")
							.setLabel("Android").setValue(0).build());

					ResponseOnClickUpdate(txt_oldPW, txt_newPW);
				}
			}
		});
	}

	/**
	 * Reads and trims all three fields, then marks each failing field with setError. All checks
	 * run, so several fields can be flagged at once. Blank errors go into err_blank and mismatch
	 * or format errors into err_format.
	 */
	public boolean checkForm() {

		txt_oldPW = editExistPass.getText().toString().trim();
		txt_newPW = editNewPass.getText().toString().trim();
		txt_reNewPW = editReNewPass.getText().toString().trim();

		String err_blank = "";
		String err_format = "";

		if (txt_oldPW.length() == 0) {
			err_blank = getString(R.string.pls_enter) + " " + getString(R.string.old_password);
			editExistPass.setError(err_blank);
		}

		if (txt_newPW.length() == 0) {
			err_blank = getString(R.string.pls_enter) + " " + getString(R.string.new_password);
			editNewPass.setError(err_blank);
		}

		if (txt_reNewPW.length() == 0) {
			err_blank = getString(R.string.pls_enter) + " " + getString(R.string.confrim_password);
			editReNewPass.setError(err_blank);
		}

		// A mismatch flags both new-password fields. Each is still checked separately below.
		if (!txt_newPW.equals(txt_reNewPW)) {
			err_format = getString(R.string.pw_not_same);
			editNewPass.setError(err_format);
			editReNewPass.setError(err_format);

		}

		// The new password must be 6 to 15 ASCII letters or digits. For example, "abc12" (length
		// 5) and "abc_123" (underscore) are rejected and "abc123" passes. An empty field fails
		// here too, because its length 0 is below 6.
		if (!isAlphanumeric(txt_newPW) || txt_newPW.length() < 6 || txt_newPW.length() > 15) {
			err_format = getString(R.string.pwd_fromat_err);
			editNewPass.setError(err_format);
		}

		if (!isAlphanumeric(txt_reNewPW) || txt_reNewPW.length() < 6 || txt_reNewPW.length() > 15) {
			err_format = getString(R.string.pwd_fromat_err);
			editReNewPass.setError(err_format);
		}

		// Returns true only when both error strings are still empty, i.e. no check above fired.
		return ((err_blank + err_format).trim().length() == 0) ? true : false;

	}

	// Accepts only ASCII digits and letters
	public boolean isAlphanumeric(String str) {
		// Rejects any character outside 0-9, A-Z and a-z. For example, "a1B2" passes and "a-1"
		// fails on '-'. An empty string returns true, so length is checked by the caller.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 0x30 || (c >= 0x3a && c <= 0x40) || (c > 0x5a && c <= 0x60) || c > 0x7a)
				return false;
		}
		return true;
	}

	/**
	 * Sends the old password, the new password, the project code "NC" and the suffixed login name.
	 * The map's iteration order sets the order of the SOAP properties.
	 */
	public void ResponseOnClickUpdate(String oldPassword, String newPassword) {

		thread = new HttpThread(handlerwdy);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			hashMap.put("proj_code", "NC");
			hashMap.put("oldPW", oldPassword);
			hashMap.put("res_passwd", newPassword);
			hashMap.put("resLogin", res_login + ".NC");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The SOAP action is built as namespace plus method name inside UpdateWebService. doStart
		// shows the progress dialog on the calling thread before starting the worker.
		thread.doStart("https://service.example/WebService.asmx?WSDL", "http://tempuri.org/",
				"ChangeResPasswd", hashMap);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {

		case R.id.menu_home:
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed on this screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed, so only the home menu item finishes this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Worker thread for one SOAP call. The fields are set by doStart before start(), so run() sees
	 * them. The result reaches the UI only through the Handler passed in.
	 */
	class HttpThread extends Thread {
		private Handler handle = null;// 切換執行緒
		String url = null;
		String nameSpace = null;
		String methodName = null;
		HashMap<String, Object> params = null;
		ProgressDialog progressDialog = null;

		public HttpThread(Handler handle) {
			this.handle = handle;
		}

		public void doStart(String url, String nameSpace, String methodName, HashMap<String, Object> params) {
			this.url = url;
			this.nameSpace = nameSpace;
			this.methodName = methodName;
			this.params = params;

			progressDialog = new ProgressDialog(UpdatePassword.this);
			progressDialog.setTitle(UpdatePassword.this.getString(R.string.connect_msg));
			progressDialog.setMessage(UpdatePassword.this.getString(R.string.auth_msg));
			progressDialog.setIndeterminate(true);
			// Cancel only closes the dialog. The thread keeps running and still posts its result
			// to the handler.
			progressDialog.setButton(UpdatePassword.this.getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							progressDialog.cancel();
						}
					});

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});

			progressDialog.show();
			this.start();
		}

		@Override
		public void run() {
			super.run();

			try {
				// Both branches below send what=1 with the raw result, including "". what=2 is
				// used only when the call throws.
				String result = UpdateWebService();

				if (!result.equals("")) {
					progressDialog.dismiss();

					Message msg = handle.obtainMessage();
					Bundle b = new Bundle();
					msg.what = 1;
					b.putString("update_result", result);
					msg.setData(b);
					handle.sendMessage(msg);

				} else {
					progressDialog.dismiss();

					Message msg = handle.obtainMessage();
					Bundle b = new Bundle();
					msg.what = 1;
					b.putString("update_result", result);
					msg.setData(b);
					handle.sendMessage(msg);
				}
			} catch (Exception e) {

				// The exception message is passed on as "error" and shown as-is by the handler.
				progressDialog.dismiss();

				Message msg = handle.obtainMessage();
				Bundle b = new Bundle();
				msg.what = 2;
				b.putString("error", e.getMessage());
				msg.setData(b);
				handle.sendMessage(msg);

			}
		}

		/**
		 * Builds a SOAP 1.1 request with one property per map entry and calls the service. It
		 * returns the response text, or "" when the response is empty or "anyType{}". Transport
		 * and parse exceptions propagate to run().
		 */
		protected String UpdateWebService() throws Exception {
			String result = "";

			String SOAP_ACTION = nameSpace + methodName;
			SoapObject request = new SoapObject(nameSpace, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// ksoap2 flag for services that expect .NET-style encoding.
			envelope.dotNet = true;
			if (params != null && !params.isEmpty()) {
				Iterator<Map.Entry<String, Object>> items = params.entrySet().iterator();

				while (items.hasNext()) {
					Map.Entry<String, Object> hmEntry = items.next();
					request.addProperty(hmEntry.getKey().toString(), hmEntry.getValue());
				}
			}

			HttpTransportSE ht = new HttpTransportSE(url);
			try {

				ht.call(SOAP_ACTION, envelope);

				Object Obj = envelope.getResponse();

				if (!Obj.toString().equals("") && !Obj.toString().equals(null)
						&& !Obj.toString().equals("anyType{}")) {
					result = Obj.toString();
				}

			} catch (Exception e) {
				throw e;
			}
			return result;
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and can show dialogs.
	 */
	Handler handlerwdy = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:

				update_result = msg.getData().getString("update_result");

				// "Y" means success and "N" means rejected. Any other value, including "", shows
				// no dialog.
				if (update_result.trim().equals("Y")) {
					SharedPreferences user_pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor login = user_pref.edit();
					// Uses txt_newPW as filled by the last checkForm, which saves the password the
					// user submitted.
					login.putString("pass", txt_newPW);
					login.commit();

					new AlertDialog.Builder(UpdatePassword.this)
							.setTitle(UpdatePassword.this.getString(R.string.change_password))
							.setMessage(UpdatePassword.this.getString(R.string.upd_pwd_success))
							.setNeutralButton(UpdatePassword.this.getString(R.string.login_button_text),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									})
							.show();
				} else if (update_result.trim().equals("N")) {
					new AlertDialog.Builder(UpdatePassword.this)
							.setTitle(UpdatePassword.this.getString(R.string.login_error_message_title))
							.setMessage(UpdatePassword.this.getString(R.string.upd_pwd_fail2))
							.setNeutralButton(UpdatePassword.this.getString(R.string.login_button_text),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									})
							.show();
				}

				break;

			case 2:
				// Shows the exception message from HttpThread in a plain dialog whose button only
				// closes it.
				new AlertDialog.Builder(UpdatePassword.this).setTitle("Error:")
						.setMessage(msg.getData().getString("error"))
						.setNeutralButton("Close", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();

				break;
			}
		}
	};

}

// EndUpdatePassword Activity
