/*
 * Lets a user request a password reset by entering an identifier; an email address is sent by
 * email and anything else by SMS. Submitting from the keyboard Go action or from the button logs
 * an analytics event and calls ResponseOnClick, which builds the SOAP parameters and hands them to
 * a fresh HttpThread. The thread shows a progress dialog, calls the service off the main thread,
 * and posts the outcome back through handlerwdy. The handler then shows a result or error dialog
 * on the main thread. The display language comes from the shared "login" preferences, as on the
 * other screens.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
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
import java.util.Locale;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;

public class ForgotPassword extends Activity {
	TextView lb_forgot_pw_title,lbl_return_forgot_msg;
	EditText EditTextId;
	Button btn_forgot_submit;
	/**
	 * Replaced on every submit because a Thread can be started only once.
	 */
	HttpThread thread =null;
	/**
	 * Last result string received from the service; only the handler writes it.
	 */
	String result="";
	public static final String PREFS_NAME = "login";
	
	/**
	 * The handler is created on the activity's thread, so messages posted from HttpThread are
	 * handled on the UI thread, where dialogs can be shown. what 1 carries the service result
	 * under update_result, and what 2 carries an exception message under error.
	 */
	Handler handlerwdy = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			final AlertDialog.Builder dialog1;

			switch (msg.what) 
			{
			case 1:
				Bundle b = msg.getData();
				result = b.getString("update_result");
				// "Y" shows the recover_success dialog and "N" the upd_pwd_fail2 dialog. Any other
				// value, including the empty string sent when the service returned nothing, shows
				// no dialog at all.
				if(result.trim().equals("Y"))
				{
					dialog1 = new AlertDialog.Builder(ForgotPassword.this)
							.setTitle(getString(R.string.forgot_pw_title))
							.setMessage(getString(R.string.recover_success))							
							.setNeutralButton(getString(R.string.login_button_text),
									new DialogInterface.OnClickListener() {

										// The button has no action of its own; tapping it just
										// closes the dialog.
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									});
					
					dialog1.show();
				}
				else if(result.trim().equals("N"))
				{
					dialog1 = new AlertDialog.Builder(ForgotPassword.this)
							.setTitle(getString(R.string.login_error_message_title))
							.setMessage(getString(R.string.upd_pwd_fail2))							
							.setNeutralButton(getString(R.string.login_button_text),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									});
								
					dialog1.show();
				}
				break;
			case 2:				
				// Shows the exception text captured in HttpThread.run; that text is null when the
				// exception carried no message.
				dialog1 = new AlertDialog.Builder(ForgotPassword.this)
						.setTitle("Error:")
						.setMessage(
								msg.getData().getString("error"))
						.setNeutralButton("Close",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								});

				dialog1.show();

				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_pw);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		// Uses the same language mapping as the announcement screen. It runs after setContentView,
		// so it affects the strings set below by resource id but not text already inflated from
		// the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Locale locale = null;

			if(settings.getString("lang", "").toString().equals("zh"))
			{
				locale = Locale.TRADITIONAL_CHINESE;
			}

			if(settings.getString("lang", "").toString().equals("en"))
			{
				locale = Locale.ENGLISH;
			}
			if(settings.getString("lang", "").toString().equals("")){
				locale = Locale.TRADITIONAL_CHINESE;
			}
			config.setLocale(locale);
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			config.setLocales(localeList);
			createConfigurationContext(config);

		}else{
			if(settings.getString("lang", "").toString().equals("zh"))
			{
				config.locale = Locale.TRADITIONAL_CHINESE;
			}

			if(settings.getString("lang", "").toString().equals("en"))
			{
				config.locale = Locale.ENGLISH;

			}
		}
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		lb_forgot_pw_title = (TextView) findViewById(R.id.lb_forgot_pw_title);
		EditTextId = (EditText) findViewById(R.id.EditTextId);
		lbl_return_forgot_msg = (TextView) findViewById(R.id.lbl_return_forgot_msg);
		btn_forgot_submit = (Button) findViewById(R.id.btn_forgot_submit);
		
		// Labels are set in code after the configuration update so that they pick up the saved
		// language.
		lb_forgot_pw_title.setText(R.string.forgot_pw_title);
		EditTextId.setHint(R.string.login_id);
		btn_forgot_submit.setText(R.string.submit);
		
		setTitle(R.string.app_title);

		Tracker mTracker = GoogleAnalytics.getInstance(ForgotPassword.this)
				.newTracker(R.xml.app_tracker);

		// The keyboard's Go key submits the same way the button does; returning false for other
		// actions leaves them to default handling.
		EditTextId.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_GO) {
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory(CommonUtilities.ProjCode)
							.setAction("RecoverPW").setLabel("Android")
							.setValue(0).build());
					ResponseOnClick(EditTextId.getText().toString().trim());
					handled = true;
				}
				return handled;
			}
		});

		// A second tracker is built for the button, and both listeners send the same RecoverPW
		// event.
		Tracker mTracker1 = GoogleAnalytics.getInstance(ForgotPassword.this)
				.newTracker(R.xml.app_tracker);
		btn_forgot_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mTracker1.send(new HitBuilders.EventBuilder()
						.setCategory(CommonUtilities.ProjCode)
						.setAction("RecoverPW").setLabel("Android").setValue(0)
						.build());
				ResponseOnClick(EditTextId.getText().toString().trim());
			}
		});

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login_menu, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_home:
			// The home item finishes this screen and returns to LoginActivity with CLEAR_TOP and a
			// fade transition.
			finish();

			Intent intent = new Intent(this, LoginActivity.class);

			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public void ResponseOnClick(String resNoOrMail) {
		thread = new HttpThread(handlerwdy);
		String notifyChannel = CommonUtilities.isValidEmailAddress(resNoOrMail)?"EMAIL":"SMS";
		
        HashMap<String, Object> m = new HashMap<String, Object>();
        try {
        	m.put("projCode", CommonUtilities.ProjCode);
     			m.put("notify_channel",notifyChannel);
     			m.put("notify_destination",resNoOrMail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The namespace followed directly by this method name forms the SOAP action used in
        // ForgotPWWebService.
        thread.doStart("https://portal.example/WebService.asmx?WSDL", "http://tempuri.org/",
                "res_password_reset_request", m);

    }
	
	/**
	 * Each instance runs one SOAP call. doStart stores the target and parameters, shows the
	 * progress dialog on the caller's thread, then starts the thread. run reports back only
	 * through the handler given to the constructor.
	 */
	class HttpThread extends Thread {

        //---declare handler---
        private Handler handle = null;
        //---declare URL to be called---
        String url = null;
        //---declare namespace ---
        String nameSpace = null;
        //---declare method to be called---
        String methodName = null;
        //---declare parameters---
        HashMap<String, Object> params = null;

        /**
         * Created in doStart and dismissed by run on every path, whether success, empty reply or
         * exception.
         */
        ProgressDialog progressDialog = null;

        public HttpThread(Handler h) {

            //---represents the handler---
            handle = h;
        }

        public void doStart(String url, String ns, String method, HashMap<String, Object> m) {
            //---initialize the URL, namespace,method and parameters---
            this.url = url;
            this.nameSpace = ns;
            this.methodName = method;
            this.params = m;

                progressDialog = new ProgressDialog(ForgotPassword.this);
                progressDialog.setTitle(getString(R.string.connect_msg));
                progressDialog.setMessage(getString(R.string.auth_msg));
                progressDialog.setIndeterminate(true);
                // Cancel only closes the dialog; the request keeps running, and its result still
                // reaches the handler.
                progressDialog.setButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.cancel();
                    }
                });
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                    }
                });

                progressDialog.show();

            // The dialog is shown before start so that it is on screen before the network call can
            // finish.
            start();
        }

        protected String ForgotPWWebService() throws Exception {
            // The SOAP action is the namespace followed by the method name, with no separator
            // between them.
            SoapObject request = null;
            //---declare the SOAP action---
            String SOAP_ACTION = nameSpace + methodName;
            //---create a new SoapObject---
            request = new SoapObject(nameSpace, methodName);

            SoapSerializationEnvelope envelope = null;

            //create SoapSerializationEnvelope
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet tells ksoap2 to encode the request in the form that .NET services expect.
            envelope.dotNet = true;
            if (this.params != null && !this.params.isEmpty()) {

                // Each map entry becomes a request property; their order follows HashMap
                // iteration, not the order in which they were put.
                for (Map.Entry<String, Object> entry : this.params.entrySet()) {
                    request.addProperty(entry.getKey().toString(), entry.getValue());
                }
            }
            envelope.bodyOut = request;
            HttpsTransportSE ht = null;
            // Connects over HTTPS on port 443 with a 2000 ms timeout; the call blocks this thread
            // until a reply arrives or the call fails.
            ht = new HttpsTransportSE("portal.example", 443, "/WebService.asmx", 2000);

            ht.debug = false;
            try {
                //---call the web service; this is a blocking call---
                ht.call(SOAP_ACTION, envelope);
                //---get the response---
                Object response = envelope.getResponse();
                // An empty reply, or "anyType{}" (what ksoap2 gives for an empty element), falls
                // through to return "".
                if (!response.toString().equals("") && !response.toString().equals(null) &&!response.toString().equals("anyType{}")) {
                    return response.toString();
                }
            } catch (Exception e) {
                // Failures propagate to run, which reports them as message 2.
                throw e;
            }
            return "";
        }

        @Override
        public void run() {
            try {
                String resault = ForgotPWWebService();

                // Both branches post message 1 with the result, so an empty reply reaches the
                // handler as "" and shows no dialog.
                if (resault != "") {
                        progressDialog.dismiss();
                        //---notify the handler that the web service returned a response---
                        Message msg = handle.obtainMessage();
                        Bundle b = new Bundle();
                        msg.what = 1;
                        b.putString("update_result", resault);
                        msg.setData(b);
                        //add the message to the message queue of the handler

                        handle.sendMessage(msg);
                } else {
                        progressDialog.dismiss();
                        //---notify the handler that the web service returned a response---
                        Message msg = handle.obtainMessage();
                        Bundle b = new Bundle();
                        msg.what = 1;
                        b.putString("update_result", resault);
                        msg.setData(b);
                        //add the message to the message queue of the handler

                        handle.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception, including a timeout, dismisses the dialog and posts message 2
                // with the exception's message.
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

}
