/*
 * Tests the ranking and market-list handlers by calling them directly on a new Market per test, so
 * trades a test adds through m.trade do not reach other tests. Each helper builds a request,
 * decodes the reply and flattens its rows into strings, so one equals check pins both the contents
 * and the order. The expected figures come from the bars, volumes and rights in the data file, as
 * the inline comments list them.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;

import com.lorvidor.Protocol.DSO.DSO310010_LIST;
import com.lorvidor.Protocol.DSO.DSO310010_RECV;
import com.lorvidor.Protocol.DSO.DSO310010_SEND;
import com.lorvidor.Protocol.DSO.DSO310020_LIST;
import com.lorvidor.Protocol.DSO.DSO310020_RECV;
import com.lorvidor.Protocol.DSO.DSO310020_SEND;
import com.lorvidor.Protocol.DSO.DSO310030_RECV;
import com.lorvidor.Protocol.DSO.DSO310030_SEND;
import com.lorvidor.Protocol.DSO.DSO310040_LIST;
import com.lorvidor.Protocol.DSO.DSO310040_RECV;
import com.lorvidor.Protocol.DSO.DSO310040_SEND;
import com.lorvidor.Protocol.DSO.DSO310050_RECV;
import com.lorvidor.Protocol.DSO.DSO310050_SEND;
import com.lorvidor.Protocol.DSO.DSO310060_LIST;
import com.lorvidor.Protocol.DSO.DSO310060_RECV;
import com.lorvidor.Protocol.DSO.DSO310060_SEND;
import com.lorvidor.Protocol.DSO.DSO330020_RECV;
import com.lorvidor.Protocol.DSO.DSO330020_SEND;
import com.lorvidor.Protocol.DSO.DSO330030_RECV;
import com.lorvidor.Protocol.DSO.DSO330030_SEND;
import com.lorvidor.Protocol.DSO.DSO340010_LIST;
import com.lorvidor.Protocol.DSO.DSO340010_RECV;
import com.lorvidor.Protocol.DSO.DSO340010_SEND;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the rankings and market lists on a market of its own (the data file as read), asked
 * with the client's requests and read with its decoders.
 */
public class RankingServicesTest {
	private Market m;

	@Before
	public void load() throws Exception {
		m = new Market(Server.DATA, LocalDate.now());
	}

	/** DSO310060: market, day window, rows per page, and the status of a next page (null: first page). */
	private DSO310060_RECV turnover(int market, int day, int count, Integer status) throws Exception {
		DSO310060_SEND q = new DSO310060_SEND();
		q.setMarketType(market);
		q.setDayType(day);
		q.setIreadCount(count);
		// The status from the previous reply is sent back, with function id 1, only when asking
		// for a later page.
		if (status != null) {
			q.setStatus(status);
			q.setFunctionId(1);
		}
		DSO310060_RECV r = new DSO310060_RECV();
		r.decoding(RankingServices.turnover(new Request(q.build()), m));
		return r;
	}

	private static List<String> codes(List<DSO310060_LIST> rows) {
		List<String> out = new ArrayList<String>();
		for (DSO310060_LIST x : rows) {
			// Each row becomes its rank followed by its code, for example "1AAA".
			out.add(x.seq + x.stkcode);
		}
		return out;
	}

	@Test
	public void pagesFollowTheStatusAndTheMarketFilter() throws Exception {
		// today's volume against the listed shares: AAA 0.34%, HNB 0.24%, HNC 0.10%, AAM 0.09%, UPA 0.05%
		DSO310060_RECV page = turnover(3, 0, 2, null);
		// Market 3 covers all five stocks. With two rows per page, the first page holds ranks 1
		// and 2 and next is 1.
		assertEquals(Arrays.asList("1AAA", "2HNB"), codes(page.getDSO310060_LIST()));
		assertEquals(1, page.next);
		// Passing back the reply's status continues the numbering at rank 3.
		page = turnover(3, 0, 2, page.status);
		assertEquals(Arrays.asList("3HNC", "4AAM"), codes(page.getDSO310060_LIST()));
		page = turnover(3, 0, 2, page.status);
		assertEquals(Arrays.asList("5UPA"), codes(page.getDSO310060_LIST()));
		// A next of 0 marks the last page, which here holds one row.
		assertEquals(0, page.next);
		// Market 1 lists only HNB and HNC, ranked again from 1.
		assertEquals(Arrays.asList("1HNB", "2HNC"), codes(turnover(1, 0, 10, null).getDSO310060_LIST()));
	}

	@Test
	public void dayWindowsTakeTheLatestPreviousDays() throws Exception {
		// five days: today's 1,305,000 and the last four bars of AAA
		DSO310060_LIST aaa = turnover(0, 3, 10, null).getDSO310060_LIST().get(0);
		// The five volumes add up to 12,796,300.
		assertEquals(1305000 + 3633500 + 2642900 + 2136600 + 3078300, aaa.cumulvol);
		DSO310050_SEND q = new DSO310050_SEND();
		q.setMarketType("0");
		q.setUdType("1");
		q.setdayType("1");
		q.setIReadCount("10");
		DSO310050_RECV r = new DSO310050_RECV();
		r.decoding(RankingServices.volumeSurge(new Request(q.build()), m));
		// average of the five bars before today; AAM falls more (-79.8%) than AAA (-56.4%)
		assertEquals("AAM", r.getListDSO310050().get(0).getStkCode());
		// AAA is second, and its average is 14,967,300 / 5 = 2,993,460. Today's 1,305,000 is about
		// 43.6% of that, which is the 56.4% fall.
		assertEquals(String.valueOf((3633500 + 2642900 + 2136600 + 3078300 + 3476000) / 5), r.getListDSO310050().get(1).getAvgVol());
	}

	@Test
	public void mostActiveOfThePriorDayShowsThatDaysVolume() throws Exception {
		DSO310020_SEND q = new DSO310020_SEND();
		q.setMarketType("0");
		q.setdayType("1");
		q.setSortType("0");
		q.setIReadCount("10");
		DSO310020_RECV r = new DSO310020_RECV();
		// Day type 1 asks for the prior day, so the volume shown is that day's and not today's.
		r.decoding(RankingServices.mostActive(new Request(q.build()), m));
		DSO310020_LIST aaa = r.getListDSO310020().stream().filter(x -> x.getStkCode().equals("AAA")).findFirst().get();
		// the bar before today's 1,305,000
		assertEquals("3633500", aaa.getVolume());
	}

	private List<String> streaks(int type) throws Exception {
		DSO310030_SEND q = new DSO310030_SEND();
		q.setMarketType("3");
		q.setCfType(String.valueOf(type));
		q.setIReadCount("10");
		DSO310030_RECV r = new DSO310030_RECV();
		r.decoding(RankingServices.limitStreaks(new Request(q.build()), m));
		List<String> out = new ArrayList<String>();
		// Each row becomes its code followed by its streak length, for example "UPA3".
		r.getListDSO310030().forEach(x -> out.add(x.getStkCode() + x.getCntdays()));
		return out;
	}

	@Test
	public void ceilingStreaksCountTheDaysClosedAtTheBand() throws Exception {
		// UPA: 14,600 -> 16,700 -> 19,200 (+15% cut to 100 VND each day), today 22,000 = its ceiling
		assertEquals(Arrays.asList("UPA3"), streaks(0));
		// Type 2 also lists UPA, and type 1 lists nothing.
		assertEquals(Arrays.asList("UPA3"), streaks(2));
		assertEquals(Arrays.asList(), streaks(1));
		// The steps are 14,600 × 1.15 = 16,790, cut to 16,700; 16,700 × 1.15 = 19,205, cut to
		// 19,200; 19,200 × 1.15 = 22,080, cut to 22,000. A trade at 21,900 moves today's price off
		// that ceiling and ends the streak.
		m.trade(m.stock("UPA"), 21900, 100, 'S');
		assertEquals(Arrays.asList(), streaks(0));
	}

	private List<String> newHighs(int day) throws Exception {
		DSO310040_SEND q = new DSO310040_SEND();
		q.setMarketType("3");
		q.setHighLowType("0");
		q.setdayType(String.valueOf(day));
		q.setIReadCount("10");
		DSO310040_RECV r = new DSO310040_RECV();
		r.decoding(RankingServices.newHighLow(new Request(q.build()), m));
		List<String> out = new ArrayList<String>();
		for (DSO310040_LIST x : r.getListDSO310040()) {
			out.add(x.getStkCode() + " " + x.getNewHl() + " " + x.getOldHl() + " " + x.getOldDay());
		}
		return out;
	}

	@Test
	public void aNewHighPassesTheHighestHighOfTheWindow() throws Exception {
		Market.Stock aaa = m.stock("AAA");
		// A trade at 8,800 lifts AAA above its five-day high of 8,790.
		m.trade(aaa, 8800, 100, 'B');
		// AAA's highest of 5 days is 8,790 on the last bar; 20 days back it reached 9,430
		String upa = "UPA 22000 19200 " + m.stock("UPA").bars.get(m.stock("UPA").bars.size() - 1).date;
		assertEquals(Arrays.asList(upa, "AAA 8800 8790 " + aaa.bars.get(aaa.bars.size() - 1).date), newHighs(0));
		// With the wider window AAA's earlier 9,430 is above 8,800, so only UPA remains.
		assertEquals(Arrays.asList(upa), newHighs(1));
	}

	@Test
	public void topMoversCompareTheClosesOnTheTwoDays() throws Exception {
		List<Market.Bar> bars = m.stock("AAA").bars;
		// The window runs from the third-last bar to the last bar of AAA.
		String from = bars.get(bars.size() - 3).date, to = bars.get(bars.size() - 1).date;
		DSO310010_SEND q = new DSO310010_SEND();
		q.setMarketType("0");
		q.setCfType("0");
		q.setFromDate(from);
		q.setToDate(to);
		q.setIReadCount("10");
		DSO310010_RECV r = new DSO310010_RECV();
		r.decoding(RankingServices.topMovers(new Request(q.build()), m));
		// AAA 8,420 -> 8,470; AAM 27,600 -> 27,050 falls
		List<String> out = new ArrayList<String>();
		for (DSO310010_LIST x : r.getListDSO310010()) {
			out.add(x.getStkCode() + " " + x.getStartPrice() + " " + x.getEndPrice() + " " + x.getUdRange());
		}
		// AAM's fall is left out of this list, and AAA's rise is 8,470 - 8,420 = 50.
		assertEquals(Arrays.asList("AAA 8420 8470 50"), out);
		// The reply echoes the two dates it compared.
		assertEquals(from + " " + to, r.getBaseFromDate() + " " + r.getBaseToDate());
	}

	@Test
	public void informationListsFollowStockKindAndMarket() throws Exception {
		DSO330020_SEND rq = new DSO330020_SEND();
		rq.setStkcode("HNB");
		DSO330020_RECV rights = new DSO330020_RECV();
		rights.decoding(RankingServices.rights(new Request(rq.build()), m));
		// HNB's rights issue has a base rate of 20 and an issue price of 10,000, and it has no
		// dividend entry, so that date is empty.
		assertEquals("20 10000", rights.withCon.baserate + " " + rights.withCon.issueprice);
		assertEquals("", rights.dividEnd.basedate);
		// Each pair is the MSect and ISect sent. Only the first pair matches HNB's issue.
		int[][] filters = {{1, 0}, {1, 1}, {0, 0}};
		List<Integer> found = new ArrayList<Integer>();
		for (int[] f : filters) {
			DSO330030_SEND q = new DSO330030_SEND();
			q.setSCode("HNB");
			q.setMSect(f[0]);
			q.setISect(f[1]);
			q.setSSect(0);
			q.setIreadcnt(10);
			DSO330030_RECV r = new DSO330030_RECV();
			r.decoding(RankingServices.increases(new Request(q.build()), m));
			found.add(r.mList.size());
		}
		// HNB's rights issue: with consideration, on HNX
		assertEquals(Arrays.asList(1, 0, 0), found);
		DSO340010_SEND q = new DSO340010_SEND();
		q.setMarketType(3);
		q.setIreadCount(10);
		DSO340010_RECV ads = new DSO340010_RECV();
		// The "ad" list for market 3 returns HNB before AAA.
		ads.decoding(RankingServices.putThrough(new Request(q.build()), m, "ad"));
		List<String> out = new ArrayList<String>();
		for (DSO340010_LIST x : ads.getDSO401010_LIST()) {
			out.add(x.shortcode);
		}
		assertEquals(Arrays.asList("HNB", "AAA"), out);
	}
}
