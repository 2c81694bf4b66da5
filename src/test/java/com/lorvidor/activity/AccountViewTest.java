/*
 * Checks the account view's tabs and its account picker through the UI against the in-process
 * server. Helpers log in, open the view from the account group, tap a tab and wait for its list to
 * be filled. A new reply is detected by the list's adapter changing to a different object, which
 * pick and reload rely on. Expected figures are computed from the server's Market under its
 * monitor, then compared with screen text or with the reply rows. Row clicks that leave the view
 * are checked through the intent the trade screen was started with.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Protocol.DSO.DSO601010_LIST;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Protocol.DSO.DSO620010_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;
import com.lorvidor.host.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import tradeserver.Market;
import static com.lorvidor.host.AppDriver.text;

/** The account view's tabs and its account picker, from the start against the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountViewTest {
	/**
	 * The demo user's two accounts. Menus show them as their first ten digits, a dash and the last
	 * two, e.g. "0001000100-02" for MARGIN.
	 */
	private static final String DEMO = "000100010001", MARGIN = "000100010002";

	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	/**
	 * Holds the MainActivity returned by the latest login. tradeScreen reads its tab host.
	 */
	private static Activity main;

	/** Logs in and shows the account group. */
	private static void login() {
		main = AppDriver.login("demo", "demo123");
		MainActivity.switchTab(3);
	}

	/** Logs in and opens the account view from the account group's first page. */
	private static AccountViewActivity open() {
		login();
		MainAccountActivity group = MainAccountActivity.getInstant();
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, 0, 0);
		AccountViewActivity view = (AccountViewActivity) group.getLocalActivityManager().getActivity("AccountViewActivity");
		ListView balance = (ListView) view.findViewById(R.id.account_view_balance_list);
		// Only the first reply is awaited here, so the balance adapter exists before the tests
		// read it.
		AppDriver.waitFor("the balance", 10000, () -> balance.getAdapter() != null);
		return view;
	}

	/** Taps a tab button and waits for its list to fill. */
	private static ListView tab(Activity view, int button, int list) {
		view.findViewById(button).performClick();
		ListView rows = (ListView) view.findViewById(list);
		// A tab whose reply has no rows would time out here, so each tab used with this helper
		// must have data.
		AppDriver.waitFor("the tab's reply", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return rows;
	}

	private static Market market() {
		return AppDriver.server.market;
	}

	/** Picks an entry of the latest popup list (filters, account picker) and waits for the list it reloads. */
	private static void pick(int pos, ListView rows) {
		// The popup is captured before the action, so the click goes to the list the filter or
		// picker opened.
		Dialog popup = ShadowDialog.getLatestDialog();
		reload(rows, () -> ((ListView) popup.findViewById(R.id.dialoglist)).performItemClick(null, pos, 0));
	}

	/** Runs an action that asks for the list again and waits for the new reply's rows. */
	private static void reload(ListView rows, Runnable action) {
		Object old = rows.getAdapter();
		action.run();
		// This works only if every reply installs a new adapter object. A reply that refilled the
		// old adapter would not be noticed.
		AppDriver.waitFor("the list's new reply", 10000, () -> rows.getAdapter() != null && rows.getAdapter() != old);
	}

	private static Activity tradeScreen() {
		// A row click must have switched the main screen to tab 2, the trade group, whose order
		// screen is then returned.
		assertEquals(2, ((MainActivity) main).getTabHost().getCurrentTab());
		return MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeOrderActivity");
	}

	@Test
	public void balanceTabShowsHoldingsAtPrice() throws Exception {
		AccountViewActivity view = open();
		ListView rows = (ListView) view.findViewById(R.id.account_view_balance_list);
		double cost = 0, value = 0;
		synchronized (market()) {
			for (Market.Holding h : market().accounts.get(DEMO).holdings.values()) {
				// Cost is the sum of qty × avg and value the sum of qty × current price. Profit is
				// value − cost, and the rate is (value − cost) × 100 / cost, e.g. cost 1,000,000
				// and value 1,100,000 give 10 before rounding. Casting to long drops fractions, as
				// the screen does.
				cost += h.qty * h.avg;
				value += (double) h.qty * market().stock(h.code).price();
			}
		}
		assertEquals(Utils.formatStockVolume((long) cost), text(view, R.id.account_view_balance_tv_acquistion_value));
		assertEquals(Utils.formatStockVolume((long) value), text(view, R.id.account_view_balance_tv_estimated_value));
		assertEquals(Utils.formatStockVolume((long) (value - cost)), text(view, R.id.account_view_balance_tv_evaluate_profit));
		assertEquals(Utils.roundNumber(String.valueOf((float) ((value - cost) * 100 / cost))) + "%",
				text(view, R.id.account_view_balance_tv_earning_rate));
		assertEquals("AAA", ((DSO601030_LIST) rows.getAdapter().getItem(0)).stkcd);
	}

	@Test
	public void stockBalanceRowOpensTheSellTab() throws Exception {
		AccountViewActivity view = open();
		ListView rows = tab(view, R.id.account_view_btn_stock_balance, R.id.account_view_stock_balance_list);
		DSO601030_LIST aaa = (DSO601030_LIST) rows.getAdapter().getItem(0);
		int price;
		synchronized (market()) {
			price = market().stock("AAA").price();
		}
		assertEquals("AAA", aaa.stkcd);
		// The row's value should be its quantity times the current price, and its rate (evalamt −
		// buyamt) × 100 / buyamt as a float.
		assertEquals((double) aaa.balqty * price, aaa.evalamt, 0.5);
		assertEquals((float) ((aaa.evalamt - aaa.buyamt) * 100 / aaa.buyamt), aaa.profitlossrt, 0.001f);

		rows.performItemClick(null, 0, 0);
		Intent order = tradeScreen().getIntent();
		// A click on a holding opens the trade screen on tab 1 with the stock's code preset.
		assertEquals(1, order.getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
		assertEquals("AAA", order.getStringExtra("current price code"));
	}

	@Test
	public void orderHistoryFiltersAndOpensTodaysOrderForAmend() throws Exception {
		Market.Order mine = new Market.Order();
		// A buy of 100 HNC at its floor price, dated today, is added and placed on the book under
		// the lock. This gives the history an order of today to amend.
		synchronized (market()) {
			Market.Stock st = market().stock("HNC");
			mine.acct = DEMO;
			mine.date = market().today;
			mine.time = market().now();
			mine.code = st.code;
			mine.side = 'B';
			mine.qty = 100;
			mine.price = st.floor;
			mine.no = market().newOrderNo();
			market().orders.add(mine);
			market().place(st, mine);
		}
		AccountViewActivity view = open();
		ListView rows = tab(view, R.id.account_view_btn_order_history, R.id.account_view_order_history_list);
		view.findViewById(R.id.account_view_order_history_tv_type_1).performClick();
		// Entry 1 of the first filter narrows the list, and each filter change waits for the new
		// reply.
		pick(1, rows);
		view.findViewById(R.id.account_view_order_history_tv_from_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String from = Market.tradingDay(market().today, -3);
		// The trading-day string is cut as yyyyMMdd. DatePickerDialog counts months from zero,
		// hence the minus one.
		date.updateDate(Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(4, 6)) - 1, Integer.parseInt(from.substring(6)));
		reload(rows, () -> date.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		view.findViewById(R.id.account_view_order_history_tv_type_3).performClick();
		pick(1, rows);
		int sells = 0;
		synchronized (market()) {
			for (Market.Order o : market().orders) {
				// The expected count is the demo account's sells dated on or after the start. A
				// plain string comparison orders yyyyMMdd dates correctly.
				sells += o.acct.equals(DEMO) && o.side == 'S' && o.date.compareTo(from) >= 0 ? 1 : 0;
			}
		}
		assertEquals(sells, rows.getAdapter().getCount());
		assertEquals("Count : " + sells, text(view, R.id.account_view_order_history_tv_count));
		// The first row must fall on the chosen start day.
		assertEquals(from, ((DSO601010_LIST) rows.getAdapter().getItem(0)).orddt);
		for (int k = 0; k < sells; k++) {
			assertTrue(((DSO601010_LIST) rows.getAdapter().getItem(k)).sellbuytp.contains("Sell"));
		}

		view.findViewById(R.id.account_view_order_history_tv_type_1).performClick();
		// Entry 0 resets the first filter, so today's buy shows again.
		pick(0, rows);
		int at = -1;
		for (int k = 0; k < rows.getAdapter().getCount(); k++) {
			// This keeps the position of the row holding the order placed above, and stays −1 if
			// no row matches.
			at = ((DSO601010_LIST) rows.getAdapter().getItem(k)).ordno == mine.no ? k : at;
		}
		rows.performItemClick(null, at, 0);
		Intent amend = tradeScreen().getIntent();
		// Clicking the order opens the trade screen's tab 2, carrying the order number as a
		// string.
		assertEquals(2, amend.getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
		assertEquals(String.valueOf(mine.no), amend.getStringExtra("EX_TRADE_ORDER_ORDER_NO"));
	}

	@Test
	public void marginTabShowsTheCash() throws Exception {
		AccountViewActivity view = open();
		view.findViewById(R.id.account_view_btn_margin).performClick();
		AppDriver.waitFor("the margin", 10000, () -> !text(view, R.id.account_view_margin_tv_actual_cash).isEmpty());
		double cash;
		synchronized (market()) {
			cash = market().accounts.get(DEMO).cash;
		}
		// The actual cash equals the account's cash truncated to whole units and formatted.
		assertEquals(Utils.formatStockVolume((long) cash), text(view, R.id.account_view_margin_tv_actual_cash));
	}

	@Test
	public void rightsTabShowsEntitlementsOfTheHoldingAtRecordDate() throws Exception {
		AccountViewActivity view = open();
		ListView rows = tab(view, R.id.account_view_btn_rights, R.id.account_view_rights_list);
		// Views are built with a null convertView, so each is a fresh view for its row. The loop
		// keeps the last row matching each condition.
		View aaa = null, hnb = null;
		for (int k = 0; k < rows.getAdapter().getCount(); k++) {
			DSO620010_LIST right = (DSO620010_LIST) rows.getAdapter().getItem(k);
			aaa = right.code.equals("AAA") && right.rightkind.equals("stock") ? rows.getAdapter().getView(k, null, rows) : aaa;
			hnb = right.code.equals("HNB") ? rows.getAdapter().getView(k, null, rows) : hnb;
		}
		assertEquals("stock", text(aaa, R.id.account_view_items_tv_quantity));
		// 120,000 held now and 50,000 sold after the record date: 170,000 x 10 / 100
		assertEquals("17,000", text(aaa, R.id.account_view_items_tv_buy_t_3));
		// 30,000 held now and 10,000 bought after the record date: 20,000 x 1 / 5
		assertEquals("4,000", text(hnb, R.id.account_view_items_tv_buy_t_3));
	}

	@Test
	public void accountFromTheTradeScreenThenThePickerSwitchTheTabs() throws Exception {
		login();
		int margin = -1;
		for (int k = 0; k < Account.getListAccountMenu().size(); k++) {
			// margin < 0 keeps the first menu entry beginning with the margin account's dashed
			// form.
			margin = margin < 0 && Account.getListAccountMenu().get(k).startsWith(MARGIN.substring(0, 10) + "-" + MARGIN.substring(10)) ? k : margin;
		}
		// as the trade screens' action menu opens the stock balance
		Intent intent = new Intent(main, AccountViewActivity.class).putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1)
				.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", margin);
		// Starts the view the way the trade screens' menu does: tab 1 on the margin account's menu
		// index.
		MainAccountActivity.getInstant().startChildActivity("AccountViewActivity", intent);
		Activity view = MainAccountActivity.getInstant().getLocalActivityManager().getActivity("AccountViewActivity");
		ListView rows = (ListView) view.findViewById(R.id.account_view_stock_balance_list);
		AppDriver.waitFor("the stock balance", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals(Account.getListAccountMenu().get(margin), text(view, R.id.account_view_tv_account));
		// The margin account's first holding is HNC, unlike AAA for the demo account.
		assertEquals("HNC", ((DSO601030_LIST) rows.getAdapter().getItem(0)).stkcd);

		view.findViewById(R.id.account_view_tv_account).performClick();
		// Picker entry 0 switches back to the first account, and the stock list reloads for it.
		pick(0, rows);
		assertEquals("AAA", ((DSO601030_LIST) rows.getAdapter().getItem(0)).stkcd);
		view.findViewById(R.id.account_view_btn_margin).performClick();
		double cash;
		synchronized (market()) {
			cash = market().accounts.get(DEMO).cash;
		}
		// The margin tab must load the first account's cash, showing the pick carried over to the
		// other tab.
		AppDriver.waitFor("the first account's margin", 10000,
				() -> Utils.formatStockVolume((long) cash).equals(text(view, R.id.account_view_margin_tv_actual_cash)));
		assertEquals(Account.getListAccountMenu().get(0), text(view, R.id.account_view_tv_account));
	}
}
