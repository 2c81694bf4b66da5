/*
 * Runs the login screen's flows against a server started once for the class and reads every alert
 * through Robolectric's shadows. Each waiting helper first notes the latest alert and then waits
 * until a different, showing alert replaces it, which covers replies that arrive later from the
 * server. After each test exitApp ends the app, so the next test starts again from the launcher.
 * Tests that change the server config, the preferences or static Constant fields put them back in
 * finally blocks.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.acb.mts.R;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Constant;
import com.lorvidor.host.AppDriver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry jobs from the launcher: login, version gate, OTP, remembered values, support and settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	/** Ends the app as its own exit does (both connections closed), so the next test starts it anew. */
	@After
	public void exit() {
		MTSApplication.instance.exitApp();
	}

	/** Taps the view and returns the alert dialog it leads to (at once or after the server's reply). */
	private static AlertDialog tap(View view) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		view.performClick();
		return nextAlert(before);
	}

	private static AlertDialog nextAlert(AlertDialog before) {
		// Both conditions are needed: a newer dialog, and one that is still showing; the wait
		// lasts up to 15000 ms.
		AppDriver.waitFor("a dialog", 15000, () -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Taps a button of the dialog and returns the alert dialog that follows it. */
	private static AlertDialog press(AlertDialog dialog, int button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		return nextAlert(before);
	}

	private static void type(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
	}

	@Test
	public void loginChecksTheFieldsAndShowsTheServersError() {
		Activity login = AppDriver.toLogin();
		// The checks run in order: an empty user, a password of only a space (treated as missing),
		// then a wrong password refused by the server.
		type(login, "", "demo123");
		assertEquals(login.getString(R.string.enter_account_message), message(tap(login.findViewById(R.id.btn_login))));
		type(login, "demo", " ");
		assertEquals(login.getString(R.string.enter_password_message), message(tap(login.findViewById(R.id.btn_login))));
		type(login, "demo", "demo124");
		assertEquals("The password is wrong.", message(tap(login.findViewById(R.id.btn_login))));
		// The mixed-case user name still gets through to the OTP step.
		AlertDialog otp = AppDriver.submitLogin(login, "Demo", "demo123");
		// The title ends with the server's card index padded to two digits, so index 7 gives "07".
		assertEquals(login.getString(R.string.otp_card_number_message) + String.format("%02d", AppDriver.server.market.user("demo").otpIndex),
				shadowOf(otp).getTitle().toString());
	}

	@Test
	public void aLoginThatLosesTheServerCanBeTriedAgain() throws IOException {
		Activity login = AppDriver.toLogin();
		View button = login.findViewById(R.id.btn_login);
		type(login, "demo", "demo123");
		// the server goes away and the app's link to it with it
		AppDriver.server.stop();
		com.lorvidor.Protocol.Socket.SocketManager.getInstance(login).closeConnection();
		try {
			button.performClick();
			// The button turning enabled again shows that the failed attempt released it; the
			// finally block restarts the server even if this wait fails.
			AppDriver.waitFor("the login button again", 15000, button::isEnabled);
		} finally {
			AppDriver.server.start();
		}
		assertTrue(shadowOf(AppDriver.submitLogin(login, "demo", "demo123")).getTitle().toString()
				.startsWith(login.getString(R.string.otp_card_number_message)));
	}

	@Test
	public void newerServerVersionsOfferOrRequireTheUpdate() {
		tradeserver.Market.Rec config = AppDriver.server.market.config;
		// Saved so the finally block can restore both versions for the other tests.
		String last = config.s("lastVersion"), accepted = config.s("acceptedVersion");
		try {
			// A newer last version only offers the update, and the positive button goes on to the
			// OTP dialog.
			config.put("lastVersion", "1.0.10");
			Activity login = AppDriver.toLogin();
			type(login, "lan", "lan456");
			AlertDialog offer = tap(login.findViewById(R.id.btn_login));
			assertEquals(login.getString(R.string.new_version_notice_message_first) + " 1.0.10 "
					+ login.getString(R.string.new_version_notice_message_second), message(offer));
			AlertDialog otp = press(offer, DialogInterface.BUTTON_POSITIVE);
			assertTrue(shadowOf(otp).getTitle().toString().startsWith(login.getString(R.string.otp_card_number_message)));

			// Raising the accepted version turns the offer into a requirement; exitApp makes the
			// next login check the version again from the start.
			config.put("acceptedVersion", "1.1");
			MTSApplication.instance.exitApp();
			login = AppDriver.toLogin();
			type(login, "lan", "lan456");
			AlertDialog require = tap(login.findViewById(R.id.btn_login));
			assertEquals(login.getString(R.string.version_require_message_first) + " 1.0.10 "
					+ login.getString(R.string.version_require_message_second), message(require));
			assertEquals(login.getString(R.string.no), require.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		} finally {
			config.put("lastVersion", last).put("acceptedVersion", accepted);
		}
	}

	/** Types a code into the OTP dialog, confirms it and returns the alert dialog that follows. */
	private static AlertDialog answer(AlertDialog otp, String code) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AppDriver.answerOtp(otp, code);
		return nextAlert(before);
	}

	@Test
	public void otpAsksAgainUntilTheRightCodeOpensTheMainScreen() {
		AlertDialog otp = AppDriver.submitLogin(AppDriver.toLogin(), "demo", "demo123");
		// The login activity is recovered from the dialog's wrapped context.
		Activity login = (Activity) ((ContextWrapper) otp.getContext()).getBaseContext();
		// An empty code gets the enter message, and a five-digit code gets the overflow message.
		AlertDialog note = answer(otp, "");
		assertEquals(login.getString(R.string.otp_enter_message), message(note));
		note = answer(press(note, DialogInterface.BUTTON_POSITIVE), "12345");
		assertEquals(login.getString(R.string.otp_overflow_message), message(note));
		tradeserver.Market.User demo = AppDriver.server.market.user("demo");
		// This card entry is not accepted and yields the error message with a count of 1; the code
		// from otpCode then opens the main screen.
		note = answer(press(note, DialogInterface.BUTTON_POSITIVE), demo.card[demo.otpIndex % demo.card.length]);
		assertEquals(login.getString(R.string.otp_error_message) + "1", message(note));
		AppDriver.answerOtp(press(note, DialogInterface.BUTTON_POSITIVE), AppDriver.otpCode("demo"));
		Activity main = AppDriver.next(15000);
		assertTrue(main instanceof MainActivity);
		// A full login sets the only extra to false and enables tab 3.
		assertFalse(main.getIntent().getBooleanExtra("only", true));
		assertTrue(((MainActivity) main).getTabWidget().getChildTabViewAt(3).isEnabled());
	}

	@Test
	public void viewOnlyOpensTheMainScreenWithoutAccounts() {
		AlertDialog otp = AppDriver.submitLogin(AppDriver.toLogin(), "lan", "lan456");
		// Pressing the positive button without a code leads to view-only mode: only is true, there
		// are no accounts and tab 3 is disabled.
		otp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity main = AppDriver.next(15000);
		assertTrue(main.getIntent().getBooleanExtra("only", false));
		assertTrue(JStatus.shared().accounts.isEmpty());
		assertFalse(((MainActivity) main).getTabWidget().getChildTabViewAt(3).isEnabled());
	}

	/** Ends the app and clears what a new process would not have: the values the gate loads from the preferences. */
	private static void newProcess() {
		MTSApplication.instance.exitApp();
		// Clearing these static fields forces the gate to load them from the preferences again.
		Constant.username = null;
		Constant.password = null;
		Constant.Language = null;
	}

	@Test
	public void rememberTogglesKeepUserAndPasswordForTheNextStart() {
		newProcess();
		Activity login = AppDriver.toLogin();
		for (int id : new int[] { R.id.toggle_save_user, R.id.toggle_save_pass }) {
			// Each toggle is clicked only if it is off, so both end up on whatever state was saved
			// before.
			if (!((ToggleButton) login.findViewById(id)).isChecked()) {
				login.findViewById(id).performClick();
			}
		}
		AppDriver.submitLogin(login, "lan", "lan456");
		newProcess();
		login = AppDriver.toLogin();
		assertEquals("lan", ((EditText) login.findViewById(R.id.edt_username)).getText().toString());
		assertEquals("lan456", ((EditText) login.findViewById(R.id.edt_password)).getText().toString());
		assertTrue(((ToggleButton) login.findViewById(R.id.toggle_save_pass)).isChecked());
		// Both toggles were on, so these clicks turn them off, and the next start shows an empty
		// user.
		login.findViewById(R.id.toggle_save_user).performClick();
		login.findViewById(R.id.toggle_save_pass).performClick();
		newProcess();
		login = AppDriver.toLogin();
		assertEquals("", ((EditText) login.findViewById(R.id.edt_username)).getText().toString());
		assertFalse(((ToggleButton) login.findViewById(R.id.toggle_save_pass)).isChecked());
	}

	@Test
	public void supportCallsTheSupportLine() {
		AppDriver.toLogin().findViewById(R.id.btn_support).performClick();
		Activity support = AppDriver.next(5000);
		support.findViewById(R.id.btn_call_support).performClick();
		Intent call = shadowOf(support).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent must carry this exact support number.
		assertEquals("tel:+1900000000", call.getDataString());
	}

	/** Keeps the test's process alive where the app ends its own (System.exit). */
	private static class NoExit extends SecurityManager {
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	/**
	 * The SecurityManager API is marked for removal, hence the suppression.
	 */
	@Test
	@SuppressWarnings("removal")
	public void settingsFromTheLoginScreenChangeTheLanguageForTheNextStart() {
		AppDriver.toLogin().findViewById(R.id.btn_install).performClick();
		Activity settings = AppDriver.next(5000);
		settings.findViewById(R.id.btn_change_language).performClick();
		ListView languages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Picks item 1 of the language list; the confirm alert that follows is awaited.
		languages.performItemClick(null, 1, 1);
		AlertDialog confirm = nextAlert(before);
		SecurityManager manager = System.getSecurityManager();
		// NoExit is in place only while the confirm runs and the main looper drains; finally puts
		// the previous manager back.
		System.setSecurityManager(new NoExit());
		try {
			confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
		} finally {
			System.setSecurityManager(manager);
		}
		// Before exiting, the app schedules an alarm that relaunches GateViewActivity.
		assertEquals(GateViewActivity.class.getName(), shadowOf(shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		try {
			newProcess();
			AppDriver.toLogin();
			// The next start reads language "E" from the preferences; the finally block removes it
			// and clears the field.
			assertEquals("E", Constant.Language);
		} finally {
			Constant.sharedPreferences.edit().remove("lang").commit();
			Constant.Language = null;
		}
	}

	@Test
	public void settingsFromTheAccountGroupKeepTheScreenOnAndUse3G() {
		MainActivity main = (MainActivity) AppDriver.login("demo", "demo123");
		MainActivity.switchTab(3);
		MainAccountActivity group = MainAccountActivity.getInstant();
		ListView menu = (ListView) group.findViewById(R.id.tab_group_menu);
		// Item 5 of the account group's menu opens the settings screen.
		menu.performItemClick(null, 5, 5);
		Activity settings = group.getLocalActivityManager().getActivity("InstallActivity");
		try {
			settings.findViewById(R.id.toggle_wake_lock).performClick();
			settings.findViewById(R.id.toggle_used_3g).performClick();
			assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
			assertTrue(Constant.sharedPreferences.getBoolean("keeponsrceen", false));
			assertTrue(Constant.sharedPreferences.getBoolean("used3g", false));
			menu.performItemClick(null, 5, 5);
			// Opening settings again shows 3G still checked, as the value is read back from the
			// preferences.
			assertTrue(((ToggleButton) group.getLocalActivityManager().getActivity("InstallActivity").findViewById(R.id.toggle_used_3g)).isChecked());
		} finally {
			// Removes both keys so the settings do not carry into later tests.
			Constant.sharedPreferences.edit().remove("keeponsrceen").remove("used3g").commit();
		}
	}
}
