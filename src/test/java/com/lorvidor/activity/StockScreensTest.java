/*
 * Robolectric tests drive the stock tab's screens against the AppDriver server, with native
 * graphics, and compare the screens with the server's Market state, read under its lock. open logs
 * in and starts a stock group screen from its menu position, and action taps an entry of the
 * current price screen's action dialog. place puts orders on the server to move the book and make
 * trades, and waitForPush republishes the stock until the screen catches up. groups reads the demo
 * user's group records. Tests that change those records put them back in finally blocks, so later
 * tests see the same groups.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.host.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tradeserver.Market;
import static com.lorvidor.host.AppDriver.text;

/** The stock tab's jobs from login on: current price and its tabs, search, my groups, managing groups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockScreensTest {
	/**
	 * Timeout in milliseconds for every wait in this class.
	 */
	private static final long WAIT = 15000;
	/**
	 * Set by open and used to check the current tab and to pause and resume the main screen.
	 */
	private Activity main;

	@BeforeClass
	public static void serve() throws IOException {
		// Starts the server once for the class; every open logs in to it.
		AppDriver.serve();
	}

	/** The screens keep their choices in statics, which live as long as the process: start as a fresh one. */
	@Before
	public void freshProcess() {
		Constant.searchSym = "";
		Constant.checkGroupSearch = false;
		StockGroupDetailsActivity.checkGroupDetail = false;
		// Position 0 makes the group screen open on the demo user's first group, which the tests
		// read as groups().get(0).
		StockGroupDetailsActivity.positionGroupStock = 0;
	}

	/** The row view the list's adapter makes for a position. */
	private static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a new row, so rows scrolled out of view can
		// be read too.
		return list.getAdapter().getView(position, null, list);
	}

	private static int count(AdapterView<?> list) {
		// A list without an adapter counts as empty, so a wait can start polling before the
		// screen's first reply arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static MainStockActivity stockGroup() {
		return MainStockActivity.getInstant();
	}

	/** Logs in and opens the stock group's screen at the menu position. */
	private Activity open(int position, String id) {
		main = AppDriver.login("demo", "demo123");
		MainActivity.switchTab(1);
		ListView menu = (ListView) stockGroup().findViewById(R.id.tab_group_menu);
		menu.performItemClick(menu, position, position);
		// The id must be the one the group starts that screen under, or the lookup returns null.
		return stockGroup().getLocalActivityManager().getActivity(id);
	}

	/** Taps an entry of the current price screen's action menu. */
	private static void action(StockCurrentPriceActivity price, int position) {
		price.findViewById(R.id.stock_current_price_btn_action).performClick();
		// The button click opens the action menu as a dialog, which is taken as the latest dialog
		// Robolectric recorded.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		list.performItemClick(list, position, position);
	}

	/** The day of a bar as the lists show it. */
	private static String day(Market.Bar bar) {
		// Formats the bar's date the same way the screens do, so the strings compare equal.
		return Utils.formatyyyyMMddToyyyy_MM_dd(bar.date);
	}

	@Test
	public void currentPriceShowsTheQuoteItsTabsAndActions() throws IOException {
		StockCurrentPriceActivity price = (StockCurrentPriceActivity) open(0, "StockCurrentPriceActivity");
		Market m = AppDriver.server.market;
		// The current price screen opens on AAM, and the wait ends once its reply has filled the
		// name.
		AppDriver.waitFor("the quote", WAIT, () -> "AAM".equals(text(price, R.id.txt_stock_current_price_stock_name)));
		Market.Stock s = m.stock("AAM");
		List<Market.Bar> bars = m.bars("AAM");
		assertEquals(String.valueOf(s.last()), text(price, R.id.txt_stock_current_price_last_price));
		// levels(false, n) gives the offer side and levels(true, n) the bid side, each entry being
		// price then volume: open1 shows the third offer's price, and bVol1 the best bid's volume.
		assertEquals(String.valueOf(s.levels(false, 3).get(2)[0]), text(price, R.id.stock_current_price_bid_offer_open1));
		assertEquals(String.valueOf(s.levels(true, 3).get(0)[1]), text(price, R.id.stock_current_price_bid_offer_bVol1));

		// ticks: the newest first
		price.findViewById(R.id.stock_current_price_btn_tick).performClick();
		ListView ticks = (ListView) price.findViewById(R.id.lv_stock_current_price_tick);
		// The tick list holds at most ten rows. The server keeps the ticks oldest first, so the
		// newest tick, at the end of the list, has to be the screen's row 0.
		AppDriver.waitFor("the ticks", WAIT, () -> count(ticks) == Math.min(10, s.ticks.size()));
		assertEquals(s.ticks.get(s.ticks.size() - 1).time, text(row(ticks, 0), R.id.tv_time_stock_current_price_tick_item));

		// daily and weekly: ten rows, today's first
		ListView history = (ListView) price.findViewById(R.id.market_info_list_daily);
		price.findViewById(R.id.stock_current_price_btn_daily).performClick();
		AppDriver.waitFor("the days", WAIT, () -> count(history) == 10);
		// Daily rows run newest first, one per bar: row 0 is the last bar and row 9 the tenth from
		// the end.
		assertEquals(day(bars.get(bars.size() - 1)), text(row(history, 0), R.id.market_info_items_txtDate));
		assertEquals(day(bars.get(bars.size() - 10)), text(row(history, 9), R.id.market_info_items_txtDate));
		price.findViewById(R.id.stock_current_price_btn_weekly).performClick();
		// The daily adapter already gave this ListView ten rows, so the wait also requires an
		// adapter whose class name contains "Weekly"; otherwise the count would pass at once.
		AppDriver.waitFor("the weeks", WAIT, () -> history.getAdapter() != null && history.getAdapter().getClass().getSimpleName().contains("Weekly")
				&& count(history) == 10);
		assertEquals(day(bars.get(bars.size() - 1)), text(row(history, 0), R.id.market_info_items_txtDate));
		// The close column is formatted with the volume formatter applied to the close cut to a
		// long.
		assertEquals(Utils.formatStockVolume((long) bars.get(bars.size() - 1).close), text(row(history, 0), R.id.market_info_items_txtClose));

		// foreigners: a page of ten days, the next page at the end of the list
		price.findViewById(R.id.stock_current_price_btn_foreigners).performClick();
		ListView foreign = (ListView) price.findViewById(R.id.lst_stock_current_price_foreigners);
		AppDriver.waitFor("the foreign days", WAIT, () -> count(foreign) == 10);
		// Calling onScroll directly with first row 0, ten visible and ten in total reports the end
		// of the list, which requests the next page; rows 10 to 19 then hold the eleventh to
		// twentieth newest days.
		price.onScroll(foreign, 0, 10, 10);
		AppDriver.waitFor("the next page", WAIT, () -> count(foreign) == 20);
		assertEquals(day(bars.get(bars.size() - 11)), text(row(foreign, 10), R.id.tv_date_stock_current_price_foreigners_list_item));
		// The buyable volume of the newest row equals the stock's foreign room on the server.
		assertEquals(Utils.formatStockVolume(s.froom), text(row(foreign, 0), R.id.tv_buyable_vol_stock_current_price_foreigners_list_item));

		// 52-week high and low: the 5-, 20- and 250-day highs, then the lows
		price.findViewById(R.id.stock_current_price_btn_high_low).performClick();
		AdapterView<?> grid = (AdapterView<?>) price.findViewById(R.id.grid_stock_current_price_high_low);
		// Six cells: the 5-, 20- and 250-day highs at 0 to 2, then the lows at 3 to 5, so cell 4
		// is the 20-day low.
		AppDriver.waitFor("the grid", WAIT, () -> count(grid) == 6);
		Market.Bar low = bars.get(bars.size() - 1);
		for (Market.Bar b : bars.subList(bars.size() - 20, bars.size())) {
			// Scans the last 20 bars, starting from the newest, and keeps a bar only when its low
			// is strictly lower.
			low = b.low < low.low ? b : low;
		}
		// The price is grouped with the default locale's separator, followed by a newline and the
		// bar's day.
		assertEquals(String.format("%,d", (int) low.low) + "\n" + day(low), text(row(grid, 4), R.id.current_price_high_low_content));
		assertEquals(price.getString(R.string.min_20_days), text(row(grid, 4), R.id.current_price_high_low_day));

		// the action menu: info in this tab, buy in the trade tab
		action(price, 5);
		Activity info = stockGroup().getLocalActivityManager().getActivity("StockInfomationViewActivity");
		assertEquals("AAM", info.getIntent().getStringExtra("EX_MARKET_INFO_DETAIL_CODE"));
		stockGroup().onBackPressed();
		// Entry 2 is buy. It switches to tab 2 and starts the order screen with the code and a tab
		// extra of 0, checked below.
		action(price, 2);
		Activity order = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeOrderActivity");
		assertEquals(2, ((MainActivity) main).getTabHost().getCurrentTab());
		assertEquals("AAM", order.getIntent().getStringExtra("current price code"));
		assertEquals(0, order.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
	}

	/**
	 * Another participant's order of 100 shares at the best offer price (the ceiling without offers):
	 * a sell rests there (the book changes: AUTO12), a buy takes 100 shares of the level (a trade:
	 * AUTO11), so that a sell then a buy leave the book as it was.
	 */
	private static void place(String code, char side) {
		Market m = AppDriver.server.market;
		// Holding the market's lock keeps the book from changing between reading the best offer
		// and placing the order.
		synchronized (m) {
			Market.Stock s = m.stock(code);
			Market.Order o = new Market.Order();
			o.code = code;
			o.side = side;
			o.qty = 100;
			// The price is the best offer, or the ceiling when the offer side is empty.
			o.price = s.offers.isEmpty() ? s.ceil : s.offers.get(0).price;
			m.place(s, o);
		}
	}

	/** The stock's volume of the day and its best offer's volume on the server. */
	private static int[] volumes(String code) {
		Market m = AppDriver.server.market;
		synchronized (m) {
			// The lock makes the day volume and the best offer's volume a consistent pair taken at
			// the same moment.
			return new int[] {(int) m.stock(code).volume(), m.stock(code).levels(false, 1).get(0)[1]};
		}
	}

	/**
	 * Waits until the screen shows what the pushes of the stock carry. The screen subscribes after
	 * its first reply, maybe after the trade: the server sends the stock's state again each second
	 * (the client reads its push connection until it is quiet for a moment).
	 */
	private static void waitForPush(String what, String code, BooleanSupplier shown) {
		Market m = AppDriver.server.market;
		// The deadline is kept in a one-element array because the lambda below can only capture
		// effectively final variables but must move the deadline forward.
		long[] next = {System.currentTimeMillis() + 1000};
		AppDriver.waitFor(what, WAIT, () -> {
			// A deadline that has passed is moved one second on and the stock is published again
			// under the lock, so republishing happens about once per second while the screen is
			// checked on every poll.
			if (System.currentTimeMillis() > next[0]) {
				next[0] += 1000;
				synchronized (m) {
					m.publish(m.stock(code));
				}
			}
			return shown.getAsBoolean();
		});
	}

	@Test
	public void theQuoteFollowsThePushes() {
		StockCurrentPriceActivity price = (StockCurrentPriceActivity) open(0, "StockCurrentPriceActivity");
		AppDriver.waitFor("the quote", WAIT, () -> text(price, R.id.txt_stock_current_price_stock_name).length() > 0);
		// The code is whatever stock the screen opened on, so place and volumes act on the stock
		// being shown.
		String code = text(price, R.id.txt_stock_current_price_stock_name);
		place(code, 'S');
		int[] offered = volumes(code);
		// The resting sell adds 100 shares to the best offer level; the screen's low2 cell has to
		// show that level's new volume.
		waitForPush("the pushed book", code, () -> String.valueOf(offered[1]).equals(text(price, R.id.stock_current_price_bid_offer_low2)));
		place(code, 'B');
		int[] traded = volumes(code);
		// The buy takes the 100 shares back, so the day volume rises and the best offer volume
		// falls to its earlier value; both must appear together.
		waitForPush("the pushed trade", code, () -> String.valueOf(traded[0]).equals(text(price, R.id.txt_stock_current_price_volume))
				&& String.valueOf(traded[1]).equals(text(price, R.id.stock_current_price_bid_offer_low2)));

		// on the tick tab a pushed trade comes on top
		price.findViewById(R.id.stock_current_price_btn_tick).performClick();
		ListView ticks = (ListView) price.findViewById(R.id.lv_stock_current_price_tick);
		// The tick list must have rows first, so that the pushed tick comes on top of existing
		// rows.
		AppDriver.waitFor("the ticks", WAIT, () -> count(ticks) > 0);
		place(code, 'S');
		place(code, 'B');
		int[] then = volumes(code);
		// The top tick's volume column is compared with the stock's day volume after the new
		// trade.
		waitForPush("the pushed tick", code, () -> count(ticks) > 0
				&& Utils.formatStockVolume(then[0]).equals(text(row(ticks, 0), R.id.tv_volume_stock_current_price_tick_item)));
	}

	@Test
	public void searchFiltersTheMarketsAndReturnsThePick() {
		StockCurrentPriceActivity price = (StockCurrentPriceActivity) open(0, "StockCurrentPriceActivity");
		AppDriver.waitFor("the quote", WAIT, () -> "AAM".equals(text(price, R.id.txt_stock_current_price_stock_name)));
		// Entry 1 opens the search as a separate activity, and next waits for it; all its issues
		// must be listed before filtering.
		action(price, 1);
		SearchStockActivity search = (SearchStockActivity) AppDriver.next(WAIT);
		ListView all = (ListView) search.findViewById(R.id.list_search_stock_all);
		AppDriver.waitFor("the issues", WAIT, () -> count(all) == JStatus.shared().issues.size());
		search.findViewById(R.id.search_stock_btn_hnx).performClick();
		ListView hnx = (ListView) search.findViewById(R.id.list_search_stock_hnx);
		// The HNX list holds two issues, and the query "c" leaves only HNC.
		AppDriver.waitFor("the HNX issues", WAIT, () -> count(hnx) == 2);
		((EditText) search.findViewById(R.id.edt_search_stock)).setText("c");
		AppDriver.waitFor("the filter", WAIT, () -> count(hnx) == 1);
		assertEquals("HNC", text(row(hnx, 0), R.id.stock_search_item_code));
		// deleting the query shows them all again, and a tap picks from them
		((EditText) search.findViewById(R.id.edt_search_stock)).setText("");
		// Running the main looper lets the empty query's work finish. HNC then sits at position 1
		// of the unfiltered list instead of 0, and that row is tapped.
		ShadowLooper.idleMainLooper();
		assertEquals(2, count(hnx));
		assertEquals("HNC", text(row(hnx, 1), R.id.stock_search_item_code));
		hnx.performItemClick(hnx, 1, 1);
		assertTrue(search.isFinishing());
		// the main screen comes back from under the search
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		AppDriver.waitFor("the picked stock", WAIT, () -> "HNC".equals(text(price, R.id.txt_stock_current_price_stock_name)));
		assertEquals(String.valueOf(AppDriver.server.market.stock("HNC").ceil), text(price, R.id.txt_stock_current_price_celling));
	}

	/** The demo user's groups on the server, in order. */
	private static List<Market.Rec> groups() {
		List<Market.Rec> out = new ArrayList<Market.Rec>();
		// Filters the server's group records for user "demo" under the market's lock, keeping
		// their order.
		synchronized (AppDriver.server.market) {
			for (Market.Rec g : AppDriver.server.market.recs("group")) {
				if (g.s("user").equals("demo")) {
					out.add(g);
				}
			}
		}
		return out;
	}

	private static String codes(int group) {
		// A group's codes are one comma-separated string, for example "AAA,BBB".
		return groups().get(group).s("codes");
	}

	@Test
	public void myGroupShowsLivePricesAddsAndRemovesStocks() {
		StockGroupDetailsActivity details = (StockGroupDetailsActivity) open(1, "StockGroupDetailsActivity");
		String codes = codes(0);
		String[] code = codes.split(",");
		ListView list = (ListView) details.findViewById(R.id.stock_my_group_details_list);
		// The list must hold one row per code of the first group before any row is read.
		AppDriver.waitFor("the group's stocks", WAIT, () -> count(list) == code.length);
		assertEquals(groups().get(0).s("name"), text(details, R.id.stock_my_group_details_txt_name));
		assertEquals(code[1], text(row(list, 1), R.id.stock_my_group_details_txt_name_stock));

		// a trade of the first stock shows in its row
		place(code[0], 'S');
		place(code[0], 'B');
		int[] now = volumes(code[0]);
		waitForPush("the pushed price", code[0],
				() -> Utils.formatStockVolume(now[0]).equals(text(row(list, 0), R.id.tv_volume_market_board_item)));

		// add through the search: the pick is appended and saved
		details.findViewById(R.id.stock_my_group_details_btn_add_stock).performClick();
		// Here the search opens inside the stock group, not as a separate activity, so it is
		// looked up in the group's local manager.
		SearchStockActivity search = (SearchStockActivity) stockGroup().getLocalActivityManager().getActivity("SearchStockActivity");
		search.findViewById(R.id.search_stock_btn_upcom).performClick();
		ListView upcom = (ListView) search.findViewById(R.id.list_search_stock_upcom);
		AppDriver.waitFor("the UPCOM issues", WAIT, () -> count(upcom) == 1);
		upcom.performItemClick(upcom, 0, 0);
		AppDriver.waitFor("the added stock", WAIT, () -> count(list) == code.length + 1);
		// The single UPCOM issue, UPA, is appended to the server's comma list and shown as the
		// last row.
		assertEquals(codes + ",UPA", codes(0));
		assertEquals("UPA", text(row(list, code.length), R.id.stock_my_group_details_txt_name_stock));

		// remove it again in edit mode
		details.findViewById(R.id.stock_my_group_details_btn_edit).performClick();
		// The edit button shows each row's edit controls; the wait reads the added row until they
		// are visible.
		AppDriver.waitFor("edit mode", WAIT, () -> row(list, code.length).findViewById(R.id.stock_my_group_details_items_layout_edit_stock)
				.getVisibility() == View.VISIBLE);
		View added = row(list, code.length);
		added.findViewById(R.id.stock_my_group_details_items_img_delete).performClick();
		// Deleting takes two taps, the row's delete image and then its delete button. The wait
		// below checks both the row count and the server's codes string.
		added.findViewById(R.id.stock_my_group_details_items_btn_delete).performClick();
		AppDriver.waitFor("the removed stock", WAIT, () -> count(list) == code.length && codes.equals(codes(0)));

		// a row's actions: its current price here
		View first = row(list, 0);
		first.findViewById(R.id.stock_my_group_details_items_layout).performClick();
		// Tapping a row's layout shows its buttons, and current opens the price screen, which the
		// group registers under the id "MainStockActivity".
		first.findViewById(R.id.stock_items_btn_current).performClick();
		StockCurrentPriceActivity price = (StockCurrentPriceActivity) stockGroup().getLocalActivityManager().getActivity("MainStockActivity");
		AppDriver.waitFor("its quote", WAIT, () -> code[0].equals(text(price, R.id.txt_stock_current_price_stock_name)));

		// back on the group later, no stock is added
		stockGroup().onBackPressed();
		ListView menu = (ListView) stockGroup().findViewById(R.id.tab_group_menu);
		menu.performItemClick(menu, 1, 1);
		StockGroupDetailsActivity again = (StockGroupDetailsActivity) stockGroup().getLocalActivityManager().getActivity("StockGroupDetailsActivity");
		ListView rows = (ListView) again.findViewById(R.id.stock_my_group_details_list);
		AppDriver.waitFor("the group again", WAIT, () -> count(rows) > 0);
		// Opening the group again must not append the stock picked earlier in the search: the
		// codes and the row count stay as they were.
		assertEquals(codes, codes(0));
		assertEquals(code.length, count(rows));

		// buy from a row: the order screen of the trade tab
		row(rows, 1).findViewById(R.id.stock_my_group_details_items_layout).performClick();
		// buy on row 1 opens the trade tab's order screen with that row's code.
		row(rows, 1).findViewById(R.id.stock_items_btn_buy).performClick();
		Activity order = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeOrderActivity");
		assertEquals(code[1], order.getIntent().getStringExtra("current price code"));
	}

	@Test
	public void deletingAGroupsStocksOneByOneEmptiesIt() {
		StockGroupDetailsActivity details = (StockGroupDetailsActivity) open(1, "StockGroupDetailsActivity");
		String codes = codes(0);
		ListView list = (ListView) details.findViewById(R.id.stock_my_group_details_list);
		AppDriver.waitFor("the group's stocks", WAIT, () -> count(list) == codes.split(",").length);
		try {
			// Each round enters edit mode, deletes the current first row, waits until left rows
			// remain and presses done, until the list is empty.
			for (int left = count(list) - 1; left >= 0; left--) {
				details.findViewById(R.id.stock_my_group_details_btn_edit).performClick();
				AppDriver.waitFor("edit mode", WAIT, () -> row(list, 0).findViewById(R.id.stock_my_group_details_items_layout_edit_stock)
						.getVisibility() == View.VISIBLE);
				View first = row(list, 0);
				first.findViewById(R.id.stock_my_group_details_items_img_delete).performClick();
				first.findViewById(R.id.stock_my_group_details_items_btn_delete).performClick();
				// Copied into a new local because the lambda needs an effectively final value.
				int rows = left;
				AppDriver.waitFor(rows + " stocks left", WAIT, () -> count(list) == rows);
				AppDriver.click(details, R.id.stock_my_group_details_btn_done);
			}
		} finally {
			synchronized (AppDriver.server.market) {
				// Puts the first group's original codes back on the server even when a wait fails,
				// so later tests see the same group.
				groups().get(0).put("codes", codes);
			}
		}
	}

	@Test
	public void manageGroupsCreatesRenamesDeletesAndChooses() {
		StockGroupDetailsActivity details = (StockGroupDetailsActivity) open(1, "StockGroupDetailsActivity");
		AppDriver.waitFor("the group", WAIT, () -> text(details, R.id.stock_my_group_details_txt_name).length() > 0);
		// The number of groups before this test; new groups land at positions before and after it.
		int before = groups().size();
		details.findViewById(R.id.stock_my_group_details_layout_name).performClick();
		StockGroupActivity manage = (StockGroupActivity) stockGroup().getLocalActivityManager().getActivity("StockGroupActivity");
		ListView list = (ListView) manage.findViewById(R.id.stock_my_group_list);
		AppDriver.waitFor("the groups", WAIT, () -> count(list) == before);
		try {
			// two new groups, numbered after the others
			for (String name : new String[] {"Banks", "Funds"}) {
				manage.findViewById(R.id.stock_my_group_img_add_group).performClick();
				((EditText) manage.findViewById(R.id.stock_my_group_edt_create_group)).setText(name);
				manage.findViewById(R.id.stock_my_group_btn_done).performClick();
				// The wait compares the last row's name, and falls back to an empty string while
				// the list has no rows.
				AppDriver.waitFor(name, WAIT, () -> name.equals(count(list) > 0 ? text(row(list, count(list) - 1), R.id.stock_my_group_items_name) : ""));
			}
			// Group numbers are two digits: with 3 groups before, the second new group is "05".
			assertEquals(String.format("%02d", before + 2), groups().get(before + 1).s("no"));

			// deleting "Banks" moves "Funds" up to its number
			manage.findViewById(R.id.stock_my_group_btn_edit).performClick();
			View banks = row(list, before);
			banks.findViewById(R.id.stock_my_group_items_delete).performClick();
			banks.findViewById(R.id.stock_my_group_items_btn_delete).performClick();
			AppDriver.waitFor("the deletion", WAIT, () -> count(list) == before + 1);
			// After "Banks" is deleted, "Funds" takes its number: with 3 groups before, it becomes
			// "04".
			assertEquals(String.format("%02d", before + 1), groups().get(before).s("no"));
			assertEquals("Funds", text(row(list, before), R.id.stock_my_group_items_name));

			// rename it
			manage.findViewById(R.id.stock_my_group_btn_edit).performClick();
			View funds = row(list, before);
			// In edit mode the row's delete icon brings up its edit button as well, and the edit
			// opens the name field filled with the current name.
			funds.findViewById(R.id.stock_my_group_items_delete).performClick();
			funds.findViewById(R.id.stock_my_group_items_btn_edit).performClick();
			EditText name = (EditText) manage.findViewById(R.id.stock_my_group_edt_create_group);
			assertEquals("Funds", name.getText().toString());
			name.setText("Big funds");
			ShadowLooper.idleMainLooper();
			// The adapter before done is kept so the wait can tell when the list has been made
			// again, not merely reread.
			Object shown = list.getAdapter();
			manage.findViewById(R.id.stock_my_group_btn_done).performClick();
			// the list is made again from the server's groups
			AppDriver.waitFor("the new name", WAIT, () -> list.getAdapter() != shown
					&& "Big funds".equals(text(row(list, before), R.id.stock_my_group_items_name)));
			assertEquals("Big funds", groups().get(before).s("name"));

			// choose the second group: the group screen shows its stocks
			row(list, 1).findViewById(R.id.stock_my_group_items_layout_name).performClick();
			String[] codes = codes(1).split(",");
			ListView stocks = (ListView) details.findViewById(R.id.stock_my_group_details_list);
			AppDriver.waitFor("the chosen group", WAIT, () -> groups().get(1).s("name").equals(text(details, R.id.stock_my_group_details_txt_name))
					&& count(stocks) == codes.length);
			assertEquals(codes[0], text(row(stocks, 0), R.id.stock_my_group_details_txt_name_stock));
		} finally {
			synchronized (AppDriver.server.market) {
				List<Market.Rec> all = AppDriver.server.market.recs("group");
				// Removes the groups this test created, those from position before onward, from
				// the server's group records even when a step fails.
				all.removeAll(groups().subList(before, groups().size()));
			}
		}
	}
}
