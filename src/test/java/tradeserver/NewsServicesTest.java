/*
 * Tests the filters of the news and notice lists by calling the handlers directly, with a new
 * Market per test. The news and notices helpers build a request, decode the reply and return the
 * item seq numbers in reply order, so each assertion pins both the filter and the order. The
 * expected numbers come from the items in the data file.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;

import com.lorvidor.Protocol.DSO.DSO700010_LIST;
import com.lorvidor.Protocol.DSO.DSO700010_RECV;
import com.lorvidor.Protocol.DSO.DSO700010_SEND;
import com.lorvidor.Protocol.DSO.DSO700011_SEND;
import com.lorvidor.Protocol.DSO.DSO710010_LIST;
import com.lorvidor.Protocol.DSO.DSO710010_RECV;
import com.lorvidor.Protocol.DSO.DSO710010_SEND;

import org.junit.Before;
import org.junit.Test;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The filters of the news and notice lists on a market of its own, asked with the client's requests. */
public class NewsServicesTest {
	private Market m;

	@Before
	public void load() throws Exception {
		m = new Market(Server.DATA, LocalDate.now());
	}

	private List<Integer> news(String date, String code, int type, String keyword, int count) throws Exception {
		DSO710010_SEND q = new DSO710010_SEND();
		q.setHtsid("DEMO");
		q.setIdate(date);
		q.setScode(code);
		q.setConttp(type);
		q.setDetltp(0);
		q.setKeyword(keyword);
		// The read count caps the rows returned.
		q.setIreadcount(count);
		DSO710010_RECV r = new DSO710010_RECV();
		r.decoding(NewsServices.news(new Request(q.build()), m));
		List<Integer> seqs = new ArrayList<Integer>();
		for (DSO710010_LIST x : r.getDSO710010_LIST()) {
			seqs.add(x.seq);
		}
		return seqs;
	}

	private List<Integer> notices(String date, int type, String keyword) throws Exception {
		DSO700010_SEND q = new DSO700010_SEND();
		q.setHtsid("DEMO");
		q.setIdate(date);
		q.setItype(type);
		q.setKeyword(keyword);
		q.setIreadcount(9);
		DSO700010_RECV r = new DSO700010_RECV();
		r.decoding(NewsServices.notices(new Request(q.build()), m));
		List<Integer> seqs = new ArrayList<Integer>();
		for (DSO700010_LIST x : r.getDSO700010_LIST()) {
			seqs.add(x.seq);
		}
		return seqs;
	}

	@Test
	public void newsNewestFirstUpToTheReadCountByTypeNumberOrName() throws Exception {
		// With a read count of 2, only the first two items are returned.
		assertEquals(Arrays.asList(1, 2), news(m.today, "", 0, "All", 2));
		// Type 2 selects items 3 and 5.
		assertEquals(Arrays.asList(3, 5), news(m.today, "", 2, "", 10));
		// The keyword here is matched as a type name and selects item 4 alone.
		assertEquals(Arrays.asList(4), news(m.today, "", 0, "Stocks infomation", 10));
		// A date three trading days back selects only item 6.
		assertEquals(Arrays.asList(6), news(Market.tradingDay(m.today, -3), "", 0, "", 10));
	}

	@Test
	public void noticesUpToTheDateOfTheTypeWithTheKeyword() throws Exception {
		assertEquals(Arrays.asList(1, 2, 3), notices(m.today, 2, ""));
		// An earlier date drops notice 1 and keeps those dated up to that day.
		assertEquals(Arrays.asList(2, 3), notices(Market.tradingDay(m.today, -1), 2, ""));
		assertEquals(Arrays.asList(3), notices(m.today, 2, "maintenance"));
		// Type 1 matches no notice.
		assertEquals(Arrays.asList(), notices(m.today, 1, ""));

		DSO700011_SEND q = new DSO700011_SEND();
		q.setHtsid("DEMO");
		// A notice number that is not in the data is asked for.
		q.setSeq(99);
		byte[] reply = NewsServices.text(new Request(q.build()), m, "notice");
		// The 16-bit word right after the four-byte size word holds 501 in the reply.
		assertEquals(501, ByteBuffer.wrap(reply).getShort(4));
	}
}
