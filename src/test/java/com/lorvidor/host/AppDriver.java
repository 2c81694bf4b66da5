package com.lorvidor.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.acb.mts.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Runs the app from its manifest's launcher under Robolectric: waits on its screens and follows the ones it starts. */
public final class AppDriver {
	/** The replacement trading server, one for the whole run. */
	public static tradeserver.Server server;

	private AppDriver() {
	}

	/**
	 * Starts the replacement server on free ports (once) and points the app's server setting at it;
	 * call before the Application starts (in @BeforeClass).
	 */
	public static tradeserver.Server serve() throws IOException {
		if (server == null) {
			server = new tradeserver.Server(0).start();
		}
		System.setProperty("mts.server.ip", "127.0.0.1");
		System.setProperty("mts.server.port", String.valueOf(server.gatePort()));
		return server;
	}

	/** From the launcher through the gate to the login screen. */
	public static Activity toLogin() {
		launch();
		return next(30000);
	}

	/** Types the user and password on the login screen and taps login; returns the OTP dialog. */
	public static AlertDialog submitLogin(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login reply", 15000, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The code of the user's OTP card at the index the server gave at the last login. */
	public static String otpCode(String user) {
		tradeserver.Market.User u = server.market.users.get(user);
		return u.card[u.otpIndex - 1];
	}

	/** Logs in from the launcher with the right OTP code and returns the main screen. */
	public static Activity login(String user, String password) {
		Activity login = toLogin();
		AlertDialog otp = submitLogin(login, user, password);
		answerOtp(otp, otpCode(user));
		return next(15000);
	}

	/** Types a code into the OTP dialog and confirms it. */
	public static void answerOtp(AlertDialog otp, String code) {
		((EditText) findIn(otp, EditText.class)).setText(code);
		otp.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View findIn(Dialog dialog, Class<? extends View> type) {
		java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
		views.add(dialog.getWindow().getDecorView());
		while (!views.isEmpty()) {
			View v = views.poll();
			if (type.isInstance(v)) {
				return v;
			}
			if (v instanceof android.view.ViewGroup) {
				android.view.ViewGroup g = (android.view.ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					views.add(g.getChildAt(i));
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in the dialog");
	}

	/**
	 * Starts the activity that the manifest names as the launcher, as in a new process: the
	 * connections and shared state that an earlier test's run left are dropped first.
	 */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// twice: a late reply to an earlier screen may run once more and open a connection again
		for (int i = 0; i < 2; i++) {
			com.lorvidor.Protocol.Socket.SocketManager.getInstance(app).closeConnection();
			com.lorvidor.Protocol.Socket.SocketManagerAuto.getInstance(app).closeConnection();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper looper = Shadows.shadowOf(android.os.Looper.getMainLooper());
			do {
				try {
					looper.idle();
				} catch (RuntimeException e) {
					// an earlier test's screen failing on its closed connection is not this start's
				}
			} while (!looper.isIdle());
		}
		while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
			// screens that an earlier screen started are not this start's
		}
		org.robolectric.util.ReflectionHelpers.setStaticField(com.lorvidor.Protocol.Core.JStatus.class, "__statusInstance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.lorvidor.Protocol.Core.JNetwork.class, "__netCoreInstance", null);
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text of the TextView under the id in a view (a list row, a dialog's view). */
	public static String text(View parent, int id) {
		return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the TextView under the id on a screen. */
	public static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	/** The number a screen shows under the id, without its grouping; -1 when it shows none. */
	public static int number(Activity screen, int id) {
		String t = text(screen, id).replace(",", "");
		return t.isEmpty() ? -1 : Integer.parseInt(t);
	}

	/** Taps the view under the id and runs what the tap posted. */
	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper for the given time, so that the replies still on their way land. */
	public static void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor("a quiet screen", millis + 5000, () -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper until the condition holds, or fails after the given time. */
	public static void waitFor(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next activity the app starts and starts it. */
	public static Activity next(long millis) {
		Intent[] started = new Intent[1];
		waitFor("a started activity", millis, () -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(started[0]);
	}

	/** Draws the activity's window into target/NAME.png (with @GraphicsMode(NATIVE)). */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
