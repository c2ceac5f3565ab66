/*
 * Shows a one-time announcement page in a WebView after login, or forwards straight to
 * HomeActivity when none is pending. onCreate reads the saved login state from the "login"
 * preferences and applies the saved language to the resource configuration. It then builds the
 * WebView, with a progress dialog driven by the chrome client and a view client that routes every
 * link itself. The pending announcement URL is cleared from preferences before it is loaded, so
 * each stored URL appears once. The options menu offers a return to HomeActivity.
 */
package com.lorbevik.nerinecove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Locale;

public class Announce extends Activity{
	/**
	 * Preference file name; it matches the name read in onCreate and CommonUtilities.PREFS_NAME,
	 * so all three share one store.
	 */
	public static final String PREFS_NAME = "login";
	WebView mWebView;
	/**
	 * Values copied from the "login" preferences in onCreate; each defaults to an empty string
	 * when its key is absent.
	 */
	String res_no = "";
	String login_lang = "";
	String theme_id="";
	String token = "";
	String resLogin="";
	/**
	 * Announcement address; an empty string means nothing is pending, and onCreate then forwards
	 * to HomeActivity.
	 */
	String annc_url ="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
		Resources res = getResources();
		Configuration config = res.getConfiguration();

		this.res_no = settings.getString("res_no", "").toString();
        this.login_lang = settings.getString("lang", "").toString();
        this.theme_id = settings.getString("theme", "").toString();
        this.token = settings.getString("token", "").toString();
        this.resLogin = settings.getString("username", "").toString();
        
        this.theme_id =  (settings.getString("theme", "")=="")?"1":theme_id;
        this.annc_url = settings.getString("announce_url", "").toString();
        
        // With no saved language, login_lang falls back to the device's first locale and the
        // configuration is left as the system set it.
        if(settings.getString("lang", "")==""){
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        		login_lang = config.getLocales().get(0).getLanguage().toString();
        	}else {
        		login_lang =config.locale.getLanguage();
        	}
        }else{

        	// A saved "zh" maps to Traditional Chinese and "en" to English; on N and later the
        	// choice also becomes the process-wide default locale list.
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
        	
        	
    	}
        // The changed configuration is pushed into the resources before setContentView so that the
        // layout and setTitle strings resolve in the chosen language.
        res.updateConfiguration(config, res.getDisplayMetrics());
		
        setTitle(R.string.app_title);
        // requestWindowFeature must run before setContentView, so the progress feature is set up
        // here, after the title and before the layout.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        setContentView(R.layout.announce);
        
        mWebView = (WebView) findViewById(R.id.announce_webview);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases");
        mWebView.getSettings().setAppCacheMaxSize(1);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(mWebView.getSettings().LOAD_NO_CACHE);
        mWebView.requestFocus();
        final Activity activity = Announce.this;
        // This non-cancelable horizontal dialog mirrors page load progress; it is shown again on
        // every progress event and dismissed at 100.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
          // Progress runs from 0 to 100. Resetting to 0 and then incrementing by progress leaves
          // the bar at progress, so 60 gives 60 of the default maximum of 100. The isFinishing
          // check keeps the dialog from being shown on an activity that is closing.
          public void onProgressChanged(WebView view, int progress) {
        	  findViewById(R.id.imageLoading_announce).setVisibility(View.VISIBLE);
      		 if (!isFinishing()){
  				progressDialog.show();

  				progressDialog.setProgress(0);
  				activity.setProgress(progress * 100);
  				progressDialog.incrementProgressBy(progress);
  				if(progress == 100 && progressDialog.isShowing())
			      {
					  progressDialog.dismiss();
					  findViewById(R.id.imageLoading_announce).setVisibility(View.GONE);
			      }
  			  }
              
          }
        });        
        mWebView.setWebViewClient(new WebViewClient() {
          public void onPageFinished(WebView view, String url)
          {
            super.onPageFinished(view, url);
            // Clearing the cache after each page, together with LOAD_NO_CACHE, keeps announcement
            // content from being served from disk later.
            view.clearCache(true);
          }
          // Picks a readable message for the primary SSL error and shows it as a toast, then
          // defers to the default handling, which cancels the load.
          public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){	
          	String message = "SSL Certificate error.";
          	switch (error.getPrimaryError()) {
          		case SslError.SSL_UNTRUSTED:
          			message = "The certificate authority is not trusted.";
          			break;
          		case SslError.SSL_EXPIRED:
          			message = "The certificate has expired.";
          			break;
          		case SslError.SSL_IDMISMATCH:
          			message = "The certificate Hostname mismatch.";
          			break;
          		case SslError.SSL_NOTYETVALID:
          			message = "The certificate is not yet valid.";
          			break;
          	}
          	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
          	super.onReceivedSslError(view, handler, error);
                 }

          // Load errors are only reported as a toast with the WebView's description; the view
          // keeps whatever it was showing.
          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
          	Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
          }
          
        // Every path returns true, so the WebView never navigates by itself. http and https links
        // are reloaded explicitly into the same view, mailto becomes a send intent, and any other
        // scheme is swallowed.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {        
        	// tel: opens the dialer, web links stay in the WebView, mailto: opens a mail intent
            
        	 if(url.startsWith("tel:")) {
        		    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        		    try {
        		    	startActivity(intent);
        		    } catch (ActivityNotFoundException e) {
        		    	Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
        		    }
        	 }
        	
        	// A tel: link reaches here after launching the dialer, matches neither branch and ends
        	// at the final return.
        	if (url.startsWith("http:") || url.startsWith("https:")) {
           	    view.loadUrl(url);
           	    return true;
           	} else if (url.startsWith("mailto:")) {
        		// Only the first "mailto:" prefix is removed and surrounding spaces are trimmed;
        		// any query part stays in the address passed as EXTRA_EMAIL.
        		String emailAdd = url.replaceFirst("mailto:", "").trim();
        		Intent email = new Intent(Intent.ACTION_SEND);
        		email.setType("text/plain").putExtra(Intent.EXTRA_EMAIL, new String[]{ emailAdd });
        		try {
        			startActivity(email)	;
        		} catch (ActivityNotFoundException e) {
        			Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
        		}

           	  return true;
           	}
        	
            return true;
        }
        });
        // announce_url is cleared with a synchronous commit before loading, so a restart or a
        // second visit will not show the same announcement again.
        if(!this.annc_url.equals("")){
        	// The announcement URL is shown only once
        	SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("announce_url", "");
			editor.commit();
    		mWebView.loadUrl(this.annc_url);
    	}else{
    		// With no announcement pending, the activity forwards to HomeActivity and closes; CLEAR_TOP
    		// removes any activities above an existing HomeActivity in the task.
    		Intent intent = new Intent(this, HomeActivity.class);
    		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    		finish();
    	}		
		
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
        // The home item returns to HomeActivity with CLEAR_TOP and a fade transition instead of
        // the default one.
        case R.id.menu_home:
	           Intent intent = new Intent(this, HomeActivity.class);
	           
	           intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
	           
	           startActivity(intent);	           
	           overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	           return true;	       
	        default:
	           return super.onOptionsItemSelected(item);
	     }
	  }
}
