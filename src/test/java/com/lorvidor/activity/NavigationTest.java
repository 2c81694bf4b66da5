/*
 * Robolectric tests log in to the app against a server that AppDriver starts once for the class,
 * and compare what the screens show with that server's market data. The market page's index rows
 * are checked row by row. The industry adapter's rate rounding is checked on its own, without a
 * server. Every tab group's menu is walked, opening each entry and going back. A view-only login
 * is followed from the stock tab into the trade and account tabs. Reads of AppDriver.server.market
 * are made while holding its lock.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Adapter.MarketInfoItemsBusinessAdapter;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Utils;
import com.lorvidor.host.AppDriver;
import com.lorvidor.quickAction.ExampleActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tradeserver.Market;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import static com.lorvidor.host.AppDriver.text;

/** After login: the market page's indices from the server, and every group's page opening each of its screens. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	/** The screens each group's page lists, in the order of its titles (groups in tab order). */
	private static final Class<?>[][] SCREENS = {
			{ MarketBoardActivity.class, MarketMatchingActivity.class, MarketPriceVsRiseFallActivity.class,
					MarketStockTopMoverActivity.class, MarketStockMostActiveActivity.class, MarketStockNewHighLowActivity.class,
					MarketStockConsecutiveUpperLimitActivity.class, MarketStockSuddenRiseFallActivity.class,
					MarketStockNewListedStockActivity.class, MarketStockAdvertisementAnnouncementActivity.class,
					MarketStockPutThroughDealNoticeActivity.class, MarketStockRightsInformationActivity.class,
					MarketStockScheduleStockIncreaseActivity.class, ForeignerBuySellStockActivity.class,
					TurnoverRatioRankActivity.class, NewsViewActivity.class, NewsNoticeActivity.class, ExampleActivity.class },
			{ StockCurrentPriceActivity.class, StockGroupDetailsActivity.class },
			{ TradeOrderActivity.class, TradeQuickOrderActivity.class, TradeAdvanceOrderActivity.class,
					TradeMortgageOrderActivity.class },
			{ AccountViewActivity.class, AccountBankingViewActivity.class, AccountFundTranferViewActivity.class,
					AccountSecuredLoanViewActivity.class, AccountSubscriptionViewActivity.class, InstallActivity.class } };

	@BeforeClass
	public static void serve() throws IOException {
		// Runs once before any test, so every login in this class reaches the same server whose
		// market the assertions read.
		AppDriver.serve();
	}

	private static TabGroupActivity group(int tab) {
		// The array lists the four group instances in tab order, so the index matches the one
		// given to MainActivity.switchTab and the rows of SCREENS; an index outside 0..3 throws
		// ArrayIndexOutOfBoundsException.
		return new TabGroupActivity[] { MainMarketActivity.getInstant(), MainStockActivity.getInstant(),
				MainTradeActivity.getInstant(), MainAccountActivity.getInstant() }[tab];
	}

	/** Number of index and industry codes the market page asks for. */
	private static int codes(Activity market) {
		// Adds the length of the index code array to the number of industries JStatus holds; for
		// example, 3 index codes and 10 industries give 13, the combined row count the market page
		// test waits for.
		return market.getResources().getStringArray(R.array.market_code_index).length + JStatus.shared().business.size();
	}

	@Test
	public void marketPageShowsEachIndexFromTheServerAndATapOpensItsDetail() {
		AppDriver.login("demo", "demo123");
		MainMarketActivity market = MainMarketActivity.getInstant();
		ListView indices = (ListView) market.findViewById(R.id.market_index_list);
		ListView industries = (ListView) market.findViewById(R.id.market_business_list);
		// The wait passes only when the index list and the industry list together hold every
		// requested code, so the rows read below are the server's replies and not empty lists.
		AppDriver.waitFor("the market page", 15000, () -> indices.getCount() + industries.getCount() == codes(market));
		String[] codes = market.getResources().getStringArray(R.array.market_code_index);
		String[] titles = market.getResources().getStringArray(R.array.market_title_index);
		Market m = AppDriver.server.market;
		String[] rates = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			// getView with a null convertView builds a fresh row for position i, including rows
			// that are scrolled out of view.
			View row = indices.getAdapter().getView(i, null, indices);
			// Holding the market's lock keeps server threads from changing the basket's last price
			// and reference between the reads below.
			synchronized (m) {
				Market.Basket b = m.basket(codes[i]);
				double last = m.day(b).last;
				// The rate is kept per index because the detail page opened below is checked
				// against rates[1].
				rates[i] = Utils.formatPriceRate(Market.rate(last, b.ref));
				assertEquals(titles[i], text(row, R.id.market_info_items_new_txtName));
				// NumberFormat.getInstance uses the JVM's default locale, so the grouping and
				// decimal signs expected here follow that locale, as the app's own formatting
				// does.
				assertEquals(NumberFormat.getInstance().format((float) last), text(row, R.id.market_info_items_new_txtClose));
				// The change cell joins the formatted difference last minus ref with the rate in
				// parentheses, giving the pattern "change (rate)".
				assertEquals(Utils.formatPrice((float) (last - b.ref)) + " (" + rates[i] + ")",
						text(row, R.id.market_info_items_txtChange_new_rate_short));
			}
		}

		// Position 1 is the second index. The market group starts its detail screen under the id
		// "MarketInfoDetailsActivity", which is looked up next.
		indices.performItemClick(null, 1, 1);
		Activity detail = market.getLocalActivityManager().getActivity("MarketInfoDetailsActivity");
		View page = detail.getWindow().getDecorView();
		assertEquals(titles[1], text(page, R.id.txt_market_info_details_name));
		assertEquals(rates[1], text(page, R.id.txt_market_info_details_price_change_percent));
	}

	@Test
	public void industryRatesAreRoundedHalfUpToTwoDecimals() {
		ArrayList<DSO380010_RECV> industries = new ArrayList<DSO380010_RECV>();
		// Each rate needs rounding to two decimals: 1.296 gives 1.30, -1.2367 gives -1.24, and
		// 12.36 stays 12.36, matching the shown array below.
		for (float rate : new float[] {1.296f, -1.2367f, 12.36f}) {
			DSO380010_RECV industry = new DSO380010_RECV();
			industry.name = "Banks";
			industry.rate = rate;
			// Each record also gets a last value; only the rate column is checked.
			industry.last = new TFLOAT((byte) 0, 100f);
			industries.add(industry);
		}
		// The ListView only serves as the parent passed to getView and is never attached to a
		// window.
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		MarketInfoItemsBusinessAdapter adapter = new MarketInfoItemsBusinessAdapter(RuntimeEnvironment.getApplication(), industries);
		String[] shown = {"1.30%", "-1.24%", "12.36%"};
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], text(adapter.getView(i, null, list), R.id.market_info_items_txtChg_business));
		}
	}

	@Test
	public void everyGroupPageOpensEachOfItsScreensAndBackReturnsToIt() {
		MainActivity main = (MainActivity) AppDriver.login("demo", "demo123");
		for (int tab = 0; tab < SCREENS.length; tab++) {
			MainActivity.switchTab(tab);
			TabGroupActivity group = group(tab);
			ListView menu = (ListView) group.findViewById(R.id.tab_group_menu);
			// Fails when a menu entry is added or removed without updating SCREENS.
			assertEquals(SCREENS[tab].length, menu.getAdapter().getCount());
			for (int i = 0; i < SCREENS[tab].length; i++) {
				menu.performItemClick(null, i, i);
				// The local activity manager's current id names the screen that the click just
				// started; the same id is used after going back.
				String id = group.getLocalActivityManager().getCurrentId();
				assertEquals(SCREENS[tab][i], group.getLocalActivityManager().getActivity(id).getClass());
				// Back on the main activity must destroy the child screen, so its id no longer
				// resolves, and must return to the same menu view instance rather than a rebuilt
				// one.
				main.onBackPressed();
				assertNull(group.getLocalActivityManager().getActivity(id));
				assertSame(menu, group.findViewById(R.id.tab_group_menu));
			}
		}
	}

	/** Taps the screen's action button and the entry of the menu it opens. */
	private static void action(Activity screen, int button, int entry) {
		// The click must open its menu dialog synchronously, because the latest dialog Robolectric
		// recorded is taken as that menu.
		screen.findViewById(button).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, entry, entry);
	}

	@Test
	public void viewOnlyReachesTheTradeAndAccountScreensWithoutAnAccount() {
		// Logging in as the view-only user returns a confirmation dialog; its positive button
		// continues the login, and next waits up to 15000 ms for the main activity.
		AlertDialog otp = AppDriver.submitLogin(AppDriver.toLogin(), "lan", "lan456");
		otp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainActivity main = (MainActivity) AppDriver.next(15000);
		MainActivity.switchTab(1);
		((ListView) group(1).findViewById(R.id.tab_group_menu)).performItemClick(null, 0, 0);
		// On the current price screen, action entry 2 is buy, which switches to the trade tab.
		action(group(1).getLocalActivityManager().getActivity("StockCurrentPriceActivity"), R.id.stock_current_price_btn_action, 2);

		assertEquals(2, main.getTabHost().getCurrentTab());
		Activity order = group(2).getLocalActivityManager().getActivity("TradeOrderActivity");
		// With no account, the order screen's account field is empty.
		assertEquals("", text(order.getWindow().getDecorView(), R.id.trade_order_textview_account));
		// On the order screen, action entry 1 leads to the account tab's view, which is checked
		// the same way.
		action(order, R.id.trade_order_btn_action, 1);
		assertEquals(3, main.getTabHost().getCurrentTab());
		Activity account = group(3).getLocalActivityManager().getActivity("AccountViewActivity");
		assertEquals("", text(account.getWindow().getDecorView(), R.id.account_view_tv_account));
	}
}
