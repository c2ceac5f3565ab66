/*
 * End-to-end tests of the screens that call the residents' service, run against a local
 * ResidentsWebService started on port 443 before each test: login and saved login, the
 * announcement, the management office, forgot and change password, and contact registration with
 * verification. Helpers fill in and click a screen as a resident would, then join the screen's
 * worker thread and idle the main looper so the handler reply the thread posted is handled before
 * asserting. Tests that change the service's data or stop it put it back in a finally block so the
 * tests after them see the usual accounts.
 */
package com.lorbevik.nerinecove;

import static com.lorbevik.nerinecove.AppTest.next;
import static com.lorbevik.nerinecove.AppTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import example.residence.ResidentsWebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Before
	public void server() throws Exception {
		ResidentsWebService.start(443);
	}

	/**
	 * Runs everything queued on the main looper, where the screens' handlers take the worker
	 * threads' replies.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits at most ten seconds; a thread still running after that leaves the test to go on
	 * without its reply.
	 */
	static void join(Thread thread) throws Exception {
		thread.join(10000);
		idle();
	}

	/** Hands a handler the what 1 reply that its HttpThread would post. */
	static void reply(Handler handler, String key, String value) {
		Message message = handler.obtainMessage(1);
		Bundle b = new Bundle();
		b.putString(key, value);
		message.setData(b);
		// Queued like a real reply, then handled at once by the idle.
		message.sendToTarget();
		idle();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null until some dialog has been shown; ShadowAlertDialog.reset() between calls keeps a
		// dialog from an earlier call from being read again.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Logs in through the login screen as a resident would, the remember box ticked. */
	static LoginActivity login(String user, String pass) throws Exception {
		return login(user, pass, true);
	}

	static LoginActivity login(String user, String pass, boolean remember) throws Exception {
		prefs().edit().putString("logged", "").commit(); // no saved login of an earlier call logs in as well
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.EditTextUser)).setText(user);
		((EditText) login.findViewById(R.id.editPassword)).setText(pass);
		((CheckBox) login.findViewById(R.id.CheckBox01)).setChecked(remember);
		login.findViewById(R.id.BtnLogin).performClick();
		join(login.thread);
		// thread_ann may not be set, so it is joined only when the login started it.
		if (login.thread_ann != null) {
			join(login.thread_ann);
		}
		return login;
	}

	@Test
	public void loginStoresSessionAndGoesHome() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		login("chan", "pass1234");
		// A successful login saves the resident number, the service's current token for that
		// resident, the password and the "logged" marker.
		assertEquals("NC0001", prefs().getString("res_no", ""));
		assertEquals(ResidentsWebService.byResNo("NC0001").token, prefs().getString("token", ""));
		assertEquals("pass1234", prefs().getString("pass", ""));
		assertEquals("logged", prefs().getString("logged", ""));
		assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());

		// A saved announcement URL sends the next login to Announce instead of home.
		prefs().edit().putString("announce_url", "https://portal.example/a.html").commit();
		login("chan", "pass1234");
		assertEquals(Announce.class.getName(), next().getComponent().getClassName());

		prefs().edit().putString("lang", "zh").putString("announce_url", "").commit();
		login("chan", "pass1234");
		assertEquals(Announce.class.getName(), next().getComponent().getClassName());
		// Exactly one screen is started by that login.
		assertNull(next());
	}

	@Test
	public void loginRules() throws Exception {
		// The account lee must change its password, so login saves reset_PW "Y" and opens
		// UpdatePassword.
		login("lee", "temp5678");
		assertEquals("Y", prefs().getString("reset_PW", ""));
		assertEquals(UpdatePassword.class.getName(), next().getComponent().getClassName());

		login("chan", "wrong");
		// No language has been saved in this test yet, so the message is in Chinese.
		assertEquals("登入名稱或密碼不正確。", dialogMessage());

		// With the service's app_ver at 0.9 the login stops at the update message and opens no
		// screen; finally restores 1.0 for the tests after it.
		ResidentsWebService.data.setProperty("app_ver", "0.9");
		try {
			prefs().edit().putString("lang", "en").commit();
			login("chan", "pass1234");
			assertEquals("A new version of the app is available. Please update it to continue.", dialogMessage());
			assertNull(next());
		} finally {
			ResidentsWebService.data.setProperty("app_ver", "1.0");
		}

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty login_result reply alone yields the incorrect-login message, in English since
		// "lang" is still "en".
		reply(login.handlerwdy, "login_result", "");
		assertEquals("Login ID or password is incorrect.", dialogMessage());

		// With the service stopped, the failed call ends in a dialog titled "Error:".
		ResidentsWebService.stop();
		try {
			login("chan", "pass1234");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Error:", shadowOf(dialog).getTitle().toString());
		} finally {
			ResidentsWebService.start(443);
		}
	}

	@Test
	public void savedLoginLogsInAgainAtStart() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		login("chan", "pass1234", false);
		// Drops the home intent; without the remember box a fresh login screen starts no thread.
		next();
		assertNull(Robolectric.buildActivity(LoginActivity.class).setup().get().thread);

		// Seeding a remembered login makes a new login screen sign in by itself; both its threads
		// are joined before checking the home intent.
		prefs().edit().putString("logged", "logged").putString("username", "chan").putString("pass", "pass1234")
				.putString("lang", "en").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		join(login.thread);
		join(login.thread_ann);
		assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("pass1234", prefs().getString("pass", ""));
		assertEquals("logged", prefs().getString("logged", ""));
		login.onBackPressed();
		// Back on the login screen does not finish it.
		assertFalse(login.isFinishing());
	}

	@Test
	public void announcementShownOnceAndLinksRouted() {
		prefs().edit().putString("announce_url", "https://portal.example/a.html").commit();
		Announce announce = Robolectric.buildActivity(Announce.class).setup().get();
		WebView web = announce.findViewById(R.id.announce_webview);
		assertEquals("https://portal.example/a.html", shadowOf(web).getLastLoadedUrl());
		// The URL is cleared to "" once loaded; the default "x" tells a cleared value from a
		// missing one.
		assertEquals("", prefs().getString("announce_url", "x"));

		WebViewClient client = shadowOf(web).getWebViewClient();
		// tel: links open the dialer, mailto: links a plain-text send with the address as the
		// first EXTRA_EMAIL entry, and http: links load in the same WebView.
		client.shouldOverrideUrlLoading(web, "tel:21000000");
		assertEquals(Intent.ACTION_DIAL, next().getAction());
		client.shouldOverrideUrlLoading(web, "mailto:office@example.com");
		Intent mail = next();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("office@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("text/plain", mail.getType());
		client.shouldOverrideUrlLoading(web, "http://portal.example/b.html");
		assertEquals("http://portal.example/b.html", shadowOf(web).getLastLoadedUrl());
		// Now no activity matches, so each link shows no_app; the toast is reset each round so the
		// first round's toast cannot pass the second.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String link : new String[] {"tel:21000000", "mailto:office@example.com"}) {
			ShadowToast.reset();
			client.shouldOverrideUrlLoading(web, link);
			assertEquals(announce.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
		}
		// Restores normal starts so the next screen's intent is recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// A second Announce, its URL now empty, goes straight on to HomeActivity.
		Robolectric.buildActivity(Announce.class).setup();
		assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
	}

	/** The management office screen in English, its service call joined. */
	static MgtOfficeActivity office() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		MgtOfficeActivity office = Robolectric.buildActivity(MgtOfficeActivity.class).setup().get();
		// The worker field is private, hence reflection; it is joined only when the screen started
		// a call.
		java.lang.reflect.Field worker = MgtOfficeActivity.class.getDeclaredField("thread");
		worker.setAccessible(true);
		if (worker.get(office) != null) {
			join((Thread) worker.get(office));
		}
		return office;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void managementOfficeShowsServerDetails() throws Exception {
		MgtOfficeActivity office = office();
		assertEquals("2100 0000", text(office, R.id.txt_office_tel));
		assertEquals("club@example.com", text(office, R.id.txt_club_email));
		assertEquals(View.GONE, office.findViewById(R.id.txt_club_fax).getVisibility());
	}

	@Test
	public void managementOfficeFallsBackToResources() throws Exception {
		// An empty English fax in the service's office data makes the screen show its resource
		// values: the tel view reads "2000 0000" while the static MgtOfficeActivity.tel still
		// holds the service's "2100 0000".
		ResidentsWebService.data.setProperty("office.en.Fax", "");
		try {
			MgtOfficeActivity emptyFax = office();
			assertEquals("2000 0000", text(emptyFax, R.id.txt_office_tel));
			assertEquals("2100 0000", MgtOfficeActivity.tel);
		} finally {
			ResidentsWebService.data.setProperty("office.en.Fax", "2100 0001");
		}

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen also shows the resource tel, and the club tel stays
		// empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		MgtOfficeActivity offline = office();
		assertEquals("2000 0000", text(offline, R.id.txt_office_tel));
		assertEquals("", text(offline, R.id.txt_club_tel));
	}

	/**
	 * Submits one entry on the forgot-password screen and returns the dialog it ends with.
	 */
	static String forgot(String entry) throws Exception {
		ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
		((EditText) forgot.findViewById(R.id.EditTextId)).setText(entry);
		forgot.findViewById(R.id.btn_forgot_submit).performClick();
		join(forgot.thread);
		return dialogMessage();
	}

	@Test
	public void forgotPasswordSendsTemporaryPassword() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		assertEquals("A temporary password has been sent to you.", forgot("yip@example.com"));
		// The temporary password also marks resident NC0004 as having to change it.
		assertTrue(ResidentsWebService.byResNo("NC0004").mustChange);
	}

	@Test
	public void forgotPasswordChoosesEmailOrSms() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		// A login name works as well as an email; an unknown email is refused, and so is an empty
		// entry, which leaves every password unchanged.
		assertEquals("A temporary password has been sent to you.", forgot("yip"));
		ShadowAlertDialog.reset();
		assertEquals("The request could not be completed. Please check what you entered.", forgot("nobody@example.com"));
		ShadowAlertDialog.reset();
		String before = passwords();
		assertEquals("The request could not be completed. Please check what you entered.", forgot(""));
		assertEquals(before, passwords());
	}

	static String passwords() {
		StringBuilder all = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			// Joins the passwords of NC0001 to NC0005, each followed by a comma, so two snapshots
			// can be compared.
			all.append(ResidentsWebService.byResNo("NC000" + i).password).append(',');
		}
		return all.toString();
	}

	static UpdatePassword update(String old, String pass, String again) {
		UpdatePassword update = Robolectric.buildActivity(UpdatePassword.class).setup().get();
		((EditText) update.findViewById(R.id.EditTextOldPW)).setText(old);
		((EditText) update.findViewById(R.id.editNewPassword)).setText(pass);
		((EditText) update.findViewById(R.id.editReNewPassword)).setText(again);
		// Not joined here, since a form rejected on the screen starts no thread.
		update.findViewById(R.id.btn_submit).performClick();
		return update;
	}

	@Test
	public void changePasswordSavesNewPassword() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		// Forgot password gives NC0003 a temporary password that must be changed, so logging in
		// with it opens UpdatePassword.
		forgot("ho@example.com");
		String temporary = ResidentsWebService.byResNo("NC0003").password;
		login("ho", temporary, false);
		assertEquals(UpdatePassword.class.getName(), next().getComponent().getClassName());
		UpdatePassword update = update(temporary, "newpass2", "newpass2");
		join(update.thread);
		assertEquals("Your password has been changed.", dialogMessage());
		assertEquals("newpass2", prefs().getString("pass", ""));
		assertEquals("newpass2", ResidentsWebService.byResNo("NC0003").password);

		// The temporary password no longer works as the current one.
		join(update(temporary, "newpass3", "newpass3").thread);
		assertEquals("The request could not be completed. Please check what you entered.", dialogMessage());
		// Logging in with the new password goes home, so the must-change state was cleared.
		login("ho", "newpass2");
		assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void changePasswordFormRules() {
		prefs().edit().putString("lang", "en").commit();
		UpdatePassword blank = update("", "abc123", "abc123");
		// A rejected form starts no thread and puts the error on the field at fault.
		assertNull(blank.thread);
		assertEquals("Please enter Current password", blank.editExistPass.getError().toString());
		UpdatePassword mismatch = update("old", "abc123", "abc124");
		assertNull(mismatch.thread);
		assertEquals("The new passwords do not match.", mismatch.editReNewPass.getError().toString());
		// Lengths 5 and 16 and a hyphen all fail the rule of 6 to 15 letters or digits.
		for (String bad : new String[] {"abc12", "abcdefghij123456", "abc-123"}) {
			UpdatePassword format = update("old", bad, bad);
			assertNull(bad, format.thread);
			assertEquals("The password must be 6 to 15 letters or digits.", format.editNewPass.getError().toString());
		}
	}

	static RegResidentInfo register(boolean phone, String destination) throws Exception {
		RegResidentInfo reg = Robolectric.buildActivity(RegResidentInfo.class).setup().get();
		// The screen first loads the current registration on get_reg_thread; EditTextEmail takes
		// the phone number too once rad_phone is picked.
		join(reg.get_reg_thread);
		if (phone) {
			reg.findViewById(R.id.rad_phone).performClick();
		}
		reg.EditTextEmail.setText(destination);
		reg.btn_reg_submit.performClick();
		// thread is set only when the entry passed the screen's checks.
		if (reg.thread != null) {
			join(reg.thread);
		}
		return reg;
	}

	@Test
	public void registrationThenVerification() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		login("tse", "tsepass1");
		RegResidentInfo reg = register(false, "tse.family@example.com");
		// The 22-character address shows its first three and last four characters with 15
		// asterisks between.
		assertEquals("Waiting for verification: tse***************.com", reg.lbl_return_msg.getText().toString());
		assertEquals("Y", prefs().getString("sent_reg", ""));
		assertEquals("EMAIL", prefs().getString("notify_channel", ""));

		// With a request pending, the screen shows the pending address in full, and the code typed
		// comes from the service's pendingCode.
		RegResidentInfo again = register(false, "x");
		assertEquals("Waiting for verification: tse.family@example.com", again.lbl_return_msg.getText().toString());
		again.EditTextVerCode.setText(ResidentsWebService.byResNo("NC0005").pendingCode);
		again.btn_ver_submit.performClick();
		join(again.thread);
		assertEquals("Registered: tse***************.com", again.lbl_return_msg1.getText().toString());
		assertEquals("Y", prefs().getString("sent_vaild", ""));
		assertEquals("tse.family@example.com", ResidentsWebService.byResNo("NC0005").email);
	}

	@Test
	public void registrationRules() throws Exception {
		prefs().edit().putString("lang", "en").commit();
		register(false, "not-an-email");
		assertEquals("Please enter a valid email address.", dialogMessage());
		RegResidentInfo shortPhone = register(true, "1234567");
		// Seven digits are refused before any call.
		assertNull(shortPhone.thread);
		assertEquals("Please enter an 8-digit mobile number.", dialogMessage());

		// The service rejects the token "expired", so the screen asks for the password, renews the
		// token with it and then sends the SMS request.
		prefs().edit().putString("res_no", "NC0001").putString("token", "expired").commit();
		RegResidentInfo reg = register(true, "61234567");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your session has expired. Please enter your password.", shadowOf(ask).getMessage().toString());
		((EditText) shadowOf(ask).getView()).setText("pass1234");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		join(reg.thread);
		assertEquals(ResidentsWebService.byResNo("NC0001").token, prefs().getString("token", ""));
		assertEquals("Waiting for verification: 61*****567", reg.lbl_return_msg.getText().toString());
		assertEquals("SMS", prefs().getString("notify_channel", ""));

		reg.findViewById(R.id.rad_email).performClick();
		// Switching back to email sets the text input class.
		assertEquals(InputType.TYPE_CLASS_TEXT, reg.EditTextEmail.getInputType() & InputType.TYPE_MASK_CLASS);

		// A failed renewal shows the service's message as a dialog.
		reply(reg.handlerRegRenwToken, "update_result", "The session could not be renewed.");
		assertEquals("The session could not be renewed.", dialogMessage());
	}
}
