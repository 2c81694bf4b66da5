/*
 * Drives the trade tab's advance-order, order-history and mortgage-order screens through
 * Robolectric, then checks each reply dialog and the server's in-memory market records. Each test
 * logs in and opens a screen from the trade group's menu through openTrade. Before acting, it
 * waits with AppDriver.waitFor for that screen's asynchronous loads. Every send follows one
 * pattern: tap the button, press the negative button of the dialog that opens, then wait for a
 * newer alert and read its message. Some tests first put orders straight into the Market through
 * seed, and afterwards look the records up by order number.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import tradeserver.AdvanceServices;
import tradeserver.Market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvidor.host.AppDriver.text;
import static com.lorvidor.host.AppDriver.number;
import static com.lorvidor.host.AppDriver.click;
import static com.lorvidor.host.AppDriver.pause;

/** Advance orders, their history and the mortgage orders of the trade tab, from the launcher against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvanceOrderTest {
	/**
	 * Keys into the server's account map: DEMO supplies the phone and holds the seeded buy orders,
	 * and MARGIN is the account chosen on the mortgage screen.
	 */
	private static final String DEMO = "000100010001", MARGIN = "000100010002";
	/**
	 * Taken afresh from AppDriver.server before each test; the tests read it and write to it
	 * directly, beside the app.
	 */
	private Market m;

	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	@Before
	public void freshStart() {
		// Resets the shared static search symbol so that a symbol set by an earlier test is not
		// carried into the screen opened next.
		Constant.searchSym = "";
		m = AppDriver.server.market;
	}

	/** Logs in as demo and opens the trade group's first-page entry at the position. */
	private static Activity openTrade(int entry, String id) {
		AppDriver.login("demo", "demo123");
		MainActivity.switchTab(2);
		// The group hosts its screens as child activities, so the opened one is fetched by its id
		// from the local activity manager; callers pass entry 2 for the advance-order screen and 3
		// for the mortgage orders.
		MainTradeActivity group = MainTradeActivity.getInstant();
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, entry, entry);
		return group.getLocalActivityManager().getActivity(id);
	}

	/** Taps the button (a send), confirms the dialog it opens (confirm is the negative button) and returns the next dialog's message. */
	private static String send(Activity a, int id) {
		click(a, id);
		return confirm();
	}

	private static String confirm() {
		// Records the current latest alert, because the reply is found only by waiting until a
		// different dialog becomes the latest.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		before.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return awaitMessage(before);
	}

	private static String awaitMessage(AlertDialog before) {
		// Polls for up to 20000 ms; the message is read from whichever alert is then latest.
		AppDriver.waitFor("a reply dialog", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Picks the entry of the list dialog just opened that starts with the prefix. */
	private static void pick(String prefix) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		// Compares each adapter item's toString with the prefix and clicks the first match only;
		// if nothing matches, an AssertionError naming the prefix fails the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().startsWith(prefix)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + prefix);
	}

	/** Opens the advance-order screen and waits for its load chain (quote, band, then the phone, which reloads the tab). */
	private Activity openAdvance() {
		Activity a = openTrade(2, "TradeAdvanceOrderActivity");
		// The phone is the last step of the load chain, so when the field equals the server's
		// stored phone the quote and band have already arrived.
		String phone = m.accounts.get(DEMO).f.s("phone");
		AppDriver.waitFor("the phone", 20000, () -> text(a, R.id.trade_order_advance_edittext_buy_phone).equals(phone));
		// Gives the tab reload that the phone triggers time to settle before the test taps
		// anything.
		pause(700);
		return a;
	}

	@Test
	public void advanceBuyWithinTheEstimatedBandIsRegistered() throws IOException {
		Activity a = openAdvance();
		click(a, R.id.trade_order_advance_button_view_buy);
		// A positive buyable quantity shows that the buy view's data arrived, so the band read
		// next is current.
		AppDriver.waitFor("the buyable quantity", 20000, () -> number(a, R.id.trade_order_advance_txt_buy_quantity_order) > 0);
		pause(700);
		Market.Stock st = m.stock(text(a, R.id.trade_order_advance_txt_stock_name));
		// Computed from the same stock on the server side; the two asserts below show est[0] is
		// the ceiling and est[1] the floor.
		int[] est = AdvanceServices.estimated(st);
		click(a, R.id.trade_order_advance_button_buy_estimated_short);
		assertEquals(est[0], number(a, R.id.trade_order_advance_txt_quote_ceiling));
		assertEquals(est[1], number(a, R.id.trade_order_advance_txt_quote_floor));
		// no volume
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// With the volume empty, the app answers with the volume prompt straight away and opens no
		// confirm dialog, so awaitMessage is used here instead of send.
		click(a, R.id.trade_order_advance_button_buy_buy);
		assertEquals(a.getString(R.string.volume_enter_message), awaitMessage(before));
		// a price over the estimated ceiling, then the ceiling itself
		((EditText) a.findViewById(R.id.trade_order_advance_edittext_buy_volume)).setText("100");
		((EditText) a.findViewById(R.id.trade_order_advance_edittext_buy_price)).setText(String.valueOf(est[0] + 50));
		// The price is the ceiling plus 50, so a ceiling of 25,000 sends 25,050, which is refused;
		// %,d matches the grouped numbers of the message.
		String msg = send(a, R.id.trade_order_advance_button_buy_buy);
		assertTrue(msg, msg.startsWith(String.format("The price must lie between the estimated floor %,d and the estimated ceiling %,d", est[1], est[0])));
		((EditText) a.findViewById(R.id.trade_order_advance_edittext_buy_price)).setText(String.valueOf(est[0]));
		// Exactly the ceiling is accepted, so the band's upper bound is inclusive.
		msg = send(a, R.id.trade_order_advance_button_buy_buy);
		// The order number may be any digits; the stock code, quantity 100, the ceiling price and
		// the market's current day must match.
		assertTrue(msg, msg.matches(String.format("0350 Advance buy order registered: no\\. \\d+, %s 100 at %,d for %s\\.", st.code, est[0], m.today)));
	}

	@Test
	public void sellTabOfAHeldStockEnablesItsControls() {
		Activity a = openAdvance();
		click(a, R.id.trade_order_advance_button_view_sell);
		// Enabling is checked only after a positive sellable quantity has loaded for the held
		// stock.
		AppDriver.waitFor("the sellable quantity", 20000, () -> number(a, R.id.trade_order_advance_txt_sell_sell_able_quantity) > 0);
		assertTrue(a.findViewById(R.id.trade_order_advance_edittext_sell_sell_volume).isEnabled());
		assertTrue(a.findViewById(R.id.trade_order_advance_edittext_sell_sell_price).isEnabled());
		assertTrue(a.findViewById(R.id.trade_order_advance_button_sell_sell).isEnabled());
	}

	/** A pending advance order for the next session at the estimated floor (buy) or ceiling (sell), put in the server's state. */
	private int seed(String acct, String code, char side, String loantp, String loandate, String mrtgdate) {
		// Locks the market while changing it, since the server runs alongside the test.
		synchronized (m) {
			Market.Stock st = m.stock(code);
			// A buy is priced at the estimated floor (index 1) and a sell at the ceiling (index
			// 0), for 100 shares on the next trading day after m.today.
			String msg = AdvanceServices.register(m, m.accounts.get(acct), st, side, "01", 100, AdvanceServices.estimated(st)[side == 'B' ? 1 : 0],
					Market.tradingDay(m.today, 1), loantp, loandate, mrtgdate);
			// Pulls the number out of the reply, so a reply containing "no. 42," gives 42; a reply
			// without that pattern stays whole, and parseInt throws.
			return Integer.parseInt(msg.replaceAll(".*no\\. (\\d+),.*", "$1"));
		}
	}

	@Test
	public void historyRowOpensTheOrderOnTheAmendTabWhereItIsCancelled() throws IOException {
		int no = seed(DEMO, "HNB", 'B', "00", "", "");
		Activity a = openAdvance();
		// The action button opens a list dialog, and its item 3 shows the history screen that is
		// fetched next.
		click(a, R.id.trade_order_advance_btn_action);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, 3, 3);
		Activity h = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeAdvanceOrderHistoryActivity");
		ListView list = (ListView) h.findViewById(R.id.trade_order_advance_history_list);
		AppDriver.waitFor("the history", 20000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Scans every row and keeps the last one whose number equals the seeded order; pos stays
		// -1 when none does.
		int pos = -1;
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			View row = list.getAdapter().getView(k, null, list);
			pos = text(row, R.id.trade_advance_order_history_item_no).equals(String.valueOf(no)) ? k : pos;
		}
		View row = list.getAdapter().getView(pos, null, list);
		assertEquals("Registered", text(row, R.id.trade_advance_order_history_item_status));
		// A registered order's row is drawn with a gray background.
		assertEquals(Color.GRAY, ((ColorDrawable) row.getBackground()).getColor());
		list.performItemClick(row, pos, pos);
		Activity amend = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeAdvanceOrderActivity");
		// Tapping the row switches to the amend tab, which is ready once its order-number field
		// shows the seeded order.
		AppDriver.waitFor("the order on the amend tab", 20000, () -> text(amend, R.id.trade_order_advance_txt_amend_order_no).equals(String.valueOf(no)));
		pause(700);
		assertEquals(View.VISIBLE, amend.findViewById(R.id.trade_order_advance_linear_amend).getVisibility());
		// The amend form is sent without any change and gets the cancel reply; the server record
		// then reads Cancelled.
		assertEquals("0350 Advance order " + no + " cancelled.", send(amend, R.id.trade_order_advance_button_amend_correct));
		assertEquals("Cancelled", status(no));
	}

	@Test
	public void amendAboveTheHoseLimitIsRefusedAndLeavesTheOrder() {
		int no = seed(DEMO, "AAM", 'B', "00", "", "");
		Activity a = openAdvance();
		click(a, R.id.trade_order_advance_button_view_amend);
		// The correct button turns enabled only after the amendable orders have loaded.
		AppDriver.waitFor("the amendable orders", 20000, () -> a.findViewById(R.id.trade_order_advance_button_amend_correct).isEnabled());
		click(a, R.id.trade_order_advance_txt_amend_order_no);
		// The order list's entries begin with the order number and a dash, so order 7 is picked by
		// the prefix "7-".
		pick(no + "-");
		((EditText) a.findViewById(R.id.trade_order_advance_edittext_amend_amend_volume)).setText("500010");
		// 500010 is over the 500,000-share limit, so the send is refused.
		assertEquals("A HOSE order may not exceed 500,000 shares.", send(a, R.id.trade_order_advance_button_amend_correct));
		// Looks the order up at index no - 1, which relies on the adv records being numbered from
		// 1 in the order they were added; the quantity stays at the seeded 100.
		assertEquals(100, m.recs("adv").get(no - 1).i("qty"));
	}

	/** Opens the mortgage orders on the margin account (the one with a loan) and waits for its loans. */
	private Activity openMortgage() {
		Activity a = openTrade(3, "TradeMortgageOrderActivity");
		ListView loans = (ListView) a.findViewById(R.id.lv_mortgage_loan_list_mortgage_order);
		// Waits for the default account's loans first, so that load cannot overwrite the list
		// after the switch to MARGIN.
		AppDriver.waitFor("the first account's loans", 20000, () -> loans.getAdapter() != null);
		click(a, R.id.tv_lst_account_mortgage_order);
		// Builds the account label from the key: "000100010002" becomes "0001000100-02".
		pick(MARGIN.substring(0, 10) + "-" + MARGIN.substring(10));
		AppDriver.waitFor("the loans", 20000, () -> loans.getAdapter() != null && loans.getAdapter().getCount() > 0);
		return a;
	}

	/** The mortgage order screen the group shows, once its quote came. */
	private static Activity action() {
		Activity x = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeMortgageOrderActionActivity");
		// The screen counts as ready once its last-price field is no longer empty.
		AppDriver.waitFor("the quote", 20000, () -> !text(x, R.id.trade_mortgage_action_txt_last).isEmpty());
		return x;
	}

	@Test
	public void loanRowSellsPledgedStockForTheNextSession() throws IOException {
		Activity a = openMortgage();
		ListView loans = (ListView) a.findViewById(R.id.lv_mortgage_loan_list_mortgage_order);
		Market.Rec loan = m.recs("loan").get(0);
		Market.Account acct = m.accounts.get(MARGIN);
		View row = loans.getAdapter().getView(0, null, loans);
		assertEquals(loan.s("code"), text(row, R.id.tv_code_trade_mortgage_order_item_list));
		// The free quantity of the loan's stock is computed on the server side and must equal the
		// figure in the row's loan column.
		int free = AdvanceServices.loanFree(m, acct, loan.s("code"), loan.s("type"), loan.s("date"), null);
		assertEquals(String.format("%,d", free), text(row, R.id.tv_loan_bank_trade_mortgage_order_item_list));
		loans.performItemClick(row, 0, 0);
		Activity x = action();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(x, R.id.trade_mortgage_action_btn_send);
		// An empty volume gets the volume prompt without a confirm dialog.
		assertEquals(x.getString(R.string.volume_enter_message), awaitMessage(before));
		((EditText) x.findViewById(R.id.trade_mortgage_action_edit_volume)).setText(String.valueOf(free + 100));
		// Asking for 100 more than the free quantity is refused, and the refusal states the free
		// figure.
		assertTrue(send(x, R.id.trade_mortgage_action_btn_send).startsWith(String.format("The sellable quantity of %s is %,d", loan.s("code"), free)));
		((EditText) x.findViewById(R.id.trade_mortgage_action_edit_volume)).setText("1000");
		// 1000 shares are accepted, which relies on the loan leaving at least 1000 free.
		String msg = send(x, R.id.trade_mortgage_action_btn_send);
		assertTrue(msg, msg.startsWith("0350 Advance sell order registered") && msg.endsWith(" for " + Market.tradingDay(m.today, 1) + "."));
		// The registered sell order takes its 1000 shares out of the loan's free quantity.
		assertEquals(free - 1000, AdvanceServices.loanFree(m, acct, loan.s("code"), loan.s("type"), loan.s("date"), null));
	}

	@Test
	public void advanceMortgageOrderIsAmendedThenCancelled() {
		Market.Rec loan = m.recs("loan").get(0);
		// The loan's type, date and mortgage fields are passed so that the seeded sell order
		// belongs to that loan.
		int no = seed(MARGIN, loan.s("code"), 'S', loan.s("type"), loan.s("date"), loan.s("mrtg"));
		Activity a = openMortgage();
		click(a, R.id.btn_avd_order_mortgage_order);
		ListView orders = (ListView) a.findViewById(R.id.lv_adv_mortgage_loan_list_mortgage_order);
		AppDriver.waitFor("the advance mortgage orders", 20000, () -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
		// Finds the row whose number column shows the seeded order, keeping the last match.
		int pos = -1;
		for (int k = 0; k < orders.getAdapter().getCount(); k++) {
			pos = text(orders.getAdapter().getView(k, null, orders), R.id.tv_no_adv_trade_mortgage_order_item_list).equals(String.valueOf(no)) ? k : pos;
		}
		orders.performItemClick(null, pos, pos);
		Activity x = action();
		// Opened from an existing order, the action screen shows that order's number.
		assertEquals(String.valueOf(no), text(x, R.id.trade_mortgage_action_txt_order));
		((EditText) x.findViewById(R.id.trade_mortgage_action_edit_volume)).setText("200");
		// The price already on the form is kept, so the amend reply is checked against it.
		int price = Integer.parseInt(((EditText) x.findViewById(R.id.trade_mortgage_action_edit_price)).getText().toString());
		assertEquals(String.format("0350 Advance order %d amended: 200 at %,d.", no, price), send(x, R.id.trade_mortgage_action_btn_send));
		assertEquals("0350 Advance order " + no + " cancelled.", send(x, R.id.trade_mortgage_action_btn_cancel));
		assertEquals("Cancelled", status(no));
	}

	/**
	 * Returns the status of the first adv record that has the number, or null when none does.
	 */
	private String status(int no) {
		for (Market.Rec x : m.recs("adv")) {
			if (x.i("no") == no) {
				return x.s("status");
			}
		}
		return null;
	}

}
