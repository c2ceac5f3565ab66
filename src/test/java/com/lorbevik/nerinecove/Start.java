/*
 * The README's start: starts the residents' web service stand-in, launches the app under
 * Robolectric from its manifest (the Application, then the launcher activity) and prints the title
 * and the visible texts of the screen shown.
 */
package com.lorbevik.nerinecove;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import example.residence.ResidentsWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ResidentsWebService.start(443);
		Activity activity = launch();
		StringBuilder sb = new StringBuilder("Title: " + activity.getTitle() + "\n");
		texts(activity.getWindow().getDecorView(), sb);
		System.out.println(sb);
	}

	/** The launcher activity of the manifest, created and shown. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, main).setup().get();
	}

	static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
			if (!shown.isEmpty()) {
				sb.append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
