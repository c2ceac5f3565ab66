/*
 * Shows a localized list of legal documents and opens the chosen one as a PDF in another app.
 * onCreate reads the "lang" preference, sets the app locale and the static lang field, then fills
 * the ListView from the terms_list string array through ListAdapterWithButton. Each row's button
 * carries its position as a tag; its click listener maps that position and lang to a raw PDF
 * resource and hands it to copyFileToClientAndOpen. That method copies the resource into the app's
 * external files directory and starts a view intent for it. The back key needs two presses to
 * exit.
 */
package com.lorbevik.nerinecove;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class TermsActivity extends Activity {

	/**
	 * Set only by onCreate, to "zh" or "en", and read by the click handlers to choose the English
	 * or Chinese PDF; it is static, so a stored value other than "zh", "en" or empty leaves
	 * whatever value an earlier onCreate set.
	 */
	public static String lang;

	public static final String PREFS_NAME = "login";

	public ListAdapterWithButton<String> listAdapter;

	public ListView mainListView;

	public String[] termsTitle;

	/**
	 * Counts back presses over this activity's lifetime and is never reset, so any press after the
	 * first exits.
	 */
	private int menu_back_count = 0;

	/**
	 * Takes a raw resource id and a string resource id whose text is the target file name. The
	 * same name is overwritten on each call, so every open shows the latest copy.
	 */
	public void copyFileToClientAndOpen(int id, int fileName) {
		File f = new File(getExternalFilesDir(null), getResources().getString(fileName));

		try (InputStream in = getResources().openRawResource(id);
				FileOutputStream out = new FileOutputStream(f)) {
			// The whole resource is read into a buffer sized from available() and written out in
			// one step.
			byte[] buff = new byte[in.available()];

			in.read(buff);

			out.write(buff);

			Log.i("file", f.toString());

			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri uri = FileProvider.getUriForFile(TermsActivity.this, "com.lorbevik.nerinecove.provider", f);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.setClipData(ClipData.newRawUri("output", uri));
				intent.setDataAndType(uri, "application/pdf");
			} else {
				// Before N the plain file URI is passed, and NO_HISTORY keeps the viewer out of
				// the back stack once the user leaves it.
				intent.setDataAndType(Uri.fromFile(f), "application/pdf");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			}
			startActivity(intent);
		} catch (IOException e) {
			Log.w("ExternalStorage", "Error writing " + f, e);
		} catch (ActivityNotFoundException e) {
			// Raised by startActivity when no installed app handles application/pdf.
			Toast.makeText(this, R.string.no_app, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// The first press only shows a toast. The second finishes the activity, moves the task
		// back and ends the process.
		menu_back_count++;
		if (menu_back_count == 1) {
			Toast.makeText(this, R.string.press_twice_to_exit,
					Toast.LENGTH_SHORT).show();
		} else {
			finish();
			moveTaskToBack(true);
			System.exit(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);

		// Same preferences file as PREFS_NAME, shared with the other screens that write "lang".
		SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);

		Resources resources = this.getResources();
		Configuration configuration = resources.getConfiguration();

		setTitle(R.string.app_title);

		// Both branches apply the same rule: "zh" or an empty value selects Traditional Chinese
		// with lang "zh", and "en" selects English with lang "en". The N+ branch sets the locale
		// through LocaleList.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Locale locale = null;
			if (settings.getString("lang", "").toString().equals("zh")) {
				locale = Locale.TRADITIONAL_CHINESE;
				lang = "zh";
			}
			if (settings.getString("lang", "").toString().equals("en")) {
				locale = Locale.ENGLISH;
				lang = "en";
			}

			if (settings.getString("lang", "").toString().equals("")) {
				locale = Locale.TRADITIONAL_CHINESE;
				lang = "zh";
			}

			configuration.setLocale(locale);

			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			configuration.setLocales(localeList);

			this.createConfigurationContext(configuration);
		} else {
			if (settings.getString("lang", "").toString().equals("zh")) {
				configuration.locale = Locale.TRADITIONAL_CHINESE;
				lang = "zh";
			}
			if (settings.getString("lang", "").toString().equals("en")) {
				configuration.locale = Locale.ENGLISH;
				lang = "en";
			}

			if (settings.getString("lang", "").toString().equals("")) {
				configuration.locale = Locale.TRADITIONAL_CHINESE;
				lang = "zh";
			}

		}

		// Applied before getStringArray below, so the row titles come from the chosen language's
		// resources.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		// Populate the List,
		mainListView = (ListView) findViewById(R.id.titleListView);
		termsTitle = getResources().getStringArray(R.array.terms_list);

		// One row per entry of terms_list, with the array used as given.
		listAdapter = new ListAdapterWithButton<String>(this, termsTitle);
		// Assign adapter to ListView
		mainListView.setDivider(null);
		mainListView.setAdapter(listAdapter);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {

		// CLEAR_TOP brings an existing LoginActivity to the top and removes the activities above
		// it, so this screen is closed rather than stacked.
		case R.id.menu_home:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private class mainListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			switch (position) {

			case 0:
				if (lang.equals("en")) {
					copyFileToClientAndOpen(R.raw.copyright_eng, R.string.copyright_file);
				} else {
					copyFileToClientAndOpen(R.raw.copyright_chi, R.string.copyright_file);
				}
				break;
			case 1:
				if (lang.equals("en")) {
					copyFileToClientAndOpen(R.raw.disclaimer_eng, R.string.disclaimer_file);
				} else {
					copyFileToClientAndOpen(R.raw.disclaimer_chi, R.string.disclaimer_file);
				}
				break;
			case 2:

				if (lang.equals("en")) {
					copyFileToClientAndOpen(R.raw.privacypolicy_eng_nc, R.string.privacy_file);
				} else {
					copyFileToClientAndOpen(R.raw.privacypolicy_eng_nc, R.string.privacy_file);
				}
				break;
			case 3:
				if (lang.equals("en")) {
					copyFileToClientAndOpen(R.raw.tc_eng, R.string.tAndc_file);
				} else {
					copyFileToClientAndOpen(R.raw.tc_chi, R.string.tAndc_file);
				}
				break;

			default:
				break;
			}
		}
	}

	class ListAdapterWithButton<T> extends BaseAdapter {

		private final T[] array;

		private final LayoutInflater mInflater;

		public ListAdapterWithButton(Context context, T[] array) {

			mInflater = LayoutInflater.from(context);
			this.array = array;
		}

		@Override
		public int getCount() {
			return array.length;
		}

		@Override
		public T getItem(int position) {
			return array[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When view is not null, we can reuse it directly, there is no need
			// to re-inflate it.
			// We only inflate a new View when the view supplied by ListView is null.
			if (convertView == null) {
				// Inflated only when no row is offered for reuse. The holder and click listener
				// are then attached once and kept with the view.
				convertView = mInflater.inflate(R.layout.term_list, null);

				// Creates a ViewHolder and store references to the
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.button = (Button) convertView.findViewById(R.id.terms_titles);
				// Created once per inflated row, but the listener looks up its position from the
				// button tag at click time, so a recycled row opens the document for the position
				// it now shows.
				holder.button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch ((Integer) v.getTag()) {

						case 0:
							if (lang.equals("en")) {
								copyFileToClientAndOpen(R.raw.copyright_eng, R.string.copyright_file);
							} else {
								copyFileToClientAndOpen(R.raw.copyright_chi, R.string.copyright_file);
							}
							break;
						case 1:
							if (lang.equals("en")) {
								copyFileToClientAndOpen(R.raw.disclaimer_eng, R.string.disclaimer_file);
							} else {
								copyFileToClientAndOpen(R.raw.disclaimer_chi, R.string.disclaimer_file);
							}
							break;
						case 2:

							if (lang.equals("en")) {
								copyFileToClientAndOpen(R.raw.privacypolicy_eng_nc, R.string.privacy_file);
							} else {
								copyFileToClientAndOpen(R.raw.privacypolicy_chi_nc, R.string.privacy_file);
							}
							break;
						case 3:
							if (lang.equals("en")) {
								copyFileToClientAndOpen(R.raw.tc_eng, R.string.tAndc_file);
							} else {
								copyFileToClientAndOpen(R.raw.tc_chi, R.string.tAndc_file);
							}
							break;

						default:
							break;

						}
					}

				});
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the button.
				holder = (ViewHolder) convertView.getTag();
			}
			// A reused row takes this position's title, and its listener reads the position from the tag.
			holder.button.setText(array[position].toString());
			holder.button.setTag(position);

			return convertView;

		}

		// ViewHolder pattern include all the view from the row layout
		class ViewHolder {
			TextView label;
			Button button;
		}
	}

}
