package com.lorbevik.nerinecove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;

public class LoginActivity extends Activity {

	Button btnlogin, btnterms, btnMgtOffice,btn_forgot_pw;
	EditText edituser, editpass;
	/**
	 * Raw result string from the last login attempt, as delivered in the handler's what=1 message.
	 */
	String login_result = "";

	HttpThread thread = null;
	Thread thread_ann = null;

	/**
	 * The credentials of the latest attempt. The handler reads them after the network call, when
	 * saving preferences, so they must be set before ResponseOnClickLogin runs.
	 */
	String login_id = "";
	String pass = "";

	String androidRegID;
	String sys_lang = "";
	/**
	 * Read from preferences in onCreate and written back on a successful login.
	 */
	String theme_id = "";

	/**
	 * Counts back presses and is never reset, so the second press exits no matter how much time
	 * has passed since the first.
	 */
	private int menu_back_count = 0;

	public static final String PREFS_NAME = "login";

	@Override
	public void onBackPressed() {
			
			// The first press only shows a toast; any later press finishes the activity and ends
			// the process.
			menu_back_count = menu_back_count+1;
			if(menu_back_count == 1)
			{
				Toast.makeText(LoginActivity.this, R.string.press_twice_to_exit, Toast.LENGTH_SHORT)
		        .show();
			}
			else{
				finish();
    	        moveTaskToBack(true); 
    	        System.exit(0); 
			}
		
	    
	}
	
	
	@SuppressWarnings("deprecation")
	protected void getRegID() {
		GCMRegistrar.checkDevice(LoginActivity.this);
		GCMRegistrar.checkManifest(LoginActivity.this);
		androidRegID = GCMRegistrar.getRegistrationId(LoginActivity.this);

		// A new registration is requested when there is no token yet or the server was never told
		// about it. register is asynchronous, so the id read next may still be empty; the token is
		// reported later through GCMIntentService.onRegistered.
		if (androidRegID.equals("") || !GCMRegistrar.isRegisteredOnServer(LoginActivity.this)) {
			GCMRegistrar.register(LoginActivity.this, "YOUR_GCM_SENDER_ID");
			androidRegID = GCMRegistrar.getRegistrationId(LoginActivity.this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	      
		
	}

	

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
		
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		// From API 24 the locale goes through a LocaleList. Both "zh" and an unset language map to
		// Traditional Chinese, and "en" maps to English.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Locale myLocale = null;
			if (settings.getString("lang", "").toString().equals("zh")) {
				myLocale = Locale.TRADITIONAL_CHINESE;
			}

			if (settings.getString("lang", "").toString().equals("en")) {
				myLocale = Locale.ENGLISH;
			}

			if (settings.getString("lang", "").toString().equals("")) {
				myLocale = Locale.TRADITIONAL_CHINESE;
			}
			conf.setLocale(myLocale);
			LocaleList localeList = new LocaleList(myLocale);
			LocaleList.setDefault(localeList);
			conf.setLocales(localeList);
			createConfigurationContext(conf);
			
		} else {
			if (settings.getString("lang", "").toString().equals("zh"))
				conf.locale = Locale.TRADITIONAL_CHINESE;

			if (settings.getString("lang", "").toString().equals("en"))
				conf.locale = Locale.ENGLISH;

			if (settings.getString("lang", "").toString().equals(""))
				conf.locale = Locale.TRADITIONAL_CHINESE;
		}
		SharedPreferences settings1 = getSharedPreferences("login", MODE_PRIVATE);
		theme_id = settings1.getString("theme", "").toString();
		// An absent theme falls back to "1", which the handler writes back to preferences after a
		// successful login.
		if (settings1.getString("theme", "") == "") {
			theme_id = "1";
		}
		// Auto-login when the remember box was ticked last time. The stored credentials are
		// submitted at once, and the result arrives later through handlerwdy.
		if (settings1.getString("logged", "").toString().equals("logged")) {
			login_id = settings1.getString("username", "").toString();
			pass = settings1.getString("pass", "").toString();
			ResponseOnClickLogin(login_id, pass);
		}

		
		// Applying the modified configuration before setContentView makes the layout inflate with
		// the chosen locale's strings.
		res.updateConfiguration(conf, res.getDisplayMetrics());
		setContentView(R.layout.login);
		
		
		 Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
	        tracker.send(new HitBuilders.EventBuilder()
	        .setCategory(CommonUtilities.ProjCode)
	        .setAction("Launch App")
	        .setLabel("Android")
	        .setValue(0)
	        .build());

		setTitle(R.string.app_title);



		


		btnlogin = (Button) findViewById(R.id.BtnLogin);
		edituser = (EditText) findViewById(R.id.EditTextUser);
		editpass = (EditText) findViewById(R.id.editPassword);
		btnterms = (Button) findViewById(R.id.btn_terms);
		btnMgtOffice = (Button) findViewById(R.id.btn_mangament);
		btn_forgot_pw = (Button) findViewById(R.id.btn_forgot_pw);

		SharedPreferences settings4 = getSharedPreferences("login", MODE_PRIVATE);
		String data = settings4.getString("username", "");
		String passdata = settings4.getString("pass", "");

		// These hold the saved credentials only when the last successful login had the box ticked;
		// otherwise the handler has blanked them.
		edituser.setText(data);
		editpass.setText(passdata);
		((CheckBox) findViewById(R.id.CheckBox01)).setChecked(settings4.getString("logged", "").equals("logged"));


		final Tracker tracker_login = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);

		editpass.setOnEditorActionListener(new TextView.OnEditorActionListener() {	
	        @Override
	        public boolean onEditorAction(TextView v, int actionId,
	                KeyEvent event) {
	            boolean handled = false;
	            // The Go key on the password keyboard submits the same way the login button does,
	            // but it logs a "Login" analytics action instead of "Launch App".
	            if (actionId == EditorInfo.IME_ACTION_GO) {

					login_id = edituser.getText().toString().trim();
					pass = editpass.getText().toString().trim();

					tracker_login.send(new HitBuilders.EventBuilder()
		            .setCategory("NC")
		            .setAction("Login")
		            .setLabel("Android")
		            .setValue(0)
		            .build());
					
					ResponseOnClickLogin(login_id, pass);
					handled = true;
	            }
	            return handled;
	        }
	    });
		

		final Tracker tracker_lunchApp1 = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
		btnlogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				login_id = edituser.getText().toString().trim();
				pass = editpass.getText().toString().trim();

				
		        tracker_lunchApp1.send(new HitBuilders.EventBuilder()
		        .setCategory("NC")
		        .setAction("Launch App")
		        .setLabel("Android")
		        .setValue(0)
		        .build());

				


				
				ResponseOnClickLogin(login_id, pass);
				

			}// end onClick

		});// End setOnClickListener

		btnterms.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intent2 = new Intent(LoginActivity.this,
						TermsActivity.class);
				// CLEAR_TOP reuses an existing TermsActivity in the task instead of stacking a
				// second one.
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}

		});

		btnMgtOffice.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intent1 = new Intent(LoginActivity.this,
						MgtOfficeActivity.class);
				startActivity(intent1);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				

			}

		});
		
		btn_forgot_pw.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View arg0) {
				
				Intent intent1 = new Intent(LoginActivity.this,ForgotPassword.class);
				startActivity(intent1);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}//end onclick
		});



	}// End oncreate

	
	@Override
	public void onStart() {
		
		super.onStart();

	}
	
	@Override
	public void onStop() {
		
		super.onStop();

	}
	
	/**
	 * Created as a field on the main thread, so it is bound to the main looper. That lets
	 * HttpThread hand results over for UI work and dialogs.
	 */
	Handler handlerwdy = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle b1 = msg.getData();
				login_result = b1.getString("login_result");

				// An empty result, meaning the server returned nothing or an empty element, skips
				// to the final else, which clears username and res_no and shows the login error.
				if (login_result != "") {
					CheckBox chk = (CheckBox) findViewById(R.id.CheckBox01);

					// Expected layout is status;res_no;token;app_ver. For example "Y;1001;abc;0"
					// gives status Y, res_no 1001, token abc and version 0.
					String[] result_split = login_result.split(";");

					String status = result_split[0];

					if (status.trim().equals("Y")) {
						String str_info = result_split[1];
						String str_tel = result_split[2];

						// res_no and token are stored in both branches because GCMIntentService
						// needs res_no. The remember box decides only whether the username and
						// password are kept.
						if (chk.isChecked()) {
							SharedPreferences getPrefs = getSharedPreferences(
									"login", MODE_PRIVATE);
							SharedPreferences.Editor getPrefsEditor = getPrefs
									.edit();
							getPrefsEditor.putString("username", login_id);
							getPrefsEditor.putString("pass", pass);
							getPrefsEditor.putString("res_no", str_info);
							getPrefsEditor.putString("token", str_tel);
							getPrefsEditor.commit();

						} else {
							SharedPreferences getPrefs = getSharedPreferences(
									"login", MODE_PRIVATE);
							SharedPreferences.Editor getPrefsEditor = getPrefs
									.edit();
							getPrefsEditor.putString("username", "");
							getPrefsEditor.putString("pass", "");
							getPrefsEditor.putString("res_no", str_info);
							getPrefsEditor.putString("token", str_tel);
							getPrefsEditor.commit();
						}

						// Store data for log out require

						SharedPreferences settings1 = getSharedPreferences(
								"login", MODE_PRIVATE);

						SharedPreferences.Editor editor1 = settings1.edit();

						editor1.putString("theme", theme_id);
						// This flag is what onCreate checks to start an automatic login next time.
						editor1.putString("logged", chk.isChecked() ? "logged" : "");
						
						editor1.commit();
						// Called after res_no is committed, so a registration callback that
						// follows can send it to the server.
						getRegID();

						// get_announce does network I/O, so it runs off the main thread. The join
						// then blocks the main thread until it finishes, which is bounded by the
						// transport's 2000 ms timeout, so announce_url is ready to read.
						thread_ann = new Thread("myable") {
							public void run() {
								try {
									get_announce("NC", str_info);
								} catch (Exception ex) {
									ex.printStackTrace();
								} finally {
									Log.i("stop", "stop");
									// The thread interrupts itself after its work is done, which
									// only sets its interrupt flag.
									thread_ann.interrupt();
								}
							}
						};

						thread_ann.start();
						try {
							thread_ann.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						SharedPreferences settings_test = getSharedPreferences(
								"login", MODE_PRIVATE);
						String str_annUrl = settings_test.getString(
								"announce_url", "").toString();
						Log.i("str_annUrl= ", str_annUrl);

						// A stored announcement URL leads to the Announce screen; otherwise
						// HomeActivity opens. Both paths go through the same version check.
						if (!str_annUrl.toString().equals("")
								&& !str_annUrl.toString().equals(null)
								&& !str_annUrl.toString().equals("anyType{}")) {
							String app_ver = result_split[3];

							// The server's version must equal the app_ver string resource, or be
							// "0" to skip the check. Otherwise an update dialog appears and the
							// user stays on this screen, because its button only dismisses it.
							if (app_ver.equals(getString(R.string.app_ver)) || app_ver.equals("0")) {
								Intent get_Intent2 = new Intent(
										LoginActivity.this, Announce.class);
								get_Intent2
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								startActivity(get_Intent2);
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							} else {
								new AlertDialog.Builder(LoginActivity.this)
										.setTitle(
												getString(R.string.app_update_title))
										.setMessage(
												getString(R.string.app_update))
										.setNeutralButton(
												getString(R.string.login_button_text),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}

												}).show();
							}

						} else {

							Intent get_Intent = new Intent(LoginActivity.this,
									HomeActivity.class);
							String app_ver = result_split[3];

							if (app_ver.equals(getString(R.string.app_ver)) || app_ver.equals("0")) {
								get_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(get_Intent);
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							} else {
								new AlertDialog.Builder(LoginActivity.this)
										.setTitle(
												getString(R.string.app_update_title))
										.setMessage(
												getString(R.string.app_update))
										.setNeutralButton(
												getString(R.string.login_button_text),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}

												}).show();
							}

						}
					} else if (status.trim().equals("R")) {
						
						SharedPreferences getPrefs = getSharedPreferences(
								"login", MODE_PRIVATE);
						SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
						getPrefsEditor.putString("reset_PW", "Y");
						getPrefsEditor.putString("username", login_id);
						getPrefsEditor.commit();
						
						Intent intent_PW = new Intent(
								LoginActivity.this,UpdatePassword.class);
						intent_PW.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_PW);
						overridePendingTransition(
								android.R.anim.fade_in,
								android.R.anim.fade_out);
						
						
					}else {
						SharedPreferences getPrefs = getSharedPreferences(
								"login", MODE_PRIVATE);
						SharedPreferences.Editor getPrefsEditor = getPrefs
								.edit();
						getPrefsEditor.putString("username", "");
						getPrefsEditor.putString("res_no", "");
						getPrefsEditor.commit();

						new AlertDialog.Builder(LoginActivity.this)
								.setTitle(
										getString(R.string.login_error_message_title))
								.setMessage(
										getString(R.string.login_error_message))
								.setNeutralButton(
										getString(R.string.login_button_text),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

											}

										}).show();
					}

				} else {
					SharedPreferences getPrefs = getSharedPreferences("login",
							MODE_PRIVATE);
					SharedPreferences.Editor getPrefsEditor = getPrefs.edit();
					getPrefsEditor.putString("username", "");
					getPrefsEditor.putString("res_no", "");
					getPrefsEditor.commit();

					new AlertDialog.Builder(LoginActivity.this)
							.setTitle(
									getString(R.string.login_error_message_title))
							.setMessage(getString(R.string.login_error_message))
							.setNeutralButton(
									getString(R.string.login_button_text),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}

									}).show();
				}

				break;
			// what=2 comes from an exception in HttpThread and shows its message text.
			case 2:
				new AlertDialog.Builder(LoginActivity.this)
						.setTitle("Error:")
						.setMessage(msg.getData().getString("error"))
						.setNeutralButton("Close",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}

								}).show();

				break;

			}
		}
	};

	public void ResponseOnClickLogin(String username, String password) {
		// A new HttpThread is created on each call, since a Thread object can be started only
		// once.
		thread = new HttpThread(handlerwdy);
		HashMap<String, Object> parms = new HashMap<String, Object>();

		try {

			parms.put("projCode", "NC");
			parms.put("resLogin", username);
			parms.put("resPassword", password);

		} catch (Exception e) {
			e.printStackTrace();
		}

		thread.doStart("https://ws.residence.example/WebService.asmx?WSDL", "http://tempuri.org/", "IsValidMember_token", parms);
	}// end ResponseOnClickLogin

	/**
	 * One-shot worker for a single SOAP call. doStart must run on the main thread because it shows
	 * the progress dialog before starting the thread.
	 */
	class HttpThread extends Thread {
		private Handler handle = null;
		String url = null;
		String nameSpace = null;
		String methodName = null;
		HashMap<String, Object> params = null;
		ProgressDialog progressDialog = null;

		public HttpThread(Handler handle) {
			this.handle = handle;
		}

		@SuppressWarnings("deprecation")
		public void doStart(String url, String nameSpace, String methodName,
				HashMap<String, Object> params) {
			this.url = url;
			this.nameSpace = nameSpace;
			this.methodName = methodName;
			this.params = params;
			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setTitle(getString(R.string.connect_msg));
			progressDialog.setMessage(getString(R.string.auth_msg));
			progressDialog.setIndeterminate(true);
			// Cancel only closes the dialog; the request keeps running and its result is still
			// delivered to the handler.
			progressDialog.setButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							progressDialog.cancel();
						}
					});
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						public void onCancel(DialogInterface dialog) {

						}
					});
			progressDialog.show();
			start();
		}

		@SuppressWarnings("deprecation")
		protected String LoginWebService() throws Exception {
			String strRet = "";
			String SOAP_ACTION = this.nameSpace + this.methodName;
			SoapObject request = new SoapObject(this.nameSpace, this.methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			if (null != this.params && !this.params.isEmpty()) {
				// Each map entry becomes one request property. HashMap gives no fixed order, so
				// the service must match parameters by name.
				for (Map.Entry<String, Object> entry : this.params.entrySet()) {
					request.addProperty(entry.getKey().toString(),
							entry.getValue());
				}
			}

			envelope.setOutputSoapObject(request);

			HttpsTransportSE transport = new HttpsTransportSE("ws.residence.example", 443, "/WebService.asmx", 2000);
			transport.debug = true;
			try {
				transport.call(SOAP_ACTION, envelope);
				Object obj = envelope.getResponse();
				// An empty result, or ksoap2's "anyType{}" rendering of an empty element, leaves
				// strRet as "". Callers treat that as a failed login.
				if (!obj.toString().equals("") && !obj.toString().equals(null)
						&& !obj.toString().equals("anyType{}"))
					strRet = obj.toString();
			} catch (Exception e) {
				// Rethrowing lets run turn any transport or parse failure into a what=2 message.
				throw e;

			}

			return strRet;
		}

		public void run() {
			super.run();
			try {
				String result = "";

				result = LoginWebService();

				// Both branches send the same what=1 message; the handler tells an empty result
				// apart from a real one.
				if (result != "") {

					progressDialog.dismiss();
					Message msg = handle.obtainMessage();
					Bundle b = new Bundle();
					msg.what = 1;
					b.putString("login_result", result);
					msg.setData(b);
					handle.sendMessage(msg);

				} else {
					progressDialog.dismiss();
					Message msg = handle.obtainMessage();
					Bundle b = new Bundle();
					msg.what = 1;
					b.putString("login_result", result);
					msg.setData(b);
					handle.sendMessage(msg);
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				Message msg = handle.obtainMessage();
				Bundle b = new Bundle();
				msg.what = 2;
				b.putString("error", e.getMessage());
				msg.setData(b);
				handle.sendMessage(msg);
			}
		}
	}

	Runnable myable = new Runnable() {

		public void run() {

		}

	};

	/**
	 * Fetches the announcement URL for this resident. The language defaults to "zh" here, while
	 * GCMIntentService falls back to the device locale.
	 */
	public void get_announce(String proCode, String resNo) {
		String method_name = "get_apps_announcement";
		String SOAP_ACTION = "http://tempuri.org/" + method_name;
		SoapObject request = new SoapObject("http://tempuri.org/",	method_name);

		SharedPreferences settings4 = getSharedPreferences("login", MODE_PRIVATE);
		String get_lang = settings4.getString("lang", "").toString();
		if (settings4.getString("lang", "").toString().equals("")) {
			get_lang = "zh";
		}

		request.addProperty("projCode", proCode);
		request.addProperty("resNo", resNo);
		request.addProperty("lang", get_lang);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpsTransportSE androidHttpTransport = new HttpsTransportSE("ws.residence.example", 443, "/WebService.asmx", 2000);

		androidHttpTransport.debug = true;

		try {

			androidHttpTransport.call(SOAP_ACTION, envelope);

			// The cast expects a primitive response; any other type throws, which is caught below
			// like a network error.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			if (!response.toString().equals("") && !response.toString().equals(null)
					&& !response.toString().equals("anyType{}")) {
				String str_url = "";
				str_url = response.toString();

				Log.i("Announce", "response " + response);

				// The URL is stored only when non-empty. On any failure preferences are left as
				// they were, and the caller reads announce_url regardless.
				SharedPreferences setPrefs = getSharedPreferences("login", MODE_PRIVATE);
				SharedPreferences.Editor setPrefsEditor = setPrefs.edit();
				setPrefsEditor.putString("announce_url", str_url);
				setPrefsEditor.commit();

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
