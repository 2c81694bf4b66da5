package com.lorvidor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Util.Constant;
import com.lorvidor.host.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import tradeserver.Market;
import tradeserver.TradeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvidor.host.AppDriver.text;
import static com.lorvidor.host.AppDriver.number;
import static com.lorvidor.host.AppDriver.click;
import static com.lorvidor.host.AppDriver.pause;

/** The order screens of the trade tab, from the launcher against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest {
	private Market m;

	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	/** No symbol searched yet, as at a fresh start (the app keeps it in a static field). */
	@Before
	public void freshStart() {
		Constant.searchSym = "";
		m = AppDriver.server.market;
	}

	/** Logs in and opens the trade group's first-page entry at the position. */
	private Activity openTrade(String user, String password, int entry, String id) {
		AppDriver.login(user, password);
		MainActivity.switchTab(2);
		MainTradeActivity group = MainTradeActivity.getInstant();
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, entry, entry);
		return group.getLocalActivityManager().getActivity(id);
	}

	/** Opens the order screen and waits for its quote (a tab tapped before it comes fails). */
	private Activity openOrder(String user, String password) {
		Activity a = openTrade(user, password, 0, "TradeOrderActivity");
		waitForQuote(a, "AAM");
		return a;
	}

	/** Taps a tab of the order screen and waits until its data came. */
	private static void tab(Activity a, int id, int shown) {
		click(a, id);
		AppDriver.waitFor("the tab's data", 20000, () -> number(a, shown) > 0);
		pause(700);
	}

	/** Another participant buys 100 at the price through the server. */
	private void otherBuys100(Market.Stock st, int price) {
		Market.Order o = new Market.Order();
		o.code = st.code;
		o.side = 'B';
		o.qty = 100;
		o.price = price;
		synchronized (m) {
			m.place(st, o);
		}
	}

	/** Confirms the latest dialog (the screens' confirm is the negative button) and waits for a new one. */
	private static String confirm() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		before.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return awaitMessage(before);
	}

	/** Waits for an alert dialog after the given one and returns its message. */
	private static String awaitMessage(AlertDialog before) {
		AppDriver.waitFor("a reply dialog", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void buyThatCrossesTheBookChangesHoldingAndCash() {
		Activity a = openOrder("demo", "demo123");
		tab(a, R.id.trade_order_button_view_buy, R.id.trade_order_txt_buy_quantity_order);
		// a zero volume is refused on the screen
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(a, R.id.trade_order_button_buy_buy);
		assertEquals(a.getString(R.string.volume_enter_message), awaitMessage(before));
		Market.Stock st = m.stock(text(a, R.id.trade_order_txt_stock_name));
		Market.Account acct = m.accounts.get("000100010001");
		int offer = st.levels(false, 1).get(0)[0], qty = 100, held = acct.holdings.get(st.code).qty;
		double cash = acct.cash;
		// a tap on the best offer puts its price into the order
		click(a, R.id.trade_order_txt_quote_offer_1);
		assertEquals(offer, number(a, R.id.trade_order_edittext_buy_price));
		((EditText) a.findViewById(R.id.trade_order_edittext_buy_volume)).setText(String.valueOf(qty));
		click(a, R.id.trade_order_button_buy_buy);
		String msg = confirm();
		assertTrue(msg, msg.startsWith(a.getString(R.string.order_buy_success)) && msg.contains("matched 100, unmatched 0"));
		assertEquals(held + qty, acct.holdings.get(st.code).qty);
		assertEquals(cash - qty * offer * (1 + m.config.d("fee")), acct.cash, 0.01);
		// the quote header follows the pushes: last price and the best offer left
		int[] best = st.levels(false, 1).get(0);
		AppDriver.waitFor("the pushed quote", 20000, () -> number(a, R.id.trade_order_txt_stock_last_price) == offer
				&& number(a, R.id.trade_order_txt_quote_offer_1) == best[0] && number(a, R.id.trade_order_txt_quote_oVol_1) == best[1]);
	}

	@Test
	public void aTradePushedWhileTypingLeavesTheTypedOrder() {
		Activity a = openOrder("demo", "demo123");
		tab(a, R.id.trade_order_button_view_buy, R.id.trade_order_txt_buy_quantity_order);
		Market.Stock st = m.stock("AAM");
		((EditText) a.findViewById(R.id.trade_order_edittext_buy_price)).setText(String.valueOf(st.floor));
		((EditText) a.findViewById(R.id.trade_order_edittext_buy_volume)).setText("100");
		// another participant buys 100 at the best offer: the quote header follows the push
		int[] best;
		synchronized (m) {
			otherBuys100(st, st.levels(false, 1).get(0)[0]);
			best = st.levels(false, 1).get(0);
		}
		AppDriver.waitFor("the pushed quote", 20000, () -> number(a, R.id.trade_order_txt_quote_offer_1) == best[0]
				&& number(a, R.id.trade_order_txt_quote_oVol_1) == best[1]);
		assertEquals(100, number(a, R.id.trade_order_edittext_buy_volume));
		assertEquals(st.floor, number(a, R.id.trade_order_edittext_buy_price));
	}

	@Test
	public void hoseOrderOverHalfAMillionGoesOutInParts() {
		Activity a = openOrder("hoa", "hoa789");
		tab(a, R.id.trade_order_button_view_buy, R.id.trade_order_txt_buy_quantity_order);
		Market.Stock st = m.stock("AAM");
		((EditText) a.findViewById(R.id.trade_order_edittext_buy_price)).setText(String.valueOf(st.floor));
		((EditText) a.findViewById(R.id.trade_order_edittext_buy_volume)).setText("500010");
		click(a, R.id.trade_order_button_buy_buy);
		assertEquals(a.getString(R.string.total_orders) + "2\n" + a.getString(R.string.total_orders_success) + "2", confirm());
		synchronized (m) {
			int[] parts = new int[2];
			for (Market.Order o : m.orders) {
				if (o.acct.equals("000100030001") && o.unmatched() > 0) {
					parts[o.qty == 500000 ? 0 : 1] += o.qty;
					m.cancel(st, o);
				}
			}
			assertEquals("500000 and 10", parts[0] + " and " + parts[1]);
		}
	}

	private static void waitForQuote(Activity a, String code) {
		AppDriver.waitFor("the quote of " + code, 20000, () -> text(a, R.id.trade_order_txt_stock_name).equals(code));
	}

	/** Waits for the sell tab to show the server's sellable quantity of the shown stock. */
	private int awaitSellable(Activity a, Market.Account acct) {
		int[] can = new int[1];
		AppDriver.waitFor("the sellable quantity", 20000, () -> !text(a, R.id.trade_order_txt_stock_name).isEmpty()
				&& (can[0] = TradeServices.sellable(m, acct, text(a, R.id.trade_order_txt_stock_name))) > 0
				&& number(a, R.id.trade_order_txt_sell_sell_able_quantity) == can[0]);
		return can[0];
	}

	@Test
	public void sellFromHoldings() {
		Activity a = openOrder("demo", "demo123");
		tab(a, R.id.trade_order_button_view_sell, R.id.trade_order_txt_sell_sell_able_quantity);
		Market.Account acct = m.accounts.get("000100010001");
		int can = awaitSellable(a, acct);
		click(a, R.id.trade_order_txt_quote_bid_1);
		((EditText) a.findViewById(R.id.trade_order_edittext_sell_sell_volume)).setText("100");
		click(a, R.id.trade_order_button_sell_sell);
		String msg = confirm();
		assertTrue(msg, msg.startsWith(a.getString(R.string.order_sell_success)) && msg.contains("matched 100"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor("the sellable quantity less 100", 20000, () -> number(a, R.id.trade_order_txt_sell_sell_able_quantity) == can - 100);
	}

	@Test
	public void sellOverTheHoldingIsRefused() {
		Activity a = openOrder("demo", "demo123");
		tab(a, R.id.trade_order_button_view_sell, R.id.trade_order_txt_sell_sell_able_quantity);
		int can = awaitSellable(a, m.accounts.get("000100010001"));
		((EditText) a.findViewById(R.id.trade_order_edittext_sell_sell_volume)).setText(String.valueOf(can + 10));
		click(a, R.id.trade_order_button_sell_sell);
		String msg = confirm();
		assertTrue(msg, msg.startsWith(String.format("The sellable quantity of %s is %,d", text(a, R.id.trade_order_txt_stock_name), can)));
	}

	/** Picks the entry of the list dialog just opened that starts with the prefix. */
	private static void pick(String prefix) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().startsWith(prefix)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + prefix);
	}

	/** Taps the screen's search button, picks the code on the search screen and brings the screen back into view. */
	private static void search(Activity a, int button, String code) {
		click(a, button);
		Activity search = AppDriver.next(5000);
		((EditText) search.findViewById(R.id.edt_search_stock)).setText(code);
		AppDriver.waitFor("the search", 1000, () -> true);
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		Activity main = MainActivity.getInstance();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
	}

	@Test
	public void amendAndCancelAnOpenOrderOfASearchedStock() {
		Activity a = openOrder("demo", "demo123");
		// the search screen picks HNB; the order screen shows it when it comes back into view
		search(a, R.id.trade_order_image_button_search, "HNB");
		waitForQuote(a, "HNB");
		// a buy resting at the best bid
		tab(a, R.id.trade_order_button_view_buy, R.id.trade_order_txt_buy_quantity_order);
		click(a, R.id.trade_order_txt_quote_bid_1);
		pause(700);
		int bid = number(a, R.id.trade_order_edittext_buy_price);
		((EditText) a.findViewById(R.id.trade_order_edittext_buy_volume)).setText("100");
		click(a, R.id.trade_order_button_buy_buy);
		String msg = confirm();
		assertTrue(msg, msg.contains("unmatched 100"));
		String no = msg.replaceAll(".*no\\. (\\d+),.*", "$1");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// amend its price: the order is picked from the order-number list
		click(a, R.id.trade_order_button_view_amend);
		AppDriver.waitFor("the open orders", 20000, () -> !text(a, R.id.trade_order_txt_amend_order_no).isEmpty());
		pause(700);
		click(a, R.id.trade_order_txt_amend_order_no);
		pick(no + "-Buy-HNB-100-" + bid);
		assertEquals(no, text(a, R.id.trade_order_txt_amend_order_no));
		((EditText) a.findViewById(R.id.trade_order_edittext_amend_amend_price)).setText(String.valueOf(bid - 100));
		click(a, R.id.trade_order_button_amend_correct);
		assertEquals(String.format("Order %s amended: 100 at %,d; matched 0.", no, bid - 100), confirm());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// then cancel it
		AppDriver.waitFor("the open orders", 20000, () -> !text(a, R.id.trade_order_txt_amend_order_no).isEmpty());
		pause(700);
		click(a, R.id.trade_order_txt_amend_order_no);
		pick(no + "-Buy-HNB-100-" + (bid - 100));
		click(a, R.id.trade_order_button_amend_cancel);
		assertEquals("Order " + no + " cancelled: 100 shares.", confirm());
	}

	@Test
	public void actionMenuOpensTheAccountViewsAndStockInfo() {
		Activity a = openOrder("demo", "demo123");
		// stock balance, balance and order history: the account view's tabs 1, 0 and 2
		int[] tabs = {1, 0, 2};
		for (int entry = 0; entry < 3; entry++) {
			MainActivity.switchTab(2);
			click(a, R.id.trade_order_btn_action);
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, entry, entry);
			assertEquals(3, MainActivity.getInstance().getTabHost().getCurrentTab());
			Activity view = MainAccountActivity.getInstant().getLocalActivityManager().getActivity("AccountViewActivity");
			assertEquals(tabs[entry], view.getIntent().getIntExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", -1));
		}
		MainActivity.switchTab(2);
		click(a, R.id.trade_order_btn_action);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, 3, 3);
		Activity info = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("StockInfomationViewActivity");
		assertEquals("AAM", info.getIntent().getStringExtra("EX_MARKET_INFO_DETAIL_CODE"));
	}

	/** A double tap on a ladder cell, or a long press (held past the long-press time). */
	private static void touch(View cell, boolean longPress) {
		long t = SystemClock.uptimeMillis();
		cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		if (longPress) {
			ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		}
		long up = SystemClock.uptimeMillis() + 50;
		cell.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, 5, 5, 0));
		if (!longPress) {
			cell.dispatchTouchEvent(MotionEvent.obtain(up + 100, up + 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
			cell.dispatchTouchEvent(MotionEvent.obtain(up + 100, up + 150, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		AppDriver.waitFor("the touch", 1000, () -> true);
	}

	private static TradeQuickOrderActivity.ItemTradeQuickOrder row(ListView ladder, int r) {
		return (TradeQuickOrderActivity.ItemTradeQuickOrder) ladder.getAdapter().getItem(r);
	}

	private static View cell(ListView ladder, int r, int id) {
		return ladder.getAdapter().getView(r, null, ladder).findViewById(id);
	}

	@Test
	public void quickOrderPlacesAndCancelsOnThePriceLadder() {
		Activity q = openTrade("lan", "lan456", 1, "TradeQuickOrderActivity");
		Market.Stock st = m.stock("AAA");
		Market.Account acct = m.accounts.get("000100020001");
		ListView ladder = (ListView) q.findViewById(R.id.quick_order_list);
		// buy max: what the buying power buys at the last price, in lots of 10
		int max = (int) (TradeServices.buyingPower(m, acct) / (st.price() * (1 + m.config.d("fee")))) / 10 * 10;
		AppDriver.waitFor("the buyable quantity", 20000, () -> {
			click(q, R.id.quick_order_btn_buy_max);
			return text(q, R.id.quick_order_tv_vol).equals(String.format("%,d", max));
		});
		pause(700);
		int rows = ladder.getAdapter().getCount();
		assertEquals(String.valueOf(st.ceil), row(ladder, 0).getCurent());
		assertEquals(String.valueOf(st.floor), row(ladder, rows - 1).getCurent());
		// a double tap in the buy column places a buy at that row's price
		int price = st.levels(true, 1).get(0)[0] - 50, r = 0;
		while (!row(ladder, r).getCurent().equals(String.valueOf(price))) {
			r++;
		}
		((EditText) q.findViewById(R.id.quick_order_tv_vol)).setText("100");
		touch(cell(ladder, r, R.id.quick_order_item_tv_buy), false);
		String msg = confirm();
		assertTrue(msg, msg.startsWith(q.getString(R.string.order_buy_success)) && msg.contains("unmatched 100"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		int at = r;
		AppDriver.waitFor("the order on the ladder", 20000, () -> ladder.getAdapter().getCount() == rows && "100".equals(row(ladder, at).getBuy()));
		pause(700);
		// a long press marks it, buy-cancel cancels the marked orders
		touch(cell(ladder, r, R.id.quick_order_item_tv_buy), true);
		click(q, R.id.quick_order_btn_buy_cancel);
		assertEquals(msg.replaceAll("Buy order accepted: no\\. (\\d+),.*", "Order $1 cancelled: 100 shares."), confirm());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor("the ladder without the order", 20000, () -> ladder.getAdapter().getCount() == rows && row(ladder, at).getBuy() == null);
		pause(700);
		// lan holds no AAA: a sell is refused on the screen
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		touch(cell(ladder, r, R.id.quick_order_item_tv_sell), false);
		assertEquals(q.getString(R.string.sell_quantity_error_message), awaitMessage(before));
		// the manual page from the action menu
		click(q, R.id.title_bar_btn_action);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, 0, 0);
		assertTrue(MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeQuickOrderManualActivity") != null);
	}

	/** Once the quick order shows a buyable quantity, a double tap places a buy of 100 at the price; returns its ladder row. */
	private static int quickBuy100(Activity q, ListView ladder, int price) {
		AppDriver.waitFor("the buyable quantity", 20000, () -> {
			click(q, R.id.quick_order_btn_buy_max);
			return number(q, R.id.quick_order_tv_vol) > 0;
		});
		pause(700);
		int rows = ladder.getAdapter().getCount(), r = 0;
		while (!row(ladder, r).getCurent().equals(String.valueOf(price))) {
			r++;
		}
		int at = r;
		((EditText) q.findViewById(R.id.quick_order_tv_vol)).setText("100");
		touch(cell(ladder, at, R.id.quick_order_item_tv_buy), false);
		confirm();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor("the order on the ladder", 20000, () -> ladder.getAdapter().getCount() == rows && "100".equals(row(ladder, at).getBuy()));
		pause(700);
		return at;
	}

	@Test
	public void quickOrderCorrectionMovesTheOrderToTheTappedRow() {
		Activity q = openTrade("lan", "lan456", 1, "TradeQuickOrderActivity");
		ListView ladder = (ListView) q.findViewById(R.id.quick_order_list);
		int at = quickBuy100(q, ladder, m.stock("AAA").levels(true, 1).get(0)[0] - 50);
		// a long press takes the order, a double tap on the row below moves it to that row's price
		touch(cell(ladder, at, R.id.quick_order_item_tv_buy), true);
		touch(cell(ladder, at + 1, R.id.quick_order_item_tv_buy), false);
		int price = Integer.parseInt(row(ladder, at + 1).getCurent());
		String msg = confirm();
		assertTrue(msg, msg.contains(String.format("amended: 100 at %,d", price)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor("the order one row lower", 20000, () -> ladder.getAdapter().getCount() > at + 1
				&& "100".equals(row(ladder, at + 1).getBuy()) && row(ladder, at).getBuy() == null);
	}

	@Test
	public void quickOrderRowKeepsItsOrderWhenTheBookChanges() {
		Activity q = openTrade("lan", "lan456", 1, "TradeQuickOrderActivity");
		Market.Stock st = m.stock("AAA");
		ListView ladder = (ListView) q.findViewById(R.id.quick_order_list);
		// a buy of 100 resting at the best bid
		int[] bid = st.levels(true, 1).get(0);
		int at = quickBuy100(q, ladder, bid[0]);
		// another participant's buy at that price: the pushed book shows it, the row still shows the order's 100
		otherBuys100(st, bid[0]);
		AppDriver.waitFor("the pushed book", 20000, () -> String.valueOf(bid[1] + 200).equals(row(ladder, at).getBid()));
		pause(700);
		assertEquals("100", row(ladder, at).getBuy());
	}

	@Test
	public void quickOrderLadderOfASearchedStockStepsByItsOwnTick() {
		Activity q = openTrade("lan", "lan456", 1, "TradeQuickOrderActivity");
		ListView ladder = (ListView) q.findViewById(R.id.quick_order_list);
		AppDriver.waitFor("the ladder of AAA", 20000, () -> ladder.getAdapter() != null && ladder.getAdapter().getCount() > 0
				&& row(ladder, 0).getCurent().equals(String.valueOf(m.stock("AAA").ceil)));
		pause(700);
		// HNX: a tick of 100 from the ceiling down to the floor
		Market.Stock st = m.stock("HNC");
		search(q, R.id.quick_order_img_search, "HNC");
		AppDriver.waitFor("the ladder of HNC", 20000, () -> row(ladder, 0) != null && row(ladder, 0).getCurent().equals(String.valueOf(st.ceil)));
		pause(700);
		assertEquals((st.ceil - st.floor) / 100 + 1, ladder.getAdapter().getCount());
		assertEquals(String.valueOf(st.ceil - 100), row(ladder, 1).getCurent());
	}
}
