/*
 * Opens the index detail for HXLC through ChartJobsTest's login path and checks its daily, weekly
 * and monthly lists against the server's bars. The bar list runs oldest first, so the expected
 * daily rows are read from its end. periodEnds folds the days into the last bar of each calendar
 * week or month. assertRow scrolls a position into view before reading it, because a ListView has
 * child views only for the rows it shows.
 */
package com.lorvidor.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.acb.mts.R;
import com.lorvidor.Util.Utils;
import com.lorvidor.host.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import tradeserver.Market;

/** The index detail's daily, weekly and monthly lists (DSO380020/21/22), newest first, ten rows a page. */
@RunWith(RobolectricTestRunner.class)
public class IndexDetailListsTest {
	@BeforeClass
	public static void serve() throws IOException {
		AppDriver.serve();
	}

	@Test
	public void dailyWeeklyAndMonthlyListsPageFromTheNewest() {
		MarketInfoDetailsActivity detail = ChartJobsTest.openIndexDetail("HXLC");
		View chart = detail.findViewById(R.id.chart_info_detail);
		// the chart's reply first, so it can't reach the list's listener
		AppDriver.waitFor("the chart", 15000, () -> chart.getVisibility() == View.VISIBLE);
		ListView list = (ListView) detail.findViewById(R.id.market_info_list_daily);
		List<Market.Bar> days = AppDriver.server.market.bars("HXLC");

		detail.findViewById(R.id.market_info_details_btn_daily).performClick();
		// The first page holds ten rows, and row 0 is the newest bar.
		AppDriver.waitFor("the first page", 15000, () -> list.getCount() == 10);
		assertRow(list, 0, days.get(days.size() - 1));
		// scrolling to the last row asks for the next page
		list.setSelection(9);
		// The second page appends ten more, so row 10 is the eleventh-newest bar at days.size() -
		// 11.
		AppDriver.waitFor("the second page", 15000, () -> list.getCount() == 20);
		assertRow(list, 10, days.get(days.size() - 11));

		String[] tabs = { "weekly", "monthly" };
		int[] buttons = { R.id.market_info_details_btn_weekly, R.id.market_info_details_btn_monthly };
		for (int p = 0; p < 2; p++) {
			List<Market.Bar> ends = periodEnds(days, p);
			detail.findViewById(buttons[p]).performClick();
			// A history shorter than ten periods gives a shorter list, so seven weeks of bars
			// expect seven rows.
			AppDriver.waitFor("the " + tabs[p] + " list", 15000, () -> list.getCount() == Math.min(10, ends.size()));
			// Rows 0 and 1 are the two newest period ends, so at least two periods are needed.
			assertRow(list, 0, ends.get(ends.size() - 1));
			assertRow(list, 1, ends.get(ends.size() - 2));
		}
	}

	/** The row shows the period's last day and its close. */
	private static void assertRow(ListView list, int position, Market.Bar last) {
		list.setSelection(position);
		AppDriver.waitFor("row " + position, 2000, () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		// Child views are indexed from the first visible row: with row 10 selected and shown
		// first, its view is child 0.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertEquals(Utils.formatyyyyMMddToyyyy_MM_dd(last.date), ((TextView) row.findViewById(R.id.market_info_items_txtDate)).getText().toString());
		// The close is shown as Float.toString of the value narrowed to float, so 1234.5 reads
		// "1234.5".
		assertEquals(Float.toString((float) last.close), ((TextView) row.findViewById(R.id.market_info_items_txtClose)).getText().toString());
	}

	/** The last day of each calendar week (period 0) or month (1), oldest first. */
	private static List<Market.Bar> periodEnds(List<Market.Bar> days, int period) {
		List<Market.Bar> ends = new ArrayList<Market.Bar>();
		String key = null;
		for (Market.Bar d : days) {
			// Weeks are keyed by their Monday and months by the yyyyMM prefix.
			String k = period == 0 ? LocalDate.parse(d.date, DateTimeFormatter.BASIC_ISO_DATE).with(DayOfWeek.MONDAY).toString()
					: d.date.substring(0, 6);
			// A new key opens a period; each later day with the same key replaces the last entry,
			// so a Tuesday-to-Friday run in one week ends as the Friday bar. This relies on the
			// days being ordered oldest first.
			if (!k.equals(key)) {
				ends.add(d);
				key = k;
			} else {
				ends.set(ends.size() - 1, d);
			}
		}
		return ends;
	}
}
