/*
 * Drives the account group's money screens through their real UI against the in-process trading
 * server, which is started once per class. Each test logs in again, switches to the fourth tab and
 * clicks a row of the group's menu. The group then starts a child activity that is fetched by its
 * id. Actions go through click, press and next, which track the newest AlertDialog by identity, so
 * a dialog shown at once and one shown after a server reply are handled alike. Results are checked
 * both on screen and in the server's Market figures. Most tests cancel what they created, so the
 * demo account's balances go back to their earlier values for the next test.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.host.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;

import tradeserver.Market;
import tradeserver.MoneyServices;

import static com.lorvidor.host.AppDriver.text;

/** The account group's money screens from the start against the server: withdrawal, transfer, advance, subscription. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountMoneyTest {
	/**
	 * This uses the default locale's grouping, matching how the screens show amounts. In an
	 * English locale 1500000 formats as 1,500,000.
	 */
	private static final NumberFormat NUMBER = NumberFormat.getInstance();

	@BeforeClass
	public static void serve() throws IOException {
		// Started once before any test of the class, so every test talks to the same server and
		// market.
		AppDriver.serve();
	}

	private static Activity main;

	/** Logs in as demo and opens the screen at that place of the account group's first page. */
	private static Activity open(int place, String id) {
		// Tab index 3 is the account group, the last of market, stock, trade and account. Menu
		// places used here are 1 for bank withdrawal, 2 for fund transfer, 3 for the secured loan
		// and 4 for subscription.
		main = AppDriver.login("demo", "demo123");
		MainActivity.switchTab(3);
		MainAccountActivity group = MainAccountActivity.getInstant();
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, place, place);
		// The id must match the one the group used to start the child. Any other id finds no
		// activity.
		return group.getLocalActivityManager().getActivity(id);
	}

	private static Market.Account demo() {
		// The login "demo" owns this account, the first one in the menus. The menus show it as its
		// first ten digits, a dash and the last two, "0001000100-01".
		return AppDriver.server.market.accounts.get("000100010001");
	}

	private static String withdrawable() {
		// The figure is computed under the market's monitor, so it is not read halfway through a
		// change made under the same lock. It is formatted to compare directly with screen text.
		synchronized (AppDriver.server.market) {
			return NUMBER.format(MoneyServices.withdrawable(AppDriver.server.market, demo()));
		}
	}

	/** Clicks a view and returns the alert dialog it leads to (at once or after a reply). */
	private static AlertDialog click(Activity a, int id) {
		// The current dialog is remembered before clicking, so next can tell a newly shown dialog
		// from one already on screen.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(id).performClick();
		return next(before);
	}

	/** Presses a dialog's button and returns the next alert dialog, once it shows. */
	private static AlertDialog press(AlertDialog dialog, int which) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		return next(before);
	}

	private static AlertDialog next(AlertDialog before) {
		// This polls for up to 10 s until the newest dialog is a different object and is showing.
		// An action that opens no new AlertDialog therefore times out here.
		AppDriver.waitFor("a dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void withdrawToTheBankThenCancelFromTheList() throws Exception {
		Activity bank = open(1, "AccountBankingViewActivity");
		// Two replies have to land first, the bank list that enables Accept and the balance text.
		// Comparing earlier could read an empty field.
		AppDriver.waitFor("the balance and the banks", 10000, () -> bank.findViewById(R.id.bank_button_view_accept).isEnabled()
				&& !text(bank, R.id.bank_w_tv_withdrawable_amount).isEmpty());
		String before = withdrawable();
		assertEquals(before, text(bank, R.id.bank_w_tv_withdrawable_amount));
		assertEquals("0102-VCB", text(bank, R.id.bank_w_tv_registered_account));
		((TextView) bank.findViewById(R.id.bank_w_edit_amount)).setText("");
		// An empty amount must stop at the input check with the amount-entry message.
		assertEquals(bank.getString(R.string.amount_enter_message), message(click(bank, R.id.bank_button_view_accept)));

		((TextView) bank.findViewById(R.id.bank_w_edit_amount)).setText("1000000");
		// On this confirmation the negative button submits. The dialog after it is the server's
		// result.
		AlertDialog done = press(click(bank, R.id.bank_button_view_accept), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(message(done), message(done).startsWith("Withdrawal request no."));
		// After the request the screen reloads the balance, so the test waits for it to equal the
		// server's reduced figure.
		AppDriver.waitFor("the new balance", 10000, () -> text(bank, R.id.bank_w_tv_withdrawable_amount).equals(withdrawable()));

		bank.findViewById(R.id.bank_button_view_list).performClick();
		ListView rows = (ListView) bank.findViewById(R.id.bank_l_list_view);
		AppDriver.waitFor("the withdrawal list", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		int last = rows.getAdapter().getCount() - 1;
		// The last row is taken as the request just made and is selected before Cancel is pressed.
		rows.performItemClick(null, last, last);
		done = press(click(bank, R.id.bank_l_btn_cancel_request), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(message(done), message(done).contains("cancelled"));
		// Cancelling returns the 1,000,000, so the withdrawable amount equals the figure taken
		// before the withdrawal.
		assertEquals(before, withdrawable());
	}

	@Test
	public void withdrawalOfTheMarginAccountKeepsAGroupedAmountOnTheListTab() throws Exception {
		Activity bank = open(1, "AccountBankingViewActivity");
		AppDriver.waitFor("the banks", 10000, () -> bank.findViewById(R.id.bank_button_view_accept).isEnabled());
		// Opens the account picker. Its last entry must be the margin sub-account, listed as
		// "0001000100-02/" followed by more text.
		bank.findViewById(R.id.btn_account).performClick();
		ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		int margin = accounts.getAdapter().getCount() - 1;
		assertTrue(accounts.getAdapter().getItem(margin).toString().startsWith("0001000100-02/"));
		accounts.performItemClick(null, margin, margin);
		// Picking an entry copies its text onto the account button.
		assertEquals(accounts.getAdapter().getItem(margin), text(bank, R.id.btn_account));
		String able = NUMBER.format(MoneyServices.withdrawable(AppDriver.server.market, AppDriver.server.market.accounts.get("000100010002")));
		AppDriver.waitFor("the margin account's balance", 10000, () -> text(bank, R.id.bank_w_tv_withdrawable_amount).equals(able));
		// the amount is shown grouped once typed, and the tab change reads it again
		EditText amount = (EditText) bank.findViewById(R.id.bank_w_edit_amount);
		amount.requestFocus();
		amount.setText("1500000");
		// The Done action regroups the typed digits, turning "1500000" into "1,500,000".
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("1,500,000", amount.getText().toString());
		bank.findViewById(R.id.bank_button_view_list).performClick();
		// The list layout being visible confirms the tab change went through with the grouped
		// amount in the field.
		assertEquals(View.VISIBLE, bank.findViewById(R.id.bank_layout_view_l).getVisibility());
	}

	@Test
	public void transferToTheOtherAccountThenCancelIt() throws Exception {
		Activity fund = open(2, "AccountFundTranferViewActivity");
		Market.Account other = AppDriver.server.market.accounts.get("000100010002");
		// Waits until the screen shows the demo account's balance before the starting figures are
		// recorded.
		AppDriver.waitFor("the balance", 10000, () -> text(fund, R.id.account_withdraw_count).equals(withdrawable()));
		String before = withdrawable();
		double otherCash = other.cash;
		Dialog shown = ShadowDialog.getLatestDialog();
		// The click is repeated inside the wait because the receiving accounts may not have loaded
		// when the first click happens. The loop ends once a new dialog replaces the one recorded
		// before.
		AppDriver.waitFor("the receiving accounts", 10000, () -> {
			fund.findViewById(R.id.account_receive).performClick();
			return ShadowDialog.getLatestDialog() != shown;
		});
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, 0, 0);
		// Entry 0 is expected to be the second account, and choosing it puts that account's name
		// on the label.
		assertEquals(other.name, text(fund, R.id.account_receive));
		((TextView) fund.findViewById(R.id.transfer_amount)).setText("5000000");
		AlertDialog done = press(click(fund, R.id.account_fund_transfer_confirm), DialogInterface.BUTTON_POSITIVE);
		assertTrue(message(done), message(done).startsWith("Transfer no."));
		// The transfer credits the other account at once, e.g. cash C becomes C + 5,000,000. The
		// 0.5 tolerance absorbs double rounding.
		assertEquals(otherCash + 5000000, other.cash, 0.5);
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Both conditions are needed: the server's figure must have dropped, and the screen must
		// have reloaded to match it.
		AppDriver.waitFor("the new balance", 10000, () -> !withdrawable().equals(before) && text(fund, R.id.account_withdraw_count).equals(withdrawable()));

		fund.findViewById(R.id.account_subscription_btn_list).performClick();
		ListView rows = (ListView) fund.findViewById(R.id.lst_fund_transfer);
		AppDriver.waitFor("the transfer list", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		int last = rows.getAdapter().getCount() - 1;
		rows.performItemClick(null, last, last);
		done = press(click(fund, R.id.fund_transfer_btn_cancel_request), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(message(done), message(done).contains("cancelled"));
		assertEquals(before, withdrawable());
		// Cancelling reverses both sides of the transfer.
		assertEquals(otherCash, other.cash, 0.5);
	}

	@Test
	public void advanceOnUnsettledSaleProceeds() throws Exception {
		// The loan screen first lists groups of sales whose proceeds can be advanced on. Clicking
		// a group starts the entry screen inside the same group.
		Activity loans = open(3, "AccountSecuredLoanViewActivity");
		ListView groups = (ListView) loans.findViewById(R.id.lv_enter_loan_account_secured_loan);
		AppDriver.waitFor("the sales to advance on", 10000, () -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		groups.performItemClick(null, 0, 0);
		Activity enter = MainAccountActivity.getInstant().getLocalActivityManager().getActivity("EnterSecuredLoanViewActivity");
		ListView sales = (ListView) enter.findViewById(R.id.lv_enter_secured_loan);
		AppDriver.waitFor("the sales of the day", 10000, () -> sales.getAdapter() != null && sales.getAdapter().getCount() > 0);
		TextView amount = (TextView) enter.findViewById(R.id.et_loan_amt_enter_secured_loan);
		// The prefilled amount is the maximum advance. It is kept so that both too-large input and
		// the reset can be checked.
		String able = amount.getText().toString();
		amount.setText("");
		assertEquals(enter.getString(R.string.amount_enter_message), message(click(enter, R.id.btn_confirm_enter_secured_loan)));
		// Appending a digit makes the amount about ten times the maximum. The screen must refuse
		// it and restore the prefilled figure.
		amount.setText(able + "0");
		assertEquals(enter.getString(R.string.overflow_amount_message), message(click(enter, R.id.btn_confirm_enter_secured_loan)));
		assertEquals(able, amount.getText().toString());

		Market m = AppDriver.server.market;
		double deposit = MoneyServices.deposit(m, demo());
		amount.setText("10000000");
		AlertDialog done = press(click(enter, R.id.btn_confirm_enter_secured_loan), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(message(done), message(done).startsWith("Advance of 10,000,000 taken"));
		List<Market.Rec> advances = m.recs("advance");
		// The deposit grows by the advance minus the fee on the newest "advance" record, D → D +
		// 10,000,000 − fee, within 1 of rounding.
		assertEquals(deposit + 10000000 - advances.get(advances.size() - 1).d("fee"), MoneyServices.deposit(m, demo()), 1);
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main thread by closing the result, so the sales reload starts
		// before the wait.
		ShadowLooper.idleMainLooper();
		AppDriver.waitFor("the sales again", 10000, () -> sales.getAdapter().getCount() > 0);

		// Going back leaves the entry screen for the loan list, whose history button is clicked
		// next.
		MainAccountActivity.getInstant().onBackPressed();
		loans.findViewById(R.id.btn_loan_history_account_secured_loan).performClick();
		ListView history = (ListView) loans.findViewById(R.id.lv_loan_history_account_secured_loan);
		// The history must list as many rows as the advances list holds.
		AppDriver.waitFor("the advance history", 10000, () -> history.getAdapter() != null && history.getAdapter().getCount() == advances.size());
	}

	@Test
	public void advanceListFollowsTheSubAccountPickedInTheAccountPopup() throws Exception {
		Activity loans = open(3, "AccountSecuredLoanViewActivity");
		ListView groups = (ListView) loans.findViewById(R.id.lv_enter_loan_account_secured_loan);
		AppDriver.waitFor("the sales to advance on", 10000, () -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		// The old adapter is kept, so the wait below can tell the margin account's reply by a new
		// adapter object.
		Object before = groups.getAdapter();
		loans.findViewById(R.id.ln_lst_account_secured_loan_01).performClick();
		ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		int margin = accounts.getAdapter().getCount() - 1;
		// Here the picker lists bare account numbers, with the margin sub-account last.
		assertEquals("0001000100-02", accounts.getAdapter().getItem(margin));
		accounts.performItemClick(null, margin, margin);
		assertEquals("0001000100-02", text(loans, R.id.tv_lst_account_secured_loan_01));
		AppDriver.waitFor("the margin account's sales", 10000, () -> groups.getAdapter() != before && groups.getAdapter().getCount() > 0);
		assertEquals(1, groups.getAdapter().getCount());
		// The margin account has exactly one sale group, totalling 172,000,000.
		assertEquals("172,000,000", text(groups.getAdapter().getView(0, null, groups), R.id.tv_sell_amount_secured_loan));
	}

	@Test
	public void subscribeToABondOfferThenWithdrawTheWaitingRequest() throws Exception {
		Activity subs = open(4, "AccountSubscriptionViewActivity");
		ListView paid = (ListView) subs.findViewById(R.id.account_subscription_list_paid);
		// Waiting for the paid rights ensures the screen's first reply has arrived before the bond
		// tab is opened.
		AppDriver.waitFor("the paid rights", 10000, () -> paid.getAdapter() != null && paid.getAdapter().getCount() > 0);
		subs.findViewById(R.id.account_subscription_btn_bond).performClick();
		ListView bonds = (ListView) subs.findViewById(R.id.account_subscription_list_bond);
		AppDriver.waitFor("the bond offers", 10000, () -> bonds.getAdapter() != null && bonds.getAdapter().getCount() > 0);
		bonds.performItemClick(null, 0, 0);
		Activity details = MainAccountActivity.getInstant().getLocalActivityManager().getActivity("AccountSubscriptionDetailsActivity");
		AppDriver.waitFor("the offer", 10000, () -> details.findViewById(R.id.account_subscription_details_btn_register).isEnabled());
		TextView qty = (TextView) details.findViewById(R.id.account_subscription_details_edt_ask_qty);
		// Grouping is stripped so the number can be parsed, e.g. "4,000" becomes 4000, and avail +
		// 1 is then just over the limit.
		String avail = text(details, R.id.account_subscription_details_txt_avail_qty).replace(",", "");
		qty.setText("0");
		assertEquals(details.getString(R.string.quantity_enter_message), message(click(details, R.id.account_subscription_details_btn_register)));
		qty.setText(String.valueOf(Integer.parseInt(avail) + 1));
		assertEquals(details.getString(R.string.overflow_quantity_message), message(click(details, R.id.account_subscription_details_btn_register)));

		double cash = demo().cash;
		qty.setText("10");
		AlertDialog done = press(click(details, R.id.account_subscription_details_btn_register), DialogInterface.BUTTON_POSITIVE);
		assertTrue(message(done), message(done).contains("registered: 10 AAA at 100,000"));
		// Registering 10 at 100,000 takes 1,000,000 from cash straight away.
		assertEquals(cash - 1000000, demo().cash, 0.5);
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor("the waiting request", 10000, () -> details.findViewById(R.id.account_subscription_details_btn_cancel).isEnabled());
		done = press(click(details, R.id.account_subscription_details_btn_cancel), DialogInterface.BUTTON_POSITIVE);
		assertTrue(message(done), message(done).contains("withdrawn"));
		// Withdrawing the waiting request returns the 1,000,000.
		assertEquals(cash, demo().cash, 0.5);
	}

	@Test
	public void cancelARegisteredRightsSubscription() throws Exception {
		// Logs in as a different user, so open() (which logs in as demo) is not used. The menu
		// click is repeated here with place 4.
		main = AppDriver.login("lan", "lan456");
		MainActivity.switchTab(3);
		MainAccountActivity group = MainAccountActivity.getInstant();
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, 4, 4);
		ListView paid = (ListView) group.getLocalActivityManager().getActivity("AccountSubscriptionViewActivity").findViewById(R.id.account_subscription_list_paid);
		AppDriver.waitFor("the paid rights", 10000, () -> paid.getAdapter() != null && paid.getAdapter().getCount() > 0);
		paid.performItemClick(null, 0, 0);
		Activity details = group.getLocalActivityManager().getActivity("AccountSubscriptionDetailsActivity");
		AppDriver.waitFor("the subscription", 10000, () -> text(details, R.id.account_subscription_details_txt_stock_code).equals("HNB"));
		// This user already holds a registered subscription of 2,000 HNB, which makes Cancel
		// available.
		assertEquals("2,000", text(details, R.id.account_subscription_details_txt_subn_qty));
		assertTrue(details.findViewById(R.id.account_subscription_details_btn_cancel).isEnabled());

		AlertDialog done = press(click(details, R.id.account_subscription_details_btn_cancel), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Subscription of HNB cancelled; the amount is returned.", message(done));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor("the right to register again", 10000, () -> details.findViewById(R.id.account_subscription_details_btn_register).isEnabled());
		assertEquals("0", text(details, R.id.account_subscription_details_txt_subn_qty));
		// After the cancel none is subscribed and 4,000 can be registered.
		assertEquals("4,000", text(details, R.id.account_subscription_details_txt_avail_qty));
	}
}
