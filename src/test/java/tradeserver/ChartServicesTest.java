/*
 * Checks the server's weekly and monthly chart bars, and its weekly history list, against periods
 * the test rebuilds from the market's own daily bars. Each test gets a new server and stops it
 * afterwards. periods folds the daily bars into one array per week or month, and assertBar
 * compares one decoded reply row with such an array. The single test sends three requests over one
 * gate socket through LoginTest.ask and compares each decoded reply with the rebuilt periods.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;

import com.lorvidor.Protocol.DSO.DSO38002x_LIST;
import com.lorvidor.Protocol.DSO.DSO38002x_RECV;
import com.lorvidor.Protocol.DSO.DSO38002x_SEND;
import com.lorvidor.Protocol.DSO.DSO41000123_DATA_LIST;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;

import java.net.Socket;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server's weekly and monthly bars, aggregated from its daily bars, in the charts and the history lists. */
public class ChartServicesTest {
	private Server server;

	@Before
	public void start() throws Exception {
		// A new server per test keeps one test's market state out of the next.
		server = new Server(0).start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Newest first: {date, open, high, low, close, volume, days} of each week (Monday on) or month. */
	private static List<double[]> periods(List<Market.Bar> days, boolean weekly) {
		// Each period is {date, open, high, low, close, volume, days}. A new period is put at
		// index 0, so when the days run oldest first the list ends newest first.
		List<double[]> out = new ArrayList<double[]>();
		String key = null;
		for (Market.Bar d : days) {
			// The grouping key is the Monday of the day's week for weekly periods, or the first
			// six characters of the date for monthly ones. A Wednesday and the Friday after it
			// therefore share a key.
			String k = weekly ? LocalDate.parse(d.date, Market.YMD).with(DayOfWeek.MONDAY).toString() : d.date.substring(0, 6);
			if (!k.equals(key)) {
				// The first day of a period seeds open, high and low, so the max and min below
				// start from a real price and not from zero.
				out.add(0, new double[] {0, d.open, d.high, d.low, 0, 0, 0});
				key = k;
			}
			double[] p = out.get(0);
			// The date is overwritten by each day, so a period ends up dated by its last day, and
			// its close below is that day's close.
			p[0] = Double.parseDouble(d.date);
			p[2] = Math.max(p[2], d.high);
			p[3] = Math.min(p[3], d.low);
			p[4] = d.close;
			p[5] += d.volume;
			// The day count feeds the weekly list's day count, checked further down.
			p[6]++;
		}
		return out;
	}

	private static void assertBar(double[] expected, double scale, DSO41000123_DATA_LIST bar) {
		// The fields follow the first six slots of the expected array; the day count in slot 6 is
		// not compared.
		String[] got = {bar.date, bar.open, bar.high, bar.low, bar.last, bar.volume};
		for (int k = 0; k < got.length; k++) {
			// Only open, high, low and close are scaled. For example, an index month high of
			// 1234.56 at scale 100 is expected as 123456, while date and volume are compared as
			// they are.
			assertEquals(Math.round(expected[k] * (k >= 1 && k <= 4 ? scale : 1)), Long.parseLong(got[k]));
		}
	}

	@Test
	public void weeksAndMonthsAggregateTheDailyBars() throws Exception {
		// Today's date as a number serves as the end date of both chart requests.
		int today = Integer.parseInt(server.market.today);
		try (Socket c = new Socket("127.0.0.1", server.gatePort())) {
			// a stock's five newest weeks in VND
			List<double[]> weeks = periods(server.market.bars("HNC"), true);
			DSO410002_SEND weekly = new DSO410002_SEND();
			weekly.setClas("01");
			weekly.setCode("HNC");
			weekly.setStartDate(0);
			weekly.setEndDate(today);
			// A read count of 5 keeps the five newest weeks, which are indexes 0 to 4 of the
			// rebuilt list.
			weekly.setIReadCount(5);
			weekly.setChartType(0);
			DSO410002_RECV weekBars = new DSO410002_RECV();
			weekBars.decoding(LoginTest.ask(c, weekly.build()));
			assertEquals(5, weekBars.dataList.size());
			for (int i = 0; i < 5; i++) {
				assertBar(weeks.get(i), 1, weekBars.dataList.get(i));
			}

			// an index's months in hundredths of a point
			List<double[]> months = periods(server.market.bars("HXLC"), false);
			DSO410003_SEND monthly = new DSO410003_SEND();
			monthly.setClas("19");
			monthly.setCode("HXLC");
			monthly.setStartDate(0);
			monthly.setEndDate(today);
			// The count check below expects every month, so 100 has to be at least the number of
			// months in the data.
			monthly.setIReadCount(100);
			monthly.setChartType(0);
			DSO410003_RECV monthBars = new DSO410003_RECV();
			monthBars.decoding(LoginTest.ask(c, monthly.build()));
			assertEquals(months.size(), monthBars.dataList.size());
			for (int i = 0; i < months.size(); i++) {
				assertBar(months.get(i), 100, monthBars.dataList.get(i));
			}

			// the weekly list: the days each week spans, and the highest high and lowest low of the days
			DSO38002x_SEND list = new DSO38002x_SEND(21);
			list.setIndexCode("HNC");
			list.setBaseDate(server.market.today);
			list.setIReadCount("10");
			DSO38002x_RECV rows = new DSO38002x_RECV(false);
			rows.decoding(LoginTest.ask(c, list.build()));
			// The first row is compared with the newest rebuilt week.
			DSO38002x_LIST newest = rows.getListDSO380020().get(0);
			assertEquals((int) weeks.get(0)[6], Integer.parseInt(newest.getCntday()));
			assertEquals((long) weeks.get(0)[5], Long.parseLong(newest.getVolume()));
			// These are the highest high and lowest low over all of the stock's daily bars. The
			// strict comparisons keep the first bar when two bars tie.
			Market.Bar high = null, low = null;
			for (Market.Bar d : server.market.bars("HNC")) {
				high = high == null || d.high > high.high ? d : high;
				low = low == null || d.low < low.low ? d : low;
			}
			// The prices come back as text, so they are parsed and compared within 0.01.
			assertEquals(high.high, Double.parseDouble(rows.getHigh_250()), 0.01);
			assertEquals(high.date, rows.getHigh_250_day());
			assertEquals(low.low, Double.parseDouble(rows.getLow_250()), 0.01);
			assertEquals(low.date, rows.getLow_250_day());
		}
	}
}
