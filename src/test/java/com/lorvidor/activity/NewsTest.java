/*
 * Robolectric tests log in against the AppDriver server and open the notices, news and quick
 * action example screens from the market group's menu. The expected rows are built from the
 * server's market records. The recs helper keeps the records that pass a filter and sorts them
 * newest first, the way the screens list them. rows reads every row through the adapter, and
 * expectRows polls until the screen's list matches. Search statics are cleared before each test so
 * that a stock picked in one test does not filter the next.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Util.Constant;
import com.lorvidor.host.AppDriver;
import com.lorvidor.quickAction.ExampleActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import tradeserver.Market;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import static com.lorvidor.host.AppDriver.text;

/** Notices, news with its filters, and the quick action example, from the market group's page against the server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	@Before
	public void noSearchedStock() {
		// Both statics keep the stock picked on the search screen for the life of the process;
		// clearing them stops the news test's pick from filtering the lists of a later test.
		Constant.searchSym = "";
		Constant.searchSymDetail = "";
	}

	/** Logs in and taps the title in the market page's list. */
	private static Activity open(String title) {
		AppDriver.login("demo", "demo123");
		return tap(title);
	}

	private static Activity tap(String title) {
		MainMarketActivity group = MainMarketActivity.getInstant();
		String[] titles = group.getResources().getStringArray(R.array.menu_market);
		// The position is looked up in the same string array the market menu shows, so the title
		// must appear there exactly.
		int entry = Arrays.asList(titles).indexOf(title);
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, entry, entry);
		// The group's current id names the screen the tap just started, so the caller gets that
		// screen's activity.
		return group.getLocalActivityManager().getActivity(group.getLocalActivityManager().getCurrentId());
	}

	/** The records of the kind that pass, newest first, as the screens list them. */
	private static List<Market.Rec> recs(String kind, Predicate<Market.Rec> keep) {
		List<Market.Rec> out = new ArrayList<Market.Rec>();
		for (Market.Rec x : AppDriver.server.market.recs(kind)) {
			if (keep.test(x)) {
				out.add(x);
			}
		}
		// The date and time strings are joined and compared in reverse order, which is
		// chronological only while both have a fixed width; List.sort is stable, so records with
		// equal stamps keep the server's order.
		out.sort((a, b) -> (b.s("date") + b.s("time")).compareTo(a.s("date") + a.s("time")));
		return out;
	}

	private static Market.Rec rec(String kind, int seq) {
		// Takes the first record with that seq; get(0) throws IndexOutOfBoundsException when none
		// exists.
		return recs(kind, x -> x.i("seq") == seq).get(0);
	}

	/** Each row's title and details line, the ones scrolled out of view too. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// A list with no adapter yet yields an empty result, so a screen still waiting for its
		// first reply simply compares as unequal.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The title and details are joined with " | ", the same format the expected lists are
			// built in.
			out.add(text(row, R.id.news_notice_items_txt_title) + " | " + text(row, R.id.news_notice_items_txt_details));
		}
		return out;
	}

	private static void expectRows(ListView list, List<String> rows) {
		try {
			// Polls for up to 10000 ms. If the wait fails with an AssertionError, assertEquals
			// repeats the comparison so that the failure shows the expected rows next to the shown
			// ones.
			AppDriver.waitFor("rows " + rows, 10000, () -> rows(list).equals(rows));
		} catch (AssertionError e) {
			assertEquals(rows, rows(list));
		}
	}

	private static List<String> newsRows(Predicate<Market.Rec> keep) {
		List<String> out = new ArrayList<String>();
		for (Market.Rec x : recs("news", keep)) {
			// A news row's details read "date time : writer", while a notice row puts the writer
			// first.
			out.add(x.s("title") + " | " + x.s("date") + " " + x.s("time") + " : " + x.s("writer"));
		}
		return out;
	}

	@Test
	public void noticesListTheNoticesUpToTodayAndATapShowsOne() {
		// back on the market page, which asks for its rows again, the notices open at once
		open("News").finish();
		Activity notices = tap("Notices");
		ListView list = (ListView) notices.findViewById(R.id.news_notice_listview);
		List<String> expected = new ArrayList<String>();
		// Only notices of type 2 are expected in the list; all keeps them newest first, so
		// all.get(1) is the second row.
		List<Market.Rec> all = recs("notice", x -> x.i("type") == 2);
		for (Market.Rec x : all) {
			expected.add(x.s("title") + " | " + x.s("writer") + " : " + x.s("date") + " " + x.s("time"));
		}
		expectRows(list, expected);

		// Tapping the second row loads that notice. The screen then hides the list, shows the
		// details layout, and gives the writer and date without the time.
		list.performItemClick(null, 1, 1);
		Market.Rec second = all.get(1);
		AppDriver.waitFor("the notice", 10000, () -> text(notices, R.id.news_notice_txt_title).equals(second.s("title")));
		assertEquals(View.VISIBLE, notices.findViewById(R.id.news_notice_layout_details).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(second.s("writer") + " : " + second.s("date"), text(notices, R.id.news_notice_txt_details));
		assertEquals(second.s("body"), text(notices, R.id.news_notice_txt_content));
	}

	@Test
	public void newsFilterByStockThenDateThenTypeAndATapShowsAnItem() {
		Activity news = open("News");
		ListView list = (ListView) news.findViewById(R.id.news_view_controller_listview);
		String today = AppDriver.server.market.today;
		// The first list holds every news item dated up to the server's today; the compareTo on
		// yyyyMMdd-style strings orders them chronologically.
		expectRows(list, newsRows(x -> x.s("date").compareTo(today) <= 0));

		// stock: picked on the search screen, the list follows when the screen comes back
		news.findViewById(R.id.news_view_controller_layout_stock).performClick();
		// The stock row starts the search screen as a separate activity, and next waits up to 5000
		// ms for it; tapping position 0 after typing HNB picks the first match.
		Activity search = AppDriver.next(5000);
		((EditText) search.findViewById(R.id.edt_search_stock)).setText("HNB");
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		// Pausing and then resuming the main activity runs the callbacks that come when it shows
		// again over the finished search, after which the list is expected to hold only HNB items.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(MainActivity.getInstance());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(MainActivity.getInstance());
		expectRows(list, newsRows(x -> x.s("code").equals("HNB")));

		// date: the day of an earlier HNB item; the stock stays
		String day = rec("news", 5).s("date");
		news.findViewById(R.id.news_view_controller_btn_select_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The stored day is split into year, month and day of month; the month is reduced by one
		// because DatePicker months count from zero.
		picker.updateDate(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)) - 1, Integer.parseInt(day.substring(6)));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the work posted by the positive button finish before the
		// label and list are read.
		ShadowLooper.idleMainLooper();
		// The button shows the chosen day as day/month/year with slashes.
		assertEquals(day.substring(6) + "/" + day.substring(4, 6) + "/" + day.substring(0, 4),
				((TextView) news.findViewById(R.id.news_view_controller_btn_select_date)).getText().toString());
		expectRows(list, newsRows(x -> x.s("code").equals("HNB") && x.s("date").compareTo(day) <= 0));

		// type: company news (type 1); stock and date stay
		news.findViewById(R.id.news_view_controller_btn_select_type).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		types.getListView().performItemClick(null, 1, 1);
		List<String> company = newsRows(x -> x.s("code").equals("HNB") && x.s("date").compareTo(day) <= 0 && x.i("type") == 1);
		// Exactly one company item must remain, because the tap below opens row 0 and expects it
		// to be the record with seq 6.
		assertEquals(1, company.size());
		expectRows(list, company);

		list.performItemClick(null, 0, 0);
		Market.Rec item = rec("news", 6);
		AppDriver.waitFor("the news item", 10000, () -> text(news, R.id.news_view_controller_details_txt_title).equals(item.s("title")));
		// The details replace the main layout, which is hidden; the details line gives the date
		// without the time, then the writer.
		assertEquals(View.GONE, news.findViewById(R.id.news_view_controller_layout_main).getVisibility());
		assertEquals(item.s("date") + " : " + item.s("writer"), text(news, R.id.news_view_controller_details_txt_details));
		assertEquals(item.s("body"), text(news, R.id.news_view_controller_details_txt_content));
	}

	@Test
	public void quickActionExampleOpensFromTheMarketPage() {
		Activity example = open("Quick action example");
		assertTrue(example instanceof ExampleActivity);
		View content = ((android.view.ViewGroup) MainMarketActivity.getInstant().findViewById(android.R.id.content)).getChildAt(0);
		// The market group shows the example's whole window as the first child of its own content
		// view.
		assertEquals(example.getWindow().getDecorView(), content);
		android.view.ViewGroup layout = (android.view.ViewGroup) ((android.view.ViewGroup) example.findViewById(android.R.id.content)).getChildAt(0);
		// The first child of the example's layout is a TextView carrying the screen's title.
		assertEquals("Quick action example", ((TextView) layout.getChildAt(0)).getText().toString());
	}
}
