/*
 * Lets a signed-in resident register an email address or an eight-character phone number for
 * password-reset notices, and then confirm it with a verification code sent there. onCreate sets
 * the locale from the saved "lang" preference, wires the form, and on a background thread asks the
 * SOAP service whether a registration already exists. Each button builds a parameter map and hands
 * it to a fresh HttpThread, which shows a progress dialog, calls the service and posts the reply
 * to handlerReg, handlerVer or handlerRegRenwToken. Those handlers run on the UI thread, write the
 * outcome into the shared "login" preferences and update the labels. A "tokenInvalid" reply to
 * registration asks for the password and retries through the renew-token call, whose reply carries
 * a fresh token.
 */
package com.lorbevik.nerinecove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;

public class RegResidentInfo extends Activity {
	/**
	 * Set once in onCreate from isOnline(); only the initial enquiry in getRegister depends on it,
	 * and the two submit buttons send requests without checking it.
	 */
	public boolean conn_status = false;
	TextView lbl_return_msg, lbl_return_msg1;
	EditText EditTextEmail, EditTextVerCode;
	TextView lb_reg_info_title;
	Button btn_reg_submit, btn_ver_submit;

	RadioGroup radGrp_type;
	RadioButton rad_email, rad_phone;
	//Shared preferences name
	public static final String PREFS_NAME = "login";

	/**
	 * Holds the most recent request thread; every submit replaces it with a new HttpThread,
	 * because a Java Thread can only be started once.
	 */
	HttpThread thread = null;
	/**
	 * str_regInfo and notify_channel are filled by the register button and read later by the reply
	 * handlers, so a handler always sees the values from the latest submit; res_no is loaded from
	 * preferences in onCreate; result holds the last raw service reply.
	 */
	String str_regInfo, notify_channel,res_no,result="";

	Thread get_reg_thread = null;

	/**
	 * Receives the empty message that getRegister posts after an enquiry and only applies the
	 * default Handler behaviour; the labels are already set through runOnUiThread.
	 */
	private Handler regHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

		}
	};

	/**
	 * Keeps the single text box in step with the chosen channel, because the same EditTextEmail
	 * holds either an email address or a phone number.
	 */
	private RadioGroup.OnCheckedChangeListener radGrpTypeOnCheckedChange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId)
			{
				case R.id.rad_email:
					//Change hint message when textbox for email
					EditTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					// The hint and input type must change together so that the keyboard and the
					// prompt match the format the register button will check.
					EditTextEmail.setHint(R.string.office_email_title);

					break;
				case R.id.rad_phone:
					//Change hint message when textbox for phone no
					EditTextEmail.setInputType(InputType.TYPE_CLASS_PHONE);
					EditTextEmail.setHint(R.string.res_phone_no);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Handles the reply to ResponseOnClickRegRenewToken. what 1 carries "update_result" and what 2
	 * carries "error" from HttpThread.run.
	 */
	Handler handlerRegRenwToken = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
            case 1: //ok
                    Bundle b = msg.getData();
                    result = b.getString("update_result");
                    // "tokenInvalid" here means the password typed into the prompt was rejected,
                    // so an invalid-password message is shown instead of prompting again.
                    if(result.trim().equals("tokenInvalid"))
                    {
						//Show reponse message using alert message box if have error
						AlertDialog alertDialog = new AlertDialog.Builder(
								RegResidentInfo.this).create();

						alertDialog.setTitle(getString(R.string.login_error_message_title));
						alertDialog.setMessage(getString(R.string.password_invalid));
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							} });

						alertDialog.show();
                    	
                    }else
                    {
						// Any other reply is read as "flag;token", for example "Y;abc" gives
						// temp_re "Y" and temp_str "abc"; the part after the semicolon is the new
						// session token. A reply without one is shown as an error below.
						String[] result_list = result.split(";");
						String temp_re = result_list[0];
						String temp_str = result_list.length > 1 ? result_list[1] : "";

						if (temp_re.trim().equals("Y") )
						{
							// Saves the same registration state as handlerReg and also replaces
							// the stored "token", so later calls from ResponseOnClickReg and
							// ResponseOnClickVer send the renewed token.
							SharedPreferences settings =  getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("reg_info", str_regInfo);
							editor.putString("sent_reg", "Y");
							editor.putString("sent_vaild", "N");
							editor.putString("notify_channel", notify_channel);
							editor.putString("token", temp_str);
							// Commit the edits!
							editor.commit();
							if(notify_channel.equals("SMS"))
							{
								// For an 8-character phone number such as "12345678", characters 2
								// to 4 ("345") are taken, and replace turns every occurrence of
								// them into "*****", giving "12*****678".
								String temp_str1 = str_regInfo.substring(2,5);
								lbl_return_msg.setText(getString(R.string.not_vaild_msg)+" "+ str_regInfo.replace(temp_str1, "*****"));

							}else
							{
								// Emails keep their first three and last four characters; see
								// maskString for a worked example.
								lbl_return_msg.setText(getString(R.string.not_vaild_msg)+" "+ maskString(str_regInfo,3,str_regInfo.length()-4,'*'));
							}

							//Show success message using alert message box
							AlertDialog alertDialog = new AlertDialog.Builder(
									RegResidentInfo.this).create();

							alertDialog.setTitle(getString(R.string.res_reg_info));
							alertDialog.setMessage(getString(R.string.reg_res_success));
							alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									return;
								} });

							alertDialog.show();

						}else
						{
							//Report error message if have
							AlertDialog alertDialog = new AlertDialog.Builder(
									RegResidentInfo.this).create();

							alertDialog.setTitle(getString(R.string.login_error_message_title));
							alertDialog.setMessage(result);
							alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									return;
								} });

							alertDialog.show();
						}
                    }
                    break;
            // what 2 comes from an exception in HttpThread, and the dialog shows that exception's
            // message.
            case 2: //error
                    AlertDialog alertDialog = new AlertDialog.Builder(
                    	RegResidentInfo.this).create();

                    alertDialog.setTitle("Error:");
                    alertDialog.setMessage(msg.getData().getString("error"));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                          return;
                       } });

                    alertDialog.show();

                    break;
          }
		}
	};
	/**
	 * Handles the reply to ResponseOnClickReg: "Y" records the registration, "tokenInvalid" asks
	 * for the password to renew the session, and any other text is shown as an error.
	 */
	Handler handlerReg = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
            case 1: //ok
                    Bundle b = msg.getData();
                    result = b.getString("update_result");
                    if(result.trim().equals("Y"))
                    {
						// sent_reg Y and sent_vaild N mark a registration that is still waiting
						// for its verification code; handlerVer later reverses both flags.
						SharedPreferences settings =  getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("reg_info", str_regInfo);
						editor.putString("sent_reg", "Y");
						editor.putString("sent_vaild", "N");
						editor.putString("notify_channel", notify_channel);
						// Commit the edits!
						editor.commit();
						// Uses the channel chosen at submit time to mask the shown value,
						// following the same masking rules as handlerRegRenwToken.
						if(notify_channel.equals("SMS"))
						{
							String temp_str = str_regInfo.substring(2,5);
							lbl_return_msg.setText(getString(R.string.not_vaild_msg)+" "+ str_regInfo.replace(temp_str, "*****"));

						}else
						{
							lbl_return_msg.setText(getString(R.string.not_vaild_msg)+" "+ maskString(str_regInfo,3,str_regInfo.length()-4,'*'));
						}

						//Show success message using alert message box
						AlertDialog alertDialog = new AlertDialog.Builder(
								RegResidentInfo.this).create();

						alertDialog.setTitle(getString(R.string.res_reg_info));
						alertDialog.setMessage(getString(R.string.reg_res_success));
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							} });

						alertDialog.show();

                    }else
					{
						// The session token sent with the request was rejected, so the resident is
						// asked for the password; ResponseOnClickRegRenewToken then sends it
						// together with the pending destination.
						if(result.trim().equals("tokenInvalid"))
						{

							AlertDialog.Builder builder = new AlertDialog.Builder(RegResidentInfo.this);
							builder.setTitle(getString(R.string.res_reg_info));

							String message = getString(R.string.enter_pass);

							builder.setMessage(message);

							// Set up the input
							final EditText input = new EditText(RegResidentInfo.this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);

							input.setLayoutParams(lp);
							// Specify the type of input expected;
							input.setHint(getString(R.string.password));
							// The flag pair masks the typed characters, just like a password
							// field.
							input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);




							builder.setView(input);

							// Set up the buttons
							builder.setPositiveButton(getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String res_pass = input.getText().toString();
									// An empty password never reaches the service; an error alert
									// is shown instead, and the resident has to submit again to
									// get the prompt back.
									if(res_pass.length()!=0)
									{

										//Call webservice to renew the session token with the entered password
										ResponseOnClickRegRenewToken(str_regInfo, res_pass, notify_channel);
									}else
									{
										String message = getString(R.string.pls_enter)+" "+getString(R.string.password);
										//Show missing password alert message
										AlertDialog alertDialog = new AlertDialog.Builder(
												RegResidentInfo.this).create();

										alertDialog.setTitle(getString(R.string.login_error_message_title));
										alertDialog.setMessage(message);
										alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												return;
											} });

										alertDialog.show();

									}
								}
							});
							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								    return;
								}
							 });

							builder.show();
						}else
						{
							//Report error message if have
							AlertDialog alertDialog = new AlertDialog.Builder(
                    	RegResidentInfo.this).create();

							alertDialog.setTitle(getString(R.string.login_error_message_title));
							alertDialog.setMessage(result);
							alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									return;
								} });

							alertDialog.show();
						}
					}
                    break;
            case 2: //error
                    AlertDialog alertDialog = new AlertDialog.Builder(
                    	RegResidentInfo.this).create();

                    alertDialog.setTitle("Error:");
                    alertDialog.setMessage(msg.getData().getString("error"));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                          return;
                       } });

                    alertDialog.show();

                    break;
          }
		}	
	};
	
	/**
	 * Handles the reply to ResponseOnClickVer. On "Y" the registration is confirmed; any other
	 * text is shown as an error.
	 */
	Handler handlerVer = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
            case 1: //ok
                    Bundle b = msg.getData();
                    result = b.getString("update_result");
                    // Only an exact "Y" after trimming counts as success; an empty reply falls
                    // through to the error dialog with an empty message.
                    if(result.trim().equals("Y"))
                    {
						//Get preferences shared using preferences name
						SharedPreferences settings1 =  getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editor1 = settings1.edit();
						// Reverses the flags written at registration: sent_reg becomes N and
						// sent_vaild becomes Y.
						editor1.putString("sent_reg", "N");
						editor1.putString("sent_vaild", "Y");
						editor1.putString("notify_channel", notify_channel);
						// Commit the edits!
						editor1.commit();
						if(notify_channel.equals("SMS"))
						{
							// The shown destination is read back from the saved "reg_info" rather
							// than from the text box, so it is the value that was registered.
							String temp_str1 = settings1.getString("reg_info", "").toString().substring(2,5);
							lbl_return_msg1.setText(getString(R.string.vaild_msg)+" "+
									settings1.getString("reg_info", "").toString().replace(temp_str1,"*****"));

						}else
						{
							// The end index is length minus 4, so the last four characters stay
							// visible.
							lbl_return_msg1.setText(getString(R.string.vaild_msg)+" "+
									maskString(settings1.getString("reg_info", "").toString(),3,settings1.getString("reg_info", "").toString().length()-4,'*'));
						}

						//Show success message using alert message box
						AlertDialog alertDialog = new AlertDialog.Builder(
								RegResidentInfo.this).create();

						alertDialog.setTitle(getString(R.string.change_password));
						alertDialog.setMessage(getString(R.string.reg_res_success));
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							} });

						alertDialog.show();

                    }else
					{
						//Report error message if have
						AlertDialog alertDialog = new AlertDialog.Builder(
                    	RegResidentInfo.this).create();

						alertDialog.setTitle(getString(R.string.login_error_message_title));
						alertDialog.setMessage(result);
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							} });

						alertDialog.show();
					}
                    break;
            case 2: //error
                    AlertDialog alertDialog = new AlertDialog.Builder(
                    	RegResidentInfo.this).create();

                    alertDialog.setTitle("Error:");
                    alertDialog.setMessage(msg.getData().getString("error"));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                          return;
                       } });

                    alertDialog.show();

                    break;
          }
		}	
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_info);

		//Get preferences to keep persistent user details if have
		SharedPreferences settings_global;
		// All persistent state for this screen lives in the "login" preferences: username, token,
		// lang and res_no are read, and reg_info, sent_reg, sent_vaild, notify_channel and token
		// are written.
		settings_global = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		//Set localization
		Resources res = getResources();
		// The configuration is changed in place and then applied with updateConfiguration further
		// down, before any view text is set, so that the strings loaded afterwards use the chosen
		// language.
		Configuration conf = res.getConfiguration();
		//Check the android version
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

			//If version >= 24 then apply the following setting
			Locale locale = null;
			// On API 24 and later, "zh" or an empty value selects Traditional Chinese and "en"
			// selects English.
			if(settings_global.getString("lang", "").toString().equals("zh"))
			{
				locale = Locale.TRADITIONAL_CHINESE;

			}
			if(settings_global.getString("lang", "").toString().equals("en"))
			{
				locale = Locale.ENGLISH;
			}
			if(settings_global.getString("lang", "").toString().equals("")) {
				locale = Locale.TRADITIONAL_CHINESE;
			}
			// The same locale is also installed as the default LocaleList for the process.
			conf.setLocale(locale);
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			conf.setLocales(localeList);

			this.createConfigurationContext(conf);

		}else
		{
			//If version < 24, apply the following setting
			if(settings_global.getString("lang", "").toString().equals("zh"))
				conf.locale = Locale.TRADITIONAL_CHINESE;
			// Below API 24, only "zh" and "en" change the locale; an empty value leaves the
			// current configuration locale in place.
			if(settings_global.getString("lang", "").toString().equals("en"))
				conf.locale = Locale.ENGLISH;
		}

		// res_no is read once here and sent only by ResponseOnClickRegRenewToken.
		res_no = settings_global.getString("res_no","").toString();
		res.updateConfiguration(conf, res.getDisplayMetrics());

		//Bind the Label view
		lb_reg_info_title = (TextView) findViewById(R.id.lb_reg_info_title);
		lbl_return_msg = (TextView) findViewById(R.id.lbl_return_msg);
		lbl_return_msg1 = (TextView) findViewById(R.id.lbl_return_msg1);
		//Bind the Edit text view
		EditTextEmail = (EditText)findViewById(R.id.EditTextEmail);
		EditTextVerCode = (EditText)findViewById(R.id.EditTextVerCode);
		//Bind the radio group
		radGrp_type= (RadioGroup) findViewById(R.id.radGrp_type);
		//Bind the radio button view
		rad_email = (RadioButton) findViewById(R.id.rad_email);
		rad_phone = (RadioButton) findViewById(R.id.rad_phone);
		//Bind the button view
		btn_reg_submit = (Button) findViewById(R.id.btn_reg_submit);
		btn_ver_submit = (Button) findViewById(R.id.btn_ver_submit);

		//Set title and text for all view
		lb_reg_info_title.setText(R.string.res_reg_info);
		EditTextEmail.setHint(R.string.office_email_title);
		EditTextVerCode.setHint(R.string.ver_code);
		rad_email.setText(R.string.office_email_title);
		rad_phone.setText(R.string.res_phone_no);
		btn_reg_submit.setText(R.string.submit);
		btn_ver_submit.setText(R.string.btn_ver);
		//Set hint depend on radio button has click
		//If email had check then set textbox input format
		//If phone no has check then set textbox input format
		radGrp_type.check(R.id.rad_email);
		// The default button is checked before the listener is attached, so the listener does not
		// fire for the first selection; the email hint is set directly above instead.
		radGrp_type.setOnCheckedChangeListener(radGrpTypeOnCheckedChange);
		setTitle(R.string.app_title);

		//Verify network connection
		//If conn_status=true, network is connected
		//If conn_status=false, network is not connected
		conn_status = isOnline();

		//Create client Thread
		if(conn_status){
			// The enquiry runs off the UI thread because the SOAP call blocks on the network;
			// getRegister moves its label updates back to the UI thread with runOnUiThread.
			get_reg_thread = new Thread() {
				public void run() {
					//Call service to get reset information details
					try {
						getRegister();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			get_reg_thread.start();
		}

		//Get global Tracker object.
		Tracker mTracker;
		//Get Google Analytics instance
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        //Set code for app_tracker
		mTracker = analytics.newTracker(R.xml.app_tracker);

		//Reset password button
		btn_reg_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The value is trimmed before validation and is kept in str_regInfo, where the
				// reply handlers read it for saving and masking.
				str_regInfo = EditTextEmail.getText().toString().trim();
				
				// The phone radio button selects "SMS" and anything else selects "EMAIL". An SMS
				// value must pass isAlphanumeric and be exactly 8 characters long, so "1234567" is
				// rejected and "12345678" is accepted.
				if(rad_phone.isChecked())
				{
					notify_channel = "SMS";	                                            						
				}else
				{
					notify_channel = "EMAIL";
				}

				//Verify email address if email is check
				if(!CommonUtilities.isValidEmailAddress(str_regInfo) && notify_channel.equals("EMAIL"))
				{
					//Show email format error message
					AlertDialog alertDialog = new AlertDialog.Builder(
							RegResidentInfo.this).create();

					alertDialog.setTitle(getString(R.string.login_error_message_title));
					alertDialog.setMessage(getString(R.string.wrong_email_format));
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						} });

					alertDialog.show();

				}else if(notify_channel.equals("SMS") && (!CommonUtilities.isAlphanumeric(str_regInfo) || str_regInfo.length()!= 8))
				{
					//Show phone format error message
					AlertDialog alertDialog = new AlertDialog.Builder(
							RegResidentInfo.this).create();

					alertDialog.setTitle(getString(R.string.login_error_message_title));
					alertDialog.setMessage(getString(R.string.wrong_phone_format));
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						} });

					alertDialog.show();

					return;
				}else
				{

					// The analytics event is sent only after validation passes and just before the
					// request is started.
					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("NC")
							.setAction("RegPW")
							.setLabel("Android")
							.setValue(0)
							.build());

					//Call service to send user register information system
					ResponseOnClickReg(str_regInfo,notify_channel);

				}
				
			}
        
		});
		
		
		btn_ver_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The code is checked untrimmed for emptiness, then trimmed before it is sent.
				String str_ver_code = EditTextVerCode.getText().toString();

				//Verify user send verification code or not
				if(str_ver_code.length()==0)
				{
					//Return error message if verification code is empty
					AlertDialog alertDialog = new AlertDialog.Builder(
							RegResidentInfo.this).create();

					alertDialog.setTitle(getString(R.string.login_error_message_title));
					alertDialog.setMessage(getString(R.string.pls_enter)+getString(R.string.ver_code));
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.login_button_text), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						} });

					alertDialog.show();
				}else
				{

					// The trimmed code goes to ResponseOnClickVer as its only argument; the
					// destination and channel for that request come from preferences, not from
					// this form.
					str_regInfo = EditTextVerCode.getText().toString().trim();

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("NC")
							.setAction("VerPW")
							.setLabel("Android")
							.setValue(0)
							.build());

					//Verify user send verification code to check any match with remote system
					ResponseOnClickVer(str_regInfo);
				}
			}
        
		});

	}

	//Check whether a network connection is available or being established
	public boolean isOnline() {
		// Returns true when a network is connected or still connecting, and false when there is no
		// active network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The options menu comes from the login menu resource; only menu_home is handled here.
		inflater.inflate(R.menu.login_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
			// Handle item selection
	        switch (item.getItemId()) {
	        case R.id.menu_home:
	        	// This screen is finished, and CLEAR_TOP brings an existing LoginActivity to the
	        	// front and closes any activities above it.
	        	finish();	        	
	        	Intent i = new Intent(RegResidentInfo.this, LoginActivity.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(i);
			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        	return true;

	        default:
	            return super.onOptionsItemSelected(item);
	        }
		
	}
	
	/**
	 * Replaces characters from index start up to, but not including, index end with maskChar. A
	 * null or empty input gives "", start is raised to 0, and end is capped at the length.
	 */
	private static String maskString(String strText, int start, int end, char maskChar) {

		if(strText == null || strText.equals(""))
				return "";

		if(start < 0)
				start = 0;

		if( end > strText.length() )
			end = strText.length();

		// Example: "abcdefghij" called with start 3 and end 10-4=6 gives maskLength 3 and the
		// result "abc***ghij".
		int maskLength = end - start;

		// A 7-character input called with end = length-4 = 3 and start 3 gives 0, and a shorter one
		// less than 0; both are returned unchanged.
		if(maskLength <= 0)
			return strText;

		StringBuilder sbMaskString = new StringBuilder(maskLength);

		for(int i = 0; i < maskLength; i++){
			sbMaskString.append(maskChar);
		}

		// The tail starts at start+maskLength, which equals end, so the string keeps its original
		// length.
		return strText.substring(0, start) + sbMaskString.toString() + strText.substring(start + maskLength);
	}
	
	
    /**
     * Renews the session with the resident's password and re-sends the pending registration
     * (channel and destination) in the same request; the reply goes to handlerRegRenwToken.
     */
    public void ResponseOnClickRegRenewToken(String notify_destination, String res_pwd, String notify_channel){

    	// The handler passed in decides which reply logic runs once the thread finishes.
    	thread = new HttpThread(RegResidentInfo.this.handlerRegRenwToken);

    	String webserviceUrl, str_session_token = "";
    	
    	String nameSpace   = "http://tempuri.org/";  
        String methodName  = "create_res_password_reset_registration_renewToken";  
        
    	//Get preferences to keep persistent user details if have
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // "AP" is sent as login_channel_type in every request on this screen.
        String str_login_channel_type = "AP", str_res_login;
        
        str_res_login = settings.getString("username", "").toString();
        str_session_token  = settings.getString("token", "").toString();
        
        Boolean isEng = true;
        
        // isEng is true only when the saved lang is exactly "en"; "zh", an empty value or anything
        // else sends false.
        if(settings.getString("lang", "").toString().equals("en"))
        {
        	isEng = true;
        }else
        {
        	isEng = false;
        }
       
        
        //Web Service file path
        webserviceUrl = "https://ws.residence.example/WebService.asmx?WSDL";
        
        HashMap<String, Object> map = new HashMap<String, Object>(); 
        
		//Passing parameter to WebService
    	try {

    		//List include 
			//login_channel_type
			//res_login
			//res_pwd
			//isEng for return message in Eng / Chinese
			map.put("login_channel_type", str_login_channel_type);
			// The stored username is always sent with ".NC" appended.
			map.put("res_login", str_res_login + ".NC");
			map.put("res_pwd", res_pwd);
			map.put("res_no", res_no);
			map.put("notify_channel", notify_channel);
			map.put("notify_destination", notify_destination);
			map.put("isEng", isEng);	
        	        	        	        	
		}catch (Exception e) {
			// report exception
			e.printStackTrace();
		}

		Log.i("WEB","webserviceUrl= "+webserviceUrl);
		// doStart shows the progress dialog, so it must be called on the UI thread; both button
		// listeners call it from there.
		thread.doStart(webserviceUrl, nameSpace, methodName, map);
		        	             	
    }
    
    /**
     * Registers the destination for the chosen channel using the stored session token; the reply
     * goes to handlerReg.
     */
    public void ResponseOnClickReg(String notify_destination, String notify_channel){

    	thread = new HttpThread(RegResidentInfo.this.handlerReg);

    	String webserviceUrl, str_session_token = "";
    	
    	String nameSpace   = "http://tempuri.org/";  
        String methodName  = "create_res_password_reset_registration";  
        
    	//Get preferences to keep persistent user details if have
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        String str_login_channel_type = "AP", str_res_login;
        
        str_res_login = settings.getString("username", "").toString();
        str_session_token  = settings.getString("token", "").toString();
        
        Boolean isEng = true;
        
        if(settings.getString("lang", "").toString().equals("en"))
        {
        	isEng = true;
        }else
        {
        	isEng = false;
        }
       
        
        //Web Service file path
        webserviceUrl = "https://ws.residence.example/WebService.asmx?WSDL";
        
        HashMap<String, Object> map = new HashMap<String, Object>(); 
        
		//Passing parameter to WebService
    	try {

			//List include
			//login_channel_type
			//res_login
			//session_token
			//notify_channel
			//notify_destination
			//isEng for return message in Eng / Chinese
			map.put("login_channel_type", str_login_channel_type);
			map.put("res_login", str_res_login + ".NC");
			map.put("session_token", str_session_token);
			map.put("notify_channel", notify_channel);
			map.put("notify_destination", notify_destination);
			map.put("isEng", isEng);	
        	        	        	        	
		}catch (Exception e) {
			// report exception
			e.printStackTrace();
		}
		
		// Starts the request after the map is complete, because doStart launches the thread right
		// away.
		thread.doStart(webserviceUrl, nameSpace, methodName, map);
		        	             	
    }
    
    /**
     * Sends the verification code together with the destination and channel saved by the
     * registration handlers, so registration must have succeeded first for these preferences to
     * hold the pending values.
     */
    public void ResponseOnClickVer(String ver_token){

    	thread = new HttpThread(RegResidentInfo.this.handlerVer);

    	String webserviceUrl, str_session_token = "", str_notify_destination = "";
    	
    	String nameSpace   = "http://tempuri.org/";  
        String methodName  = "res_password_registration_validation";
        
    	//Get preferences to keep persistent user details if have
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        String str_login_channel_type = "AP", str_res_login;
        
        str_res_login = settings.getString("username", "").toString();
        str_session_token  = settings.getString("token", "").toString();
        str_notify_destination = settings.getString("reg_info", "").toString();
        
        Boolean isEng = true;
        
        if(settings.getString("lang", "").toString().equals("en"))
        {
        	isEng = true;
        }else
        {
        	isEng = false;
        }
        // Also updates the notify_channel field, which handlerVer reads to decide how to mask the
        // confirmed destination.
        notify_channel = settings.getString("notify_channel", "").toString();
       
        //Web Service file path
        webserviceUrl = "https://ws.residence.example/WebService.asmx?WSDL";
        
        HashMap<String, Object> map = new HashMap<String, Object>(); 
        
		//Passing parameter to WebService
    	try {

			//List include
			//login_channel_type
			//res_login
			//session_token
	    	//notify_channel
	    	//notify_destination
			//ver_token - verification code
			//isEng for return message in Eng / Chinese
			map.put("login_channel_type", str_login_channel_type);
			map.put("res_login", str_res_login + ".NC");
			map.put("session_token", str_session_token);
			map.put("notify_channel", notify_channel);
			// The destination is the saved reg_info, not whatever is currently typed in the email
			// or phone box.
			map.put("notify_destination", str_notify_destination);
			map.put("ver_token", ver_token);
			map.put("isEng", isEng);
        	        	        	        	
		}catch (Exception e) {
			// report exception
			e.printStackTrace();
		}
		
		// The reply goes to handlerVer.
		thread.doStart(webserviceUrl, nameSpace, methodName, map);
		
		        	             	
    }


  
    /**
     * Runs on get_reg_thread and sends only the channel type and session token; the reply tells
     * whether a registration exists and which destination it uses.
     */
    protected void getRegister() 
	{ 

		String nameSpace   = "http://tempuri.org/";  
        String methodName  = "res_password_reqistration_enquiry";  
        
        String soapAction  = nameSpace + methodName;
        
        SoapObject request = new SoapObject(nameSpace, methodName);  
         
    	//Get preferences to keep persistent user details if have
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// An empty string is sent when no token has been saved.
		String str_session_token  = settings.getString("token", "").toString();

		String str_login_channel_type = "AP";
        String str_result  = "";
        
        request.addProperty("login_channel_type", str_login_channel_type);
		request.addProperty("session_token", str_session_token);
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
        // The dotNet flag makes ksoap2 encode the request in the form a .NET ASMX service expects.
        envelope.dotNet = true;  
        envelope.setOutputSoapObject(request);  

		// Host, port 443 and service path are given separately; the last argument is the transport
		// timeout that ksoap2 applies to the connection.
		HttpsTransportSE transport = new HttpsTransportSE(
				"ws.residence.example",443,"/WebService.asmx",2000
		);

		transport.debug = false;

        try {
        	transport.call(soapAction, envelope);
			Object response = envelope.getResponse(); 
			str_result = response.toString();
			// An empty reply, or "anyType{}" (how ksoap2 renders an empty SOAP element), is
			// ignored, and both labels keep their layout text.
			if(!str_result.toString().equals("") && !str_result.toString().equals(null) && !str_result.toString().equals("anyType{}"))
			{

				//The first part of the message is Y or N, separated by ';' from the detail shown after it
				String[] result_list = str_result.split(";");
				// The reply is "flag;detail": with "N" the detail is shown as pending in
				// lbl_return_msg, and with "Y" it is shown as confirmed in lbl_return_msg1.
				String temp_re = result_list[0];
				
				if(temp_re.equals("N"))
				{
					final String not_vaild_text = getString(R.string.not_vaild_msg)+" "+ result_list[1];
					//Views may only be updated on the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							lbl_return_msg.setText(not_vaild_text);
						}
					});
				}

				// The two flags update different labels, so a reply that is neither "Y" nor "N"
				// changes no label.
				if(temp_re.equals("Y"))
				{
					final String vaild_text = getString(R.string.vaild_msg)+" "+ result_list[1];
					runOnUiThread(new Runnable() {
						public void run() {
							lbl_return_msg1.setText(vaild_text);
						}
					});
				}

				Bundle bundle = new Bundle();
				Message msg = new Message();
				msg.setData(bundle);
				// The message posted here carries an empty bundle and what 0, and regHandler
				// applies only the default handling.
				regHandler.sendMessage(msg);

			
			}

		}
     	catch (Exception e)
      	{
     		e.printStackTrace();  
      	} 
 	}

	//Network threading task 
    class HttpThread extends Thread {

    	/**
    	 * The dialog is created and shown in doStart on the UI thread and dismissed from run on
    	 * the worker thread.
    	 */
    	private ProgressDialog progressDialog = null;
    	private Handler handle = null;

    	/**
    	 * Request details are stored by doStart before start(), so run and RegWebService read them
    	 * only after they are set.
    	 */
    	String url = null, nameSpace = null, methodName  = null;
    	HashMap<String, Object> params = null;
    	
    	/**
    	 * The handler chosen by the caller receives the single result message this thread posts.
    	 */
    	public HttpThread(Handler h) {
    		this.handle = h;
    	}

    	/**
    	 * Must be called only once per instance, because it calls start() on this thread.
    	 */
    	public void doStart(String url, String nameSpace, String methodName, HashMap<String, Object> params) {
	    	this.url = url;
	    	this.nameSpace = nameSpace;
	    	this.methodName = methodName;
	    	this.params = params;
	    	
			// The dialog's texts come from the activity's resources, so they follow the locale set
			// in onCreate.
			progressDialog = new ProgressDialog(RegResidentInfo.this);
			progressDialog.setTitle(getString(R.string.connect_msg));
			progressDialog.setMessage(getString(R.string.auth_msg));
			progressDialog.setIndeterminate(true);		
			progressDialog.setButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
			        progressDialog.cancel();
			    }
			});	
			// Cancelling only closes the dialog, since the cancel listener is empty; the request
			// keeps running and its reply is still posted to the handler.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    @Override
			    public void onCancel(DialogInterface dialog) {
			    }
			});		
			
	    	progressDialog.show();	    	
			// start() runs run() on a new thread, so the blocking SOAP call never runs on the UI
			// thread.
			this.start();
	    	
    	}
    	
    	/**
    	 * Builds the SOAP request from the map and returns the response as text, or "" when the
    	 * response is empty or "anyType{}"; transport and parse errors are passed up to run.
    	 */
    	protected String RegWebService() throws Exception
	    {    		
	        
	        String result = ""; 
	        String soapAction  = nameSpace + methodName;
	        
            SoapObject request = new SoapObject(nameSpace, methodName);  
            
	        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        soapEnvelope.dotNet = true;

	        // Every map entry becomes a SOAP property with the same name; values such as the isEng
	        // Boolean are passed as objects to ksoap2.
	        if (params != null && !params.isEmpty())
	        {
		        Set<Map.Entry<String, Object>> set = params.entrySet();
		        Iterator<Map.Entry<String, Object>> i = set.iterator();
		        while(i.hasNext()) {
		             Map.Entry<String, Object> me = i.next();
		             request.addProperty(me.getKey().toString(), me.getValue());
		        }	
	        }

	        // Assigning bodyOut directly has the same effect as setOutputSoapObject in
	        // getRegister.
	        soapEnvelope.bodyOut = request;
			// Uses the same host, port, path and timeout as getRegister.
			HttpsTransportSE httpTransport = new HttpsTransportSE("ws.residence.example",443,"/WebService.asmx",2000);

	        httpTransport.debug = false;
	        try
	        {	        	
				httpTransport.call(soapAction, soapEnvelope);	
				Object resonse = soapEnvelope.getResponse();
				// A reply that passes this check is returned as its full text, and the handlers
				// split it themselves.
				if(!resonse.toString().equals("") && !resonse.toString().equals(null) && !resonse.toString().equals("anyType{}"))
				{

					result = resonse.toString();
			   
				}
				return result;
				
	        }catch (Exception e){
	          	// The exception is rethrown unchanged, so run turns it into a what 2 message with
	          	// the exception's text.
	          	throw e;
	        } 		           	  
	    }	
    	
        @Override
        public void run() {
                super.run();       
                try { 
                	// Both branches below dismiss the dialog and post what 1 with the text under
                	// "update_result", so the handlers also receive "" for an empty reply.
                	String str_result = RegWebService();
                	if (str_result != "") {  
                        // dismiss the progressdialog
						progressDialog.dismiss();
                        // create a message to tell application UI thread
                        // the job is done
                		Message msg = handle.obtainMessage();  
                		Bundle b = new Bundle();  
                        // set the what property of message
                        msg.what = 1;  
                        
                        // All three reply handlers read this key, and they run on the UI thread
                        // because the handlers were created there.
                        b.putString("update_result", str_result );
                        
                        // set data to be carried into message
                        msg.setData(b);   
                        // send message to application UI thread
                        handle.sendMessage(msg);  
                           
                    } else {
                    	// Even an empty reply is delivered as what 1, so the receiving handler
                    	// decides how to show it.
                    	progressDialog.dismiss();
                        Message msg = handle.obtainMessage();  
                		Bundle b = new Bundle();  
                        msg.what = 1;                         
                        b.putString("update_result", str_result );
                        
                        msg.setData(b);   
                        handle.sendMessage(msg);                  	 

                        return;
	                }
                       
            } catch (Exception e) {
            	progressDialog.dismiss();   
                
                Message msg = handle.obtainMessage();  
        		Bundle b = new Bundle();  
                // what 2 tells every handler to show the "Error:" dialog instead of reading
                // update_result.
                msg.what = 2;  
                
                // getMessage may be null for some exceptions, in which case the dialog gets a null
                // message.
                b.putString("error", e.getMessage() );
                msg.setData(b);    
                handle.sendMessage(msg);               		
  	 
                return;
                               
            }
        }
    }
}
