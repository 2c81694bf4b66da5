/*
 * Drives MainActivity under Robolectric to check how its tab groups stack child screens: switching
 * tabs, replacing a child started under an id already in use, and popping children with Back until
 * the exit dialog shows. Before each test the app's socket settings point at a local server socket
 * on a free port, and then a fresh MainActivity is built; after each test both are closed. start
 * launches a Child through the group and fetches it back by id from the group's
 * LocalActivityManager, while shown reads the view the group currently displays.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

/** Tabs and the tab groups' stacks: switchTab + getInstant(), a child replaced under its id, Back, exit at the first page. */
@RunWith(RobolectricTestRunner.class)
public class TabGroupActivityTest {

	/** A screen started in a group; counts its resumes. */
	public static class Child extends Activity {
		/**
		 * Incremented on every resume, so a test can count how often Back brought this child
		 * forward.
		 */
		int resumed;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(new TextView(this));
		}

		@Override
		protected void onResume() {
			super.onResume();
			resumed++;
		}
	}

	/** The market page asks for its indices: a server that takes the requests and never answers. */
	private ServerSocket server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which the next lines copy into Constant before
		// MainActivity is built and connects.
		server = new ServerSocket(0);
		Constant.SOCKET_IP = "127.0.0.1";
		Constant.SOCKET_PORT = server.getLocalPort();
		Application app = RuntimeEnvironment.getApplication();
		ActivityInfo info = new ActivityInfo();
		info.name = Child.class.getName();
		info.packageName = app.getPackageName();
		// Registers Child with the shadow package manager so intents naming it resolve in the test
		// application.
		shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
		// setup() takes MainActivity through create, start and resume, so the tab host and its
		// groups exist before any switchTab call.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// The app's connection is closed before the server socket it was opened against.
		SocketManager.getInstance(main).closeConnection();
		server.close();
	}

	private Child start(TabGroupActivity group, String id, int extra) {
		// Each start uses CLEAR_TOP and an int extra "n" that the tests read back to tell two
		// instances apart.
		group.startChildActivity(id, new Intent(group, Child.class).putExtra("n", extra)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		return (Child) group.getLocalActivityManager().getActivity(id);
	}

	private View shown(TabGroupActivity group) {
		// Child 0 of the content frame is the view now on screen: a child's decor view, or the
		// group's first page.
		return ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void switchTabCreatesTheGroupForTheNextLine() {
		MainActivity.switchTab(3);
		Child child = start(MainAccountActivity.getInstant(), "AccountViewActivity", 1);
		MainActivity.switchTab(2);
		MainTradeActivity.getInstant().initActivities(3);
		Child order = start(MainTradeActivity.getInstant(), "TradeOrderActivity", 2);

		assertEquals(2, main.getTabHost().getCurrentTab());
		assertSame(MainTradeActivity.getInstant(), order.getParent());
		assertSame(order.getWindow().getDecorView(), shown(MainTradeActivity.getInstant()));
		// Starting a child in the trade group leaves the account group's child under its id.
		assertSame(child, MainAccountActivity.getInstant().getLocalActivityManager().getActivity("AccountViewActivity"));
	}

	@Test
	public void aChildUnderTheSameIdIsReplaced() {
		MainActivity.switchTab(3);
		MainAccountActivity group = MainAccountActivity.getInstant();
		Child first = start(group, "AccountViewActivity", 1);
		Child second = start(group, "AccountViewActivity", 2);

		assertNotSame(first, second);
		assertTrue(first.isDestroyed());
		assertEquals(2, second.getIntent().getIntExtra("n", 0));
		// With one child on the stack, Back destroys it and its id maps to no activity.
		main.onBackPressed();
		assertTrue(second.isDestroyed());
		assertNull(group.getLocalActivityManager().getActivity("AccountViewActivity"));
	}

	@Test
	public void backPopsAndResumesThePreviousChild() {
		MainActivity.switchTab(1);
		MainStockActivity group = MainStockActivity.getInstant();
		View firstPage = shown(group);
		Child a = start(group, "A", 1);
		Child b = start(group, "B", 2);
		// Taken right before Back, so the later check counts exactly one more resume.
		int resumed = a.resumed;

		main.onBackPressed();
		assertTrue(b.isDestroyed());
		assertEquals(resumed + 1, a.resumed);
		assertSame(a.getWindow().getDecorView(), shown(group));

		main.onBackPressed();
		assertTrue(a.isDestroyed());
		assertSame(firstPage, shown(group));

		// at the first page Back asks to leave the app
		main.onBackPressed();
		// The group's stack is empty now, so this Back shows the exit confirmation instead of
		// popping.
		assertEquals(main.getString(R.string.exit_confirm_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
