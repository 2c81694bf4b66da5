/*
 * Starts the app from its launcher activity against the served market and checks that the gate
 * screen hands over to login once the master files are in.
 */
package com.lorvidor.activity;

import android.app.Activity;

import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.host.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The manifest's launcher downloads the master files and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	@Test
	public void launcherDownloadsMasterFilesThenOpensLogin() {
		Activity gate = AppDriver.launch();
		assertTrue(gate instanceof GateViewActivity);
		// Gives the download up to 30000 ms to lead on to the login screen.
		Activity login = AppDriver.next(30000);
		assertTrue(login instanceof LoginActivity);
		// A non-empty issues list in the shared status is taken as the sign that the master files
		// were loaded.
		assertFalse(JStatus.shared().issues.isEmpty());
	}
}
