/*
 * Robolectric tests that drive the app's market board, live matching list and stock analysis page
 * against a server started once for the class, taking each expected value from that server's
 * Market under its monitor. Every test logs in through open, which selects the market tab and taps
 * the screen's entry in the group's menu, then waits with waitRows until the board's rows are laid
 * out. Trades are placed straight on the server with trade, and only after subscribed, which reads
 * the market's session list by reflection, shows the app has asked for the pushes. The row,
 * buttons and chart helpers re-find views by their shown code, since a redraw may rebind them.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Util.Utils;
import com.lorvidor.host.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.solnera.StockChartView;
import org.solnera.series.SeriesBase;

import tradeserver.Market;
import tradeserver.Session;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import static com.lorvidor.host.AppDriver.text;

/** The market board, the live matching list and the stock analysis page, from the start against the server. */
@RunWith(RobolectricTestRunner.class)
public class MarketBoardTest {
	/**
	 * Runs once before any test, so all tests share one server and its Market state.
	 */
	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	/**
	 * Holds the activity returned by the latest login; tests cast it to MainActivity to read the
	 * tab host and send Back through it.
	 */
	private static Activity main;

	/** Logs in and taps the screen's title in the market page's list. */
	private static Activity open(String screen) {
		main = AppDriver.login("demo", "demo123");
		MainActivity.switchTab(0);
		MainMarketActivity group = MainMarketActivity.getInstant();
		// The menu position is the name's index in this two-name list, 0 for the board and 1 for
		// the matching list; any other name gives -1.
		int pos = Arrays.asList("MarketBoardActivity", "MarketMatchingActivity").indexOf(screen);
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, pos, 0);
		// The group's local activity manager keys each started screen by its name, so the same
		// name fetches the activity the tap opened.
		return group.getLocalActivityManager().getActivity(screen);
	}

	private static Market m() {
		return AppDriver.server.market;
	}

	/** The codes of the market's stocks that are in the index, in the server's order. */
	private static List<String> codes(String marketName, String index) {
		List<String> out = new ArrayList<String>();
		// Walks the server's stock map in its own iteration order, which is the order a paged
		// board is expected to match.
		for (Market.Stock s : m().stocks.values()) {
			if (s.market.equals(marketName) && m().basket(index).members.contains(s)) {
				out.add(s.code);
			}
		}
		return out;
	}

	/** Waits until the board shows the rows and nothing more comes; returns the row views' codes. */
	private static List<String> waitRows(Activity board, List<String> expected) throws InterruptedException {
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		// Only a lower bound on the row count, so the extra rows a repeated page would add are
		// still let through here.
		AppDriver.waitFor("the board's rows", 10000, () -> rows.getChildCount() >= expected.size());
		// The sleep and the always-true wait leave time for rows that come after the count is
		// reached, so a duplicate shows up in the returned list.
		Thread.sleep(300);
		AppDriver.waitFor("more rows", 1000, () -> true);
		List<String> out = new ArrayList<String>();
		// Reads laid-out child views only, not the adapter's full count.
		for (int i = 0; i < rows.getChildCount(); i++) {
			out.add(text(rows.getChildAt(i), R.id.tv_code_market_board_item));
		}
		return out;
	}

	/**
	 * Linear search of the laid-out rows by the text in textId; throws an AssertionError naming
	 * the text when no row shows it.
	 */
	private static View row(ListView rows, int textId, String text) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (text(rows.getChildAt(i), textId).equals(text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the stock's row and returns it once its buttons show. */
	private static View buttons(ListView rows, String code) {
		// The row is looked up again after the click and in the wait, because the list may rebind
		// its views when a row opens.
		row(rows, R.id.tv_code_market_board_item, code).findViewById(R.id.stock_items_ll_content).performClick();
		AppDriver.waitFor("the row's buttons", 2000,
				() -> row(rows, R.id.tv_code_market_board_item, code).findViewById(R.id.stock_items_ll_button).getVisibility() == View.VISIBLE);
		return row(rows, R.id.tv_code_market_board_item, code);
	}

	/** The index value as the header shows it. */
	private static String indexText(String code) {
		// Reads under the market's monitor, the same lock trade and the tests take around server
		// data.
		synchronized (m()) {
			return Utils.formatPrice((float) m().day(m().basket(code)).last);
		}
	}

	/** A trade on the server as another participant's order would make it: takes the best bid (sell) or offer (buy). */
	private static Market.Stock trade(String code, char side) {
		synchronized (m()) {
			Market.Stock s = m().stock(code);
			Market.Order o = new Market.Order();
			o.code = code;
			o.side = side;
			// The matching list's tick column is expected to show this quantity as "100".
			o.qty = 100;
			// Prices the order at the top of the opposite side: a 'B' order takes offers.get(0),
			// any other side bids.get(0), so it crosses at once; an empty side makes get(0) throw.
			o.price = (side == 'B' ? s.offers : s.bids).get(0).price;
			m().place(s, o);
			return s;
		}
	}

	/** True once the latest client's session asks for pushes of the type for the code. */
	private static boolean subscribed(int type, String code) {
		try {
			// The field is private, so reflection reads it; any reflective failure becomes an
			// AssertionError.
			Field f = Market.class.getDeclaredField("clients");
			f.setAccessible(true);
			List<?> clients = (List<?>) f.get(m());
			// Takes the last session in the list as the latest client's; an empty list gives false
			// rather than an index error.
			return !clients.isEmpty() && ((Session) clients.get(clients.size() - 1)).subscribed(type, code);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void boardShowsIndexAndRows() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		assertEquals("VN-Index", text(board.getWindow().getDecorView(), R.id.market_board_tv_name));
		assertEquals(indexText("VNI"), text(board.getWindow().getDecorView(), R.id.market_board_tv_last));
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		synchronized (m()) {
			// The row's last price uses the volume formatter, not formatPrice as the header does.
			assertEquals(Utils.formatStockVolume(m().stock("AAA").last()), text(row(rows, R.id.tv_code_market_board_item, "AAA"), R.id.tv_last_market_board_item));
		}
	}

	@Test
	public void boardPagesAddEachRowOnce() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		board.findViewById(R.id.btn_hnx_market_board).performClick();
		List<String> expected = codes("HNX", "HNX");
		AppDriver.waitFor("the HNX index", 10000, () -> text(board.getWindow().getDecorView(), R.id.market_board_tv_name).equals("HNX-Index"));
		// With one row a duplicated page could not be told from a correct one, so more than one
		// code is required.
		assertTrue(expected.size() > 1);
		// Comparing whole lists checks both the order and that each code appears exactly once.
		assertEquals(expected, waitRows(board, expected));
	}

	@Test
	public void hnxSubIndexPopupShowsItsMembers() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		board.findViewById(R.id.btn_hnx_market_board).performClick();
		waitRows(board, codes("HNX", "HNX"));
		board.findViewById(R.id.market_board_tv_name).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) popup.findViewById(R.id.dialoglist);
		// The popup's second entry, built through the adapter, must be "HNX LargeCap" before
		// position 1 is tapped.
		assertEquals("HNX LargeCap", ((TextView) choices.getAdapter().getView(1, null, choices)).getText().toString());
		choices.performItemClick(null, 1, 0);
		AppDriver.waitFor("the sub-index", 10000, () -> text(board.getWindow().getDecorView(), R.id.market_board_tv_name).equals("HNX LargeCap"));
		assertEquals(codes("HNX", "HXLC"), waitRows(board, codes("HNX", "HXLC")));
		assertEquals(indexText("HXLC"), text(board.getWindow().getDecorView(), R.id.market_board_tv_last));
	}

	@Test
	public void aTradeUpdatesItsRowAndTheIndex() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		// Waits for the push types 0x11 on AAM and 0x19 on VNI before trading, so the trade's
		// pushes are not sent ahead of the subscription.
		AppDriver.waitFor("the subscription", 5000, () -> subscribed(0x11, "AAM") && subscribed(0x19, "VNI"));
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		// AAA's volume is kept from before the trade to show that the push for AAM leaves other
		// rows alone.
		String aaaVolume = text(row(rows, R.id.tv_code_market_board_item, "AAA"), R.id.tv_volume_market_board_item);
		Market.Stock aam = trade("AAM", 'S');
		String volume = Utils.formatStockVolume(aam.volume()), last = Utils.formatStockVolume(aam.last());
		AppDriver.waitFor("the pushed row", 5000, () -> text(row(rows, R.id.tv_code_market_board_item, "AAM"), R.id.tv_volume_market_board_item).equals(volume));
		assertEquals(last, text(row(rows, R.id.tv_code_market_board_item, "AAM"), R.id.tv_last_market_board_item));
		assertEquals(aaaVolume, text(row(rows, R.id.tv_code_market_board_item, "AAA"), R.id.tv_volume_market_board_item));
		// The expected index is read after the trade, so it already includes the trade's effect.
		String index = indexText("VNI");
		AppDriver.waitFor("the pushed index", 5000, () -> text(board.getWindow().getDecorView(), R.id.market_board_tv_last).equals(index));
	}

	@Test
	public void anOpenRowKeepsItsButtonsWhenATradeRedrawsTheBoard() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		AppDriver.waitFor("the subscription", 5000, () -> subscribed(0x11, "AAM"));
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		// AAA's row is opened before AAM trades; the redraw the push causes must leave AAA's
		// buttons visible.
		buttons(rows, "AAA");
		String volume = Utils.formatStockVolume(trade("AAM", 'S').volume());
		AppDriver.waitFor("the pushed row", 5000, () -> text(row(rows, R.id.tv_code_market_board_item, "AAM"), R.id.tv_volume_market_board_item).equals(volume));
		assertEquals(View.VISIBLE, row(rows, R.id.tv_code_market_board_item, "AAA").findViewById(R.id.stock_items_ll_button).getVisibility());
	}

	@Test
	public void aTradeInTheFormerMarketLeavesTheIndexShown() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		board.findViewById(R.id.btn_hnx_market_board).performClick();
		waitRows(board, codes("HNX", "HNX"));
		AppDriver.waitFor("the subscription", 5000, () -> subscribed(0x19, "HNX"));
		// AAM belongs to the HOSE board shown first; after a second the header must still show the
		// HNX index, not a value pushed for the former market.
		trade("AAM", 'S');
		AppDriver.pause(1000);
		assertEquals(indexText("HNX"), text(board.getWindow().getDecorView(), R.id.market_board_tv_last));
	}

	@Test
	public void rowButtonsOpenCurrentPriceAndOrders() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		buttons(rows, "AAA").findViewById(R.id.stock_items_btn_current).performClick();
		// Tab 1 is where the current price screen opens, tab 2 in the same test is where the order
		// screen opens.
		assertEquals(1, ((MainActivity) main).getTabHost().getCurrentTab());
		Activity price = MainStockActivity.getInstant().getLocalActivityManager().getActivity("MainStockActivity");
		assertTrue(price instanceof StockCurrentPriceActivity);
		assertEquals("AAA", price.getIntent().getStringExtra("current price code"));
		// Returns to the market tab and waits for the rows again before the second row tap.
		MainActivity.switchTab(0);
		waitRows(board, codes("HOSE", "VNI"));
		buttons(rows, "AAA").findViewById(R.id.stock_items_btn_sell).performClick();
		assertEquals(2, ((MainActivity) main).getTabHost().getCurrentTab());
		Activity order = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeOrderActivity");
		assertEquals("AAA", order.getIntent().getStringExtra("current price code"));
		// The sell button opens the order screen with its tab extra set to 1.
		assertEquals(1, order.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
	}

	@Test
	public void matchingListsLiveTradesNewestFirst() throws Exception {
		Activity matching = open("MarketMatchingActivity");
		ListView rows = (ListView) matching.findViewById(R.id.lst_stock_market_matching);
		AppDriver.waitFor("the subscription", 5000, () -> subscribed(0x11, "AAA") && subscribed(0x11, "HNB"));
		// Two trades in order: the newer one, HNB, must be the first row.
		trade("AAA", 'B');
		Market.Stock hnb = trade("HNB", 'S');
		AppDriver.waitFor("two trades", 5000, () -> rows.getChildCount() == 2);
		assertEquals("HNB", text(rows.getChildAt(0), R.id.tv_code_matching_board_item));
		assertEquals(Utils.formatStockVolume(hnb.last()), text(rows.getChildAt(0), R.id.tv_last_matching_board_item));
		assertEquals("100", text(rows.getChildAt(0), R.id.tv_tick_matching_board_item));
		assertEquals("AAA", text(rows.getChildAt(1), R.id.tv_code_matching_board_item));
	}

	@Test
	public void infoButtonOpensTheStocksAnalysisPage() throws Exception {
		Activity board = open("MarketBoardActivity");
		waitRows(board, codes("HOSE", "VNI"));
		buttons((ListView) board.findViewById(R.id.lst_stock_market_board), "AAM").findViewById(R.id.stock_items_btn_info).performClick();
		Activity info = MainMarketActivity.getInstant().getLocalActivityManager().getActivity("StockInfomationViewActivity");
		WebView page = (WebView) info.findViewById(R.id.webView);
		// The analysis page's URL is expected to contain the stock code as a path segment.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/AAM/"));
		// the page loaded, the loading dialog goes and Back returns to the board
		AppDriver.waitFor("the page", 5000, () -> !ShadowDialog.getLatestDialog().isShowing());
		main.onBackPressed();
		// Back must destroy the info screen and make the board the group's current activity again.
		assertTrue(info.isDestroyed());
		assertEquals(board, MainMarketActivity.getInstant().getLocalActivityManager().getCurrentActivity());
	}

	@Test
	public void aStocksChartShowsOnlyItsOwnBars() throws Exception {
		Activity board = open("MarketBoardActivity");
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		waitRows(board, codes("HOSE", "VNI"));
		buttons(rows, "AAA").findViewById(R.id.stock_items_btn_current).performClick();
		// Waits until AAA's chart holds exactly as many candles as the server has bars for AAA.
		SeriesBase aaa = chart(m().bars("AAA").size());
		Market.Stock aam = m().stock("AAM");
		// A copy of AAM's bars is kept so the finally block can restore them for later tests,
		// whatever the outcome here.
		List<Market.Bar> saved = new ArrayList<Market.Bar>(aam.bars);
		try {
			synchronized (m()) {
				aam.bars.clear();
			}
			// back to the board, a stock without bars: its chart stays empty
			MainActivity.switchTab(0);
			waitRows(board, codes("HOSE", "VNI"));
			buttons(rows, "AAM").findViewById(R.id.stock_items_btn_current).performClick();
			SeriesBase none = chart(m().bars("AAM").size());
			// The pause gives any late candles from AAA's chart time to arrive; the count must
			// then still equal AAM's bar count, which is zero after the clear.
			AppDriver.pause(1000);
			assertEquals(m().bars("AAM").size(), none.getPointCount());
		} finally {
			synchronized (m()) {
				aam.bars.addAll(saved);
			}
		}
	}

	/** The stock tab's current price screen on its chart tab, once the candles number n. */
	private static SeriesBase chart(int n) {
		// Looks up the stock tab's screen, switches it to its chart, then polls the candlestick
		// series until its point count equals n, for up to 15 seconds.
		Activity price = MainStockActivity.getInstant().getLocalActivityManager().getActivity("MainStockActivity");
		price.findViewById(R.id.stock_current_price_btn_chart).performClick();
		SeriesBase candles = ((StockChartView) price.findViewById(R.id.chart_current_price)).findSeriesByName("candlestick_ma");
		AppDriver.waitFor("the candles", 15000, () -> candles.getPointCount() == n);
		return candles;
	}
}
