package com.lorvidor;

import android.app.Activity;

import com.lorvidor.activity.MainActivity;
import com.lorvidor.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the replacement trading server, runs the manifest's launcher
 * under Robolectric with the manifest's Application, logs in as -Duser/-Dpassword (the data file's
 * demo user by default), and writes a screenshot of each screen it reaches to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String user = System.getProperty("user", "demo");
		String password = System.getProperty("password", "demo123");
		Activity gate = AppDriver.launch();
		System.out.println("screen: " + AppDriver.screenshot(gate, "screen-1-gate"));
		Activity login = AppDriver.next(30000);
		System.out.println("screen: " + AppDriver.screenshot(login, "screen-2-login"));
		AppDriver.answerOtp(AppDriver.submitLogin(login, user, password), AppDriver.otpCode(user));
		Activity main = AppDriver.next(15000);
		String[] tabs = {"market", "stock", "trade", "account"};
		for (int i = 0; i < tabs.length; i++) {
			MainActivity.switchTab(i);
			AppDriver.waitFor("the " + tabs[i] + " tab", 2000, () -> true);
			Thread.sleep(1000);
			AppDriver.waitFor("the " + tabs[i] + " tab", 2000, () -> true);
			System.out.println("screen: " + AppDriver.screenshot(main, "screen-" + (3 + i) + "-" + tabs[i]));
		}
	}

	@org.junit.BeforeClass
	public static void serve() throws Exception {
		tradeserver.Server server = AppDriver.serve();
		System.out.println("replacement trading server on 127.0.0.1: gate " + server.gatePort() + ", net "
				+ server.netPort() + ", auto " + server.autoPort());
	}
}
