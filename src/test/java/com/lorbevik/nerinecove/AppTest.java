/*
 * Robolectric tests of the screens that work without the residents' service: the Chinese login
 * form at start, the home menu rows, the saved language picking string resources, and the terms
 * rows that copy a PDF out and open it. PushTest and ServiceTest also use the prefs() and next()
 * helpers. next() takes started-activity intents off Robolectric's queue one at a time, so a test
 * calls it just to drop an intent it doesn't check and keep the later ones lined up.
 */
package com.lorbevik.nerinecove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The tests seed and read the app's settings through this "login" file, so it has to be the
	 * file CommonUtilities.PREFS_NAME names.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startShowsLoginForm() throws Exception {
		Activity activity = Start.launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof Nerinecove);
		assertNotNull(Nerinecove.getContext());
		assertTrue(activity instanceof LoginActivity);
		// No language is saved yet, so the launched login form shows the Chinese strings.
		assertEquals("海棠灣住戶", activity.getTitle().toString());
		assertEquals("登入名稱", ((EditText) activity.findViewById(R.id.EditTextUser)).getHint().toString());
		assertEquals("記住我", ((CheckBox) activity.findViewById(R.id.CheckBox01)).getText().toString());
		assertEquals("登入", ((Button) activity.findViewById(R.id.BtnLogin)).getText().toString());
	}

	@Test
	public void homeRowsReachTheirScreens() {
		prefs().edit().putString("logged", "logged").commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(CommonUtilities.web_url, shadowOf((WebView) home.findViewById(R.id.webView_home)).getLastLoadedUrl());
		ListView rows = home.findViewById(R.id.left_drawer_home);

		rows.performItemClick(null, 0, 0);
		assertEquals(RegResidentInfo.class.getName(), next().getComponent().getClassName());

		// With "lang" unset the toggle saves "en"; the restart intent it started is then used to
		// build the English home screen.
		rows.performItemClick(null, 1, 1);
		assertEquals("en", prefs().getString("lang", ""));
		HomeActivity english = Robolectric.buildActivity(HomeActivity.class, next()).setup().get();
		assertEquals("Nerine Cove Residents", english.getTitle().toString());
		((ListView) english.findViewById(R.id.left_drawer_home)).performItemClick(null, 1, 1);
		assertEquals("zh", prefs().getString("lang", ""));
		// Drops the second restart intent so the logout check reads the login intent.
		next();

		// The rows of the first home screen still respond after the language row finished it.
		rows.performItemClick(null, 2, 2);
		assertEquals("", prefs().getString("logged", ""));
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void savedLanguageSelectsStrings() {
		prefs().edit().putString("lang", "en").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("Nerine Cove Residents", login.getTitle().toString());
		assertEquals("Forgot password", ((Button) login.findViewById(R.id.btn_forgot_pw)).getText().toString());

		prefs().edit().putString("lang", "zh").commit();
		UpdatePassword update = Robolectric.buildActivity(UpdatePassword.class).setup().get();
		assertEquals("海棠灣住戶", update.getTitle().toString());
		assertEquals("更改密碼", ((Button) update.findViewById(R.id.btn_submit)).getText().toString());
	}

	@Test
	public void termsRowOpensPdfOfSavedLanguage() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
		ListView list = terms.findViewById(R.id.titleListView);
		shadowOf(list).populateItems();
		Button row = list.getChildAt(1).findViewById(R.id.terms_titles);
		assertEquals("Disclaimer", row.getText().toString());
		row.performClick();

		// With "lang" at "en" the click copied the raw disclaimer_eng resource byte for byte into
		// disclaimer.pdf in the external files directory.
		File file = new File(terms.getExternalFilesDir(null), "disclaimer.pdf");
		byte[] expected;
		try (InputStream in = terms.getResources().openRawResource(R.raw.disclaimer_eng)) {
			expected = in.readAllBytes();
		}
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The PDF is offered through a content URI of the app's file provider authority, not a
		// file path.
		assertEquals("content", view.getData().getScheme());
		assertEquals("com.lorbevik.nerinecove.provider", view.getData().getAuthority());

		// Passing row 1's view as the recycled view for position 3 checks that the adapter rebinds
		// both the text and the click to the new position.
		Button recycled = terms.listAdapter.getView(3, list.getChildAt(1), list).findViewById(R.id.terms_titles);
		assertEquals("Terms and conditions", recycled.getText().toString());
		recycled.performClick();
		assertTrue(next().getData().getPath().endsWith(terms.getString(R.string.tAndc_file)));

		// From here a start with no matching activity fails, so the same click shows the no_app
		// toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		recycled.performClick();
		assertEquals(terms.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
	}
}
