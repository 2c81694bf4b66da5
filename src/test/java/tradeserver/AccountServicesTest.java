/*
 * Calls AccountServices.balance and AccountServices.history directly with packets built by the
 * client's DSO send classes, and decodes the replies with the matching receive classes. Each test
 * gets a fresh Market loaded from Server.DATA for today and a session for the demo user, so trades
 * and orders that one test adds don't carry into the next. The expected figures rest on the seed
 * data: the account's 120,000 AAA at a cost of 7,950, yesterday's sale of 3,000 AAM, and five
 * orders in the last three trading days.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;

import com.lorvidor.Protocol.DSO.DSO601010_LIST;
import com.lorvidor.Protocol.DSO.DSO601010_RECV;
import com.lorvidor.Protocol.DSO.DSO601010_SEND;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Protocol.DSO.DSO601030_RECV;
import com.lorvidor.Protocol.DSO.DSO601030_SEND;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

/** The replacement server's account enquiries: balances at the current prices, settlement by day, the order history's filters and pages. */
public class AccountServicesTest {
	private Market m;
	private Session s;

	@Before
	public void load() throws Exception {
		m = new Market(Server.DATA, LocalDate.now());
		s = new Session(null);
		s.user = m.user("demo");
	}

	private DSO601030_RECV balance(String acct) throws Exception {
		DSO601030_SEND q = new DSO601030_SEND();
		// "000100010001" splits into the account "0001000100" and the sub number "01".
		q.setAccount(acct.substring(0, 10));
		q.setSubno(acct.substring(10));
		q.setBankcd("9999");
		q.setStkcode("%");
		q.setIreadcount(19);
		DSO601030_RECV r = new DSO601030_RECV();
		r.decoding(AccountServices.balance(new Request(q.build()), s, m));
		return r;
	}

	private DSO601010_RECV history(String from, int side, int match, int sort, int count, DSO601010_RECV previous) throws Exception {
		DSO601010_SEND q = new DSO601010_SEND();
		q.setAccount("0001000100");
		q.setSubno("01");
		q.setPasswd("1234");
		q.setFromdate(from);
		q.setTodate(m.today);
		q.setSellbuytype(side);
		q.setStkcode("");
		q.setMthtype(match);
		q.setSrttype(sort);
		q.setMarkettype(3);
		q.setMediaType(0);
		q.setIreadcount(count);
		// A follow-up page sends function id 1 with the previous reply's next date, next key and
		// list count; the first call sends none of them.
		if (previous != null) {
			q.setFunctionId(1);
			q.setNextDate(previous.nextdate);
			q.setNextKey(previous.nextkey);
			q.setListCnt(previous.listcnt);
		}
		DSO601010_RECV r = new DSO601010_RECV();
		r.decoding(AccountServices.history(new Request(q.build()), s, m));
		return r;
	}

	@Test
	public void holdingsAreValuedAtTheCurrentPriceAgainstTheirCost() throws Exception {
		Market.Stock aaa = m.stock("AAA");
		// The trade moves AAA's current price to its ceiling, while the account's shares keep
		// their 7,950 cost, so only the evaluation and the profit change.
		m.trade(aaa, aaa.ceil, 100, 'B');
		DSO601030_RECV r = balance("000100010001");
		DSO601030_LIST row = r.list.get(0);
		assertEquals("AAA", row.stkcd);
		assertEquals(aaa.ceil, row.curpri);
		assertEquals(120000.0 * 7950, row.buyamt, 0.5);
		assertEquals(120000.0 * aaa.ceil, row.evalamt, 0.5);
		assertEquals((float) ((aaa.ceil - 7950) * 100.0 / 7950), row.profitlossrt, 0.001f);
		// The totals cover every holding of the account, each valued at its stock's current price.
		double cost = 0, value = 0;
		for (Market.Holding h : m.accounts.get("000100010001").holdings.values()) {
			cost += h.qty * h.avg;
			value += (double) h.qty * m.stock(h.code).price();
		}
		assertEquals(cost, r.totbuyamt, 0.5);
		assertEquals(value, r.totevalamt, 0.5);
		assertEquals(value - cost, r.totprofitloss, 0.5);
		assertEquals((float) ((value - cost) * 100 / cost), r.totprofitlossrt, 0.001f);
	}

	@Test
	public void yesterdaysSaleArrivesTomorrowAndTodaysTheDayAfter() throws Exception {
		Market.Account a = m.accounts.get("000100010001");
		Market.Order sell = new Market.Order();
		sell.acct = a.no;
		sell.date = m.today;
		sell.code = "AAA";
		sell.side = 'S';
		sell.qty = sell.matched = 1000;
		sell.matchedAmt = 1000.0 * 8500;
		m.orders.add(sell);
		// Booking settles the matched sale into the account, whose cash becomes 850,000,000 plus
		// today's net.
		TradeServices.book(m);
		// yesterday 3,000 AAM sold at 27,300; fee 0.15% and tax 0.1% of each sale
		double yesterday = 81900000 - 122850 - 81900, today = 8500000 - 12750 - 8500, cash = 850000000 + today;
		DSO601030_RECV r = balance(a.no);
		assertEquals(cash, a.cash, 0.5);
		// The deposit leaves out both sales; T+1 adds yesterday's, while T+2 and the estimate add
		// today's as well.
		assertEquals(cash - today, r.deposit, 0.5);
		assertEquals(cash - today + yesterday, r.t1deposit, 0.5);
		assertEquals(cash + yesterday, r.t2deposit, 0.5);
		assertEquals(cash + yesterday, r.estmdeposit, 0.5);
		assertEquals(1000, r.list.get(0).tsell);
		assertEquals(3000, r.list.get(1).psell);
	}

	@Test
	public void historyFiltersSortsAndPages() throws Exception {
		String from = Market.tradingDay(m.today, -3);
		DSO601010_RECV first = history(from, 0, 0, 0, 2, null);
		assertEquals(2, first.list.size());
		assertEquals(1, first.next);
		// Sort 0 returns higher order numbers first; pages of two give 1006 and another, then 1003
		// and another, then 1001 alone.
		assertEquals(1006, first.list.get(0).ordno);
		DSO601010_RECV rest = history(from, 0, 0, 0, 2, first);
		assertEquals(1, rest.next);
		assertEquals(1003, rest.list.get(0).ordno);
		// Row numbers continue across pages, so 1003 is the third row overall.
		assertEquals("3", rest.list.get(0).no);
		DSO601010_RECV last = history(from, 0, 0, 0, 2, rest);
		assertEquals(0, last.next);
		assertEquals(1, last.list.size());
		assertEquals(1001, last.list.get(0).ordno);

		// Sort 1 puts 1001 first, where sort 0 put it last.
		DSO601010_RECV sells = history(from, 1, 0, 1, 19, null);
		assertEquals(3, sells.list.size());
		assertEquals(1001, sells.list.get(0).ordno);
		// Match filter 1 keeps all five orders that the paging returned.
		DSO601010_RECV partly = history(from, 0, 1, 0, 19, null);
		assertEquals(5, partly.list.size());
		DSO601010_LIST hnc = history(from, 1, 1, 0, 19, null).list.get(1);
		assertEquals(1003, hnc.ordno);
		assertEquals(3000, hnc.mthqty);
		// The 2,000 left unmatched when the order expired count as modified or cancelled.
		assertEquals(2000, hnc.modcanqty);
		assertEquals("Expired", hnc.ordstat);
	}
}
