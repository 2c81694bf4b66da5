/*
 * Robolectric tests of the market group's ranking and information screens against a server started
 * once for the class, each comparing a screen's list with an order worked out from the server's
 * Market. open finds the screen's menu position from the R.array.menu_market titles; rank and
 * putThrough build the expected codes; expect polls the list's adapter until one column matches.
 * choose changes a filter through its popup or AlertDialog, and search picks a stock and then
 * pauses and resumes MainActivity so the screen reads the pick. Constant's searched-stock fields
 * are cleared before each test so one test's pick does not carry into the next.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.host.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import tradeserver.Market;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import static com.lorvidor.host.AppDriver.text;
import static com.lorvidor.host.AppDriver.pause;

/** The market group's ranking and information lists, from the start against the server, one filter change each. */
@RunWith(RobolectricTestRunner.class)
public class MarketRankingTest {
	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	@Before
	public void noSearchedStock() {
		// These static fields keep their values between tests in the class, so they are emptied
		// first.
		Constant.searchSym = "";
		Constant.searchSymDetail = "";
	}

	/** Logs in and taps the title in the market page's list. */
	private static Activity open(String title, String screen) {
		AppDriver.login("demo", "demo123");
		MainActivity.switchTab(0);
		MainMarketActivity group = MainMarketActivity.getInstant();
		// The menu position is the title's index in the string array; a missing title gives -1.
		String[] titles = group.getResources().getStringArray(R.array.menu_market);
		((ListView) group.findViewById(R.id.tab_group_menu)).performItemClick(null, Arrays.asList(titles).indexOf(title), 0);
		return group.getLocalActivityManager().getActivity(screen);
	}

	private static Market m() {
		return AppDriver.server.market;
	}

	/** The codes of the market's stocks that pass, ordered by the key (then code). */
	private static List<String> rank(String market, Predicate<Market.Stock> keep, ToDoubleFunction<Market.Stock> key, boolean desc) {
		List<Market.Stock> out = new ArrayList<Market.Stock>();
		// Filters and sorts under the market's monitor; a null market keeps stocks of every
		// market.
		synchronized (m()) {
			for (Market.Stock s : m().stocks.values()) {
				if ((market == null || s.market.equals(market)) && keep.test(s)) {
					out.add(s);
				}
			}
			Comparator<Market.Stock> c = Comparator.comparingDouble(key);
			// Sorted by key, reversed when desc, ties broken by code ascending: keys 5, 5, 3 on
			// codes B, A, C sorted descending give A, B, C.
			out.sort((desc ? c.reversed() : c).thenComparing(s -> s.code));
		}
		List<String> codes = new ArrayList<String>();
		for (Market.Stock s : out) {
			codes.add(s.code);
		}
		return codes;
	}

	/** The texts of a column of the list's rows, the ones scrolled out of view too. */
	private static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		// Builds a view through the adapter for each position, so rows scrolled out of view are
		// read too; no adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return out;
	}

	/**
	 * Waits until the list's column shows the texts; an empty list is checked once the reply has
	 * had time to come (a filter change empties the rows at once).
	 */
	private static void expect(Activity a, int listId, int id, List<String> texts) {
		ListView list = (ListView) a.findViewById(listId);
		// A filter change empties the list at once, so an empty expectation would match before the
		// reply; the pause lets the reply arrive first.
		if (texts.isEmpty()) {
			pause(500);
		}
		try {
			AppDriver.waitFor("rows " + texts, 10000, () -> column(list, id).equals(texts));
		} catch (AssertionError e) {
			// On timeout the check is repeated as assertEquals so the failure shows both lists.
			assertEquals(texts, column(list, id));
		}
	}

	/** Picks a stock on the search screen the button opens; the screen gets it when it comes back into view. */
	private static void search(Activity a, int button, String code) {
		a.findViewById(button).performClick();
		// AppDriver.next returns the next screen the button starts, waiting up to five seconds.
		Activity search = AppDriver.next(5000);
		((EditText) search.findViewById(R.id.edt_search_stock)).setText(code);
		// The always-true wait leaves time for the search screen to filter on the typed code
		// before the first result is tapped.
		AppDriver.waitFor("the search", 1000, () -> true);
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		// Pausing and resuming MainActivity brings the screen back into view, which is when it
		// reads the picked stock.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(MainActivity.getInstance());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(MainActivity.getInstance());
	}

	/** Taps a filter button and the entry of the choice it opens (a popup list or an AlertDialog's items). */
	private static void choose(Activity a, int button, String entry) {
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// A filter opens either an AlertDialog, whose own list is used, or a popup holding a list
		// with R.id.dialoglist.
		ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : (ListView) d.findViewById(R.id.dialoglist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(entry)) {
				// Entries are matched by their toString text; the position is also passed as the
				// item id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	/** The close of the stock's last bar up to the date (today's bar once it traded). */
	private static double close(Market.Stock s, String date) {
		double c = 0;
		for (Market.Bar b : m().bars(s.code)) {
			// Keeps the close of the latest bar dated on or before the given date, comparing
			// yyyyMMdd strings, and assumes bars ascend by date: with bars on days d1<d2<d3 and
			// the date between d2 and d3, c ends as d2's close. No such bar gives 0.
			c = b.date.compareTo(date) <= 0 ? b.close : c;
		}
		return c;
	}

	/** Today's high (low) against the highest high (lowest low) of the previous n days. */
	private static boolean newExtreme(Market.Stock s, int n, boolean high) {
		// Takes the last n stored bars, so it needs at least n; a stock with no ticks today never
		// counts as a new high or low.
		List<Market.Bar> bars = s.bars.subList(s.bars.size() - n, s.bars.size());
		double old = high ? bars.stream().mapToDouble(b -> b.high).max().getAsDouble() : bars.stream().mapToDouble(b -> b.low).min().getAsDouble();
		return !s.ticks.isEmpty() && (high ? s.high() > old : s.low() < old);
	}

	private static double volumeRate(Market.Stock s) {
		double prior = last(s).volume;
		// Relative change of today's volume against the last stored bar's: prior 200 and today 300
		// give 0.5. A prior volume of 0 divides by zero.
		return (s.volume() - prior) / prior;
	}

	/** The stock's last bar before today. */
	private static Market.Bar last(Market.Stock s) {
		// The last entry of bars, which holds days before today; an empty list throws.
		return s.bars.get(s.bars.size() - 1);
	}

	private static float fromOpen(Market.Stock s) {
		// The rate from today's open to the last price, as Market.rate computes it.
		return Market.rate(s.last(), s.open());
	}

	@Test
	public void topMoversRiseAndFallBetweenTheDates() {
		Activity a = open("Top movers", "MarketStockTopMoverActivity");
		// Three days back, in the yyyyMMdd form the bars' dates are compared in.
		String from = LocalDate.now().minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE);
		ToDoubleFunction<Market.Stock> rate = s -> Market.rate(close(s, m().today), close(s, from));
		List<String> up = rank(null, s -> rate.applyAsDouble(s) > 0, rate, true);
		expect(a, R.id.stock_top_movers_list, R.id.stock_items_tv_code, up);
		Market.Stock first = m().stock(up.get(0));
		// The first row's range is today's close minus the close at the start date, rounded and
		// formatted.
		assertEquals(Utils.formatStockVolume(Math.round(close(first, m().today) - close(first, from))),
				text(((ListView) a.findViewById(R.id.stock_top_movers_list)).getChildAt(0), R.id.stock_items_tv_advance_range));
		choose(a, R.id.stock_top_mover_btn_ud_type, a.getString(R.string.down));
		expect(a, R.id.stock_top_movers_list, R.id.stock_items_tv_code, rank(null, s -> rate.applyAsDouble(s) < 0, rate, false));
	}

	@Test
	public void mostActiveTodayThenPriorDayAndItsRowButtons() {
		Activity a = open("Most active", "MarketStockMostActiveActivity");
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, rank(null, s -> s.volume() > 0, s -> s.volume(), true));
		choose(a, R.id.stock_most_active_btn_day, a.getString(R.string.prior_day));
		List<String> prior = rank(null, s -> true, s -> last(s).volume, true), money = new ArrayList<String>();
		for (String code : prior) {
			// The value column is the prior day's value in millions, rounded: 2,500,000 gives 3.
			money.add(Utils.formatStockVolume(Math.round(last(m().stock(code)).value / 1e6)));
		}
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_advance_rate, money);
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, prior);
		// a row's buttons: buy opens the order screen of the trade tab for its stock
		ListView list = (ListView) a.findViewById(R.id.stock_most_active_list);
		// Opens the second row and taps buy; the order screen must carry that row's code,
		// prior.get(1).
		list.getChildAt(1).findViewById(R.id.stock_items_ll_content).performClick();
		AppDriver.waitFor("the row's buttons", 2000, () -> list.getChildAt(1).findViewById(R.id.stock_items_ll_button).isShown());
		list.getChildAt(1).findViewById(R.id.stock_items_btn_buy).performClick();
		Activity order = MainTradeActivity.getInstant().getLocalActivityManager().getActivity("TradeOrderActivity");
		assertEquals(prior.get(1), order.getIntent().getStringExtra("current price code"));
	}

	@Test
	public void consecutiveCeilingCountsTheDays() {
		Activity a = open("Consecutive upper limit", "MarketStockConsecutiveUpperLimitActivity");
		// At the ceiling means traded today with the last price equal to ceil; a constant key
		// leaves the codes in code order.
		List<String> ceiling = rank(null, s -> !s.ticks.isEmpty() && s.last() == s.ceil, s -> 0, true);
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, ceiling);
		choose(a, R.id.stock_most_active_btn_trading, a.getString(R.string.floor));
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, rank(null, s -> !s.ticks.isEmpty() && s.last() == s.floor, s -> 0, true));
		choose(a, R.id.stock_most_active_btn_trading, a.getString(R.string.continuation_ceiling));
		// UPA closed at its ceiling on the data file's last two days too
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_advance_range, ceiling.equals(Arrays.asList("UPA")) ? Arrays.asList("3") : ceiling);
	}

	@Test
	public void newHighThenNewLowOverFiveDays() {
		Activity a = open("New high/low", "MarketStockNewHighLowActivity");
		List<String> highs = rank(null, s -> newExtreme(s, 5, true), s -> 0, true);
		expect(a, R.id.stock_new_high_low_list, R.id.stock_items_tv_code, highs);
		// The first new-high row shows today's high in its rate column.
		assertEquals(Utils.formatStockVolume(m().stock(highs.get(0)).high()),
				text(((ListView) a.findViewById(R.id.stock_new_high_low_list)).getChildAt(0), R.id.stock_items_tv_advance_rate));
		choose(a, R.id.stock_new_high_low_btn_high_low, a.getString(R.string.new_low));
		expect(a, R.id.stock_new_high_low_list, R.id.stock_items_tv_code, rank(null, s -> newExtreme(s, 5, false), s -> 0, true));
	}

	@Test
	public void suddenRiseThenFallAgainstThePriorDay() {
		Activity a = open("Sudden rise/fall", "MarketStockSuddenRiseFallActivity");
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, rank(null, s -> volumeRate(s) > 0, s -> volumeRate(s), true));
		choose(a, R.id.stock_most_active_btn_day, a.getString(R.string.rapid_decline));
		// Falls are sorted ascending, so the largest drop in volume comes first.
		List<String> fall = rank(null, s -> volumeRate(s) < 0, s -> volumeRate(s), false), average = new ArrayList<String>();
		for (String code : fall) {
			// The range column shows the prior day's volume unformatted, as String.valueOf gives
			// it.
			average.add(String.valueOf(last(m().stock(code)).volume));
		}
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, fall);
		assertEquals(average, column((ListView) a.findViewById(R.id.stock_most_active_list), R.id.stock_items_tv_advance_range));
	}

	@Test
	public void turnoverRatioTodayThenFiveDays() {
		Activity a = open("Turnover ratio rank", "TurnoverRatioRankActivity");
		// Today's turnover ratio is volume over shares, for stocks that traded, highest first.
		expect(a, R.id.lst_turnover_ratio_rank, R.id.tv_code_turnover_ratio_rank_list_item, rank(null, s -> s.volume() > 0, s -> (double) s.volume() / s.shares, true));
		// the rows' white text stands on the black of the other ranking rows
		View row = ((ListView) a.findViewById(R.id.lst_turnover_ratio_rank)).getChildAt(0);
		// The first row's background must be a ColorDrawable of the black colour resource.
		assertEquals(a.getResources().getColor(R.color.black), ((ColorDrawable) row.getBackground()).getColor());
		choose(a, R.id.btn_day_type_turnover_ratio_rank, a.getString(R.string.days_5));
		// Five days are today's volume plus the last four stored bars: 1,000 today and 4,000 over
		// the four bars on 100,000 shares give 0.05.
		ToDoubleFunction<Market.Stock> five = s -> (double) (s.volume() + s.bars.subList(s.bars.size() - 4, s.bars.size()).stream().mapToLong(b -> b.volume).sum()) / s.shares;
		expect(a, R.id.lst_turnover_ratio_rank, R.id.tv_code_turnover_ratio_rank_list_item, rank(null, s -> true, five, true));
	}

	@Test
	public void priceAgainstTheOpenUpThenDown() {
		Activity a = open("Price vs rise/fall", "MarketPriceVsRiseFallActivity");
		int code = R.id.tv_code_market_price_vs_rise_fall_list_item;
		// Up means traded today and last above open, ranked by the rise from the open.
		expect(a, R.id.lst_market_price_vs_rise_fall, code, rank(null, s -> !s.ticks.isEmpty() && s.last() > s.open(), s -> fromOpen(s), true));
		choose(a, R.id.btn_ud_market_price_vs_rise_fall, a.getString(R.string.down));
		List<String> down = rank(null, s -> !s.ticks.isEmpty() && s.last() < s.open(), s -> fromOpen(s), false);
		expect(a, R.id.lst_market_price_vs_rise_fall, code, down);
		Market.Stock first = m().stock(down.get(0));
		// The first falling row shows the open in its own column, formatted as a volume.
		assertEquals(Utils.formatStockVolume(first.open()), text(((ListView) a.findViewById(R.id.lst_market_price_vs_rise_fall)).getChildAt(0),
				R.id.tv_open_market_price_vs_rise_fall_list_item));
	}

	@Test
	public void foreignersBuyThenSell() {
		Activity a = open("Foreigner buy/sell", "ForeignerBuySellStockActivity");
		int code = R.id.tv_code_foreigner_buy_sell_stock_list_item;
		expect(a, R.id.lst_foreigner_buy_sell_stock, code, rank(null, s -> s.forBuy > 0, s -> s.forBuy, true));
		choose(a, R.id.btn_bs_type_foreigner_buy_sell_stock, a.getString(R.string.sell));
		// Foreign selling ranked by amount, highest first; stocks with no foreign selling are left
		// out.
		List<String> sell = rank(null, s -> s.forSell > 0, s -> s.forSell, true);
		expect(a, R.id.lst_foreigner_buy_sell_stock, code, sell);
		assertEquals(Utils.formatStockVolume(m().stock(sell.get(0)).forSell), text(((ListView) a.findViewById(R.id.lst_foreigner_buy_sell_stock)).getChildAt(0),
				R.id.tv_for__sell_foreigner_buy_sell_stock_list_item));
	}

	@Test
	public void newListingsOfTheYearByMarket() {
		Activity a = open("New listed stocks", "MarketStockNewListedStockActivity");
		String since = LocalDate.now().minusYears(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		// the code is shown in the price column, the listing day in the code column
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_price, rank(null, s -> s.listed.compareTo(since) >= 0, s -> Double.parseDouble(s.listed), true));
		choose(a, R.id.stock_most_active_btn_market_type, a.getString(R.string.HOSE));
		// With one market picked the expected list uses a constant key, so it is in code order.
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_price, rank("HOSE", s -> s.listed.compareTo(since) >= 0, s -> 0, true));
	}

	/** The codes of the put-through records of a kind in the market, latest first. */
	private static List<String> putThrough(String kind, String market) {
		// Works on a copy of the server's records, so removeIf and sort do not change the server's
		// list.
		List<Market.Rec> recs = new ArrayList<Market.Rec>(m().recs("pt"));
		recs.removeIf(r -> !r.s("kind").equals(kind) || !m().stock(r.s("code")).market.equals(market));
		// Sorted by the time string, newest first; the sort is stable, so equal times keep the
		// server's order.
		recs.sort(Comparator.comparing((Market.Rec r) -> r.s("time")).reversed());
		List<String> codes = new ArrayList<String>();
		recs.forEach(r -> codes.add(r.s("code")));
		return codes;
	}

	@Test
	public void advertisementsOfHoseThenHnx() {
		Activity a = open("Advertisements and announcements", "MarketStockAdvertisementAnnouncementActivity");
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, putThrough("ad", "HOSE"));
		choose(a, R.id.stock_most_active_btn_market_type, a.getString(R.string.HNX));
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, putThrough("ad", "HNX"));
	}

	@Test
	public void advertisementsOfOnlyTheMarketPickedLast() {
		Activity a = open("Advertisements and announcements", "MarketStockAdvertisementAnnouncementActivity");
		choose(a, R.id.stock_most_active_btn_market_type, a.getString(R.string.HNX));
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, putThrough("ad", "HNX"));
		// back and forth before the replies come: the last pick's rows, once
		choose(a, R.id.stock_most_active_btn_market_type, a.getString(R.string.HOSE));
		choose(a, R.id.stock_most_active_btn_market_type, a.getString(R.string.HNX));
		choose(a, R.id.stock_most_active_btn_market_type, a.getString(R.string.HOSE));
		pause(500);
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_code, putThrough("ad", "HOSE"));
	}

	@Test
	public void putThroughDealsOfHose() {
		Activity a = open("Put-through deals", "MarketStockPutThroughDealNoticeActivity");
		List<String> deals = putThrough("deal", "HOSE");
		// the code is shown in the number column, the confirmation number in the rate column
		expect(a, R.id.stock_most_active_list, R.id.stock_items_tv_no, deals);
		// The record for the first row is the first deal record with that code.
		Market.Rec deal = m().recs("pt").stream().filter(r -> r.s("kind").equals("deal") && r.s("code").equals(deals.get(0))).findFirst().get();
		View row = ((ListView) a.findViewById(R.id.stock_most_active_list)).getChildAt(0);
		assertEquals(deal.s("confirm"), text(row, R.id.stock_items_tv_change_rate));
		assertEquals(Utils.formatStockVolume(deal.i("price")), text(row, R.id.stock_items_tv_advance_rate));
	}

	@Test
	public void rightsOfTheDefaultThenASearchedStock() {
		Activity a = open("Rights information", "MarketStockRightsInformationActivity");
		Market.Rec cash = m().recs("right").stream().filter(r -> r.s("code").equals("AAM")).findFirst().get();
		// AAM's cash dividend is expected on open, before any search.
		AppDriver.waitFor("the dividend", 10000, () -> text(a.getWindow().getDecorView(), R.id.tv_contentview3_basedate_rights_information).equals(cash.s("base")));
		assertEquals(cash.s("rate"), text(a.getWindow().getDecorView(), R.id.tv_contentview3_dividendrateofcash_rights_information));
		assertEquals(cash.s("pay"), text(a.getWindow().getDecorView(), R.id.tv_contentview3_cashpaydate_rights_information));
		search(a, R.id.btn_stock_selected_rights_information, "HNB");
		Market.Rec rights = m().recs("right").stream().filter(r -> r.s("code").equals("HNB")).findFirst().get();
		// After picking HNB the rights-issue section fills from HNB's record.
		AppDriver.waitFor("the rights issue", 10000, () -> text(a.getWindow().getDecorView(), R.id.tv_contentview1_basedate_rights_information).equals(rights.s("base")));
		// 5:1 is 20 new shares per 100 held
		assertEquals("20 %", text(a.getWindow().getDecorView(), R.id.tv_contentview1_baserate_rights_information));
		assertEquals(Utils.formatStockVolume(rights.i("price")), text(a.getWindow().getDecorView(), R.id.tv_contentview1_issueprice_rights_information));
		assertEquals(rights.s("from") + "-" + rights.s("to"), text(a.getWindow().getDecorView(), R.id.tv_contentview1_applyperiod_rights_information));
		// The cash dividend section must be emptied once the stock changes.
		assertEquals("", text(a.getWindow().getDecorView(), R.id.tv_contentview3_basedate_rights_information));
	}

	@Test
	public void increaseScheduleOfASearchedStockReplacesItsRows() {
		Activity a = open("Scheduled stock increases", "MarketStockScheduleStockIncreaseActivity");
		// Searches HNB and then picks HNX, so the list asks for that stock in its market.
		search(a, R.id.btn_stock_selected_schedule_stock_increase, "HNB");
		choose(a, R.id.btn_market_selectedstock_schedule_stock_increase, a.getString(R.string.HNX));
		int list = R.id.lst_schedule_stock_increase;
		expect(a, list, R.id.schedule_stock_increase_item_code, Arrays.asList("HNB"));
		// The progress bar must be hidden once the rows have come.
		assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());
		Market.Rec rights = m().recs("right").stream().filter(r -> r.s("code").equals("HNB")).findFirst().get();
		// The issue value is shown as the record's price string, unformatted.
		assertEquals(rights.s("price"), text(((ListView) a.findViewById(list)).getChildAt(0), R.id.schedule_stock_increase_item_issue_value));
		// another sort, then the other kind: each answer replaces the rows
		choose(a, R.id.btn_sorting_selected_schedule_stock_increase, a.getString(R.string.sorting_of_symbol));
		pause(500);
		expect(a, list, R.id.schedule_stock_increase_item_code, Arrays.asList("HNB"));
		choose(a, R.id.btn_inc_selected_schedule_stock_increase, a.getString(R.string.increase_without_consideration));
		// Switching to the other kind gives no rows for HNB, so the list must end empty.
		expect(a, list, R.id.schedule_stock_increase_item_code, new ArrayList<String>());
	}
}
