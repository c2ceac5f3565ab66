/*
 * The screen a signed-in resident lands on: the portal page, and rows that open reset-contact
 * registration, switch the saved language between Chinese and English, and log out.
 */
package com.lorbevik.nerinecove;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Locale;

public class HomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is set before setContentView so the layout and the title below come from the
		// saved language's resources; "en" gives English, and any other value, an unset ""
		// included, gives Traditional Chinese.
		final SharedPreferences settings = getSharedPreferences(CommonUtilities.PREFS_NAME, MODE_PRIVATE);
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		conf.setLocale(settings.getString("lang", "").equals("en") ? Locale.ENGLISH : Locale.TRADITIONAL_CHINESE);
		res.updateConfiguration(conf, res.getDisplayMetrics());

		setContentView(R.layout.home);
		setTitle(R.string.app_title);

		WebView webView = (WebView) findViewById(R.id.webView_home);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(CommonUtilities.web_url);

		ListView menu = (ListView) findViewById(R.id.left_drawer_home);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.menu_home)));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of the R.array.menu_home strings; a position past 2
				// does nothing but still gets the fade below.
				switch (position) {
				case 0:
					startActivity(new Intent(HomeActivity.this, RegResidentInfo.class));
					break;
				case 1:
					// Toggles the saved value: "en" becomes "zh" and anything else, unset
					// included, becomes "en"; restarting this activity and finishing the old one
					// lets onCreate apply the new locale.
					settings.edit().putString("lang", settings.getString("lang", "").equals("en") ? "zh" : "en").commit();
					startActivity(new Intent(HomeActivity.this, HomeActivity.class));
					finish();
					break;
				case 2:
					// An empty "logged" keeps LoginActivity from signing in again by itself;
					// CLEAR_TOP drops any screens above an existing LoginActivity in the task.
					settings.edit().putString("logged", "").commit();
					Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}
}
