/*
 * Checks the order rules of TradeServices by building the client's own request packets, sending
 * them through a Registry to the handlers TradeServices registered, and decoding the replies.
 * Three kinds of packet are used: DSO501010 places, amends or cancels an order; DSO602010 asks for
 * buying power; and DSO602040 lists open orders. Each test starts from a new Market loaded from
 * Server.DATA for today's date, so orders and cash changes never carry over between tests. Two
 * sessions act for the users demo and lan, and each helper uses the first account of its user.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvidor.Protocol.DSO.DSO501010_RECV;
import com.lorvidor.Protocol.DSO.DSO501010_SEND;
import com.lorvidor.Protocol.DSO.DSO602010_RECV;
import com.lorvidor.Protocol.DSO.DSO602010_SEND;
import com.lorvidor.Protocol.DSO.DSO602040_RECV;
import com.lorvidor.Protocol.DSO.DSO602040_SEND;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

/** The replacement server's order rules, asked with the client's own packets. */
public class TradeServicesTest {
	/**
	 * Shared by the registered handlers and by the tests' direct checks of cash, holdings and
	 * config values.
	 */
	private Market m;
	private Registry registry;
	/**
	 * lan supplies a second account whose orders can cross demo's.
	 */
	private Session demo, lan;

	@Before
	public void start() throws Exception {
		m = new Market(Server.DATA, LocalDate.now());
		registry = new Registry();
		// Must run before any ask, since registry.find looks up the handler registered here.
		TradeServices.register(registry, m);
		demo = new Session(null);
		demo.user = m.user("demo");
		lan = new Session(null);
		lan.user = m.user("lan");
	}

	/**
	 * Decodes the packet into a Request, picks the handler registered for it and runs it as the
	 * given session; returns the raw reply bytes.
	 */
	private byte[] ask(Session s, byte[] packet) throws Exception {
		Request req = new Request(packet);
		return registry.find(req).handle(req, s);
	}

	/** Sends an order of the first account of the session's user, as the order screen builds it. */
	private String order(Session s, int tab, String code, int qty, int price, int no) throws Exception {
		// Tab selects the action, as the tests use it: 0 buy, 1 sell, 2 amend, 3 cancel; no is the
		// order to amend or cancel, 0 for a new order.
		Market.Account a = s.user.accounts.get(0);
		DSO501010_SEND p = new DSO501010_SEND();
		p.setTabflag(tab);
		p.setAccount(a.account());
		p.setSubno(a.sub());
		p.setPasswd(a.pw);
		p.setSCode(code);
		// "01" is the type AccountServices.typeName shows as LO.
		p.setOrderTP("01");
		p.setOrderVol(qty);
		p.setOrderPrice(price);
		p.setStktp("1");
		p.setBankcd("9999");
		p.setBankacntno("!!");
		p.setBranch("");
		p.setOrdno(no);
		p.setPhnordtp("0");
		p.setTopqty(0);
		p.setStopPrice(0);
		DSO501010_RECV r = new DSO501010_RECV();
		r.decoding(ask(s, p.build()));
		// Only the reply's message is returned, so the tests check its wording.
		return r.msg;
	}

	private DSO602010_RECV buyable(String code, int price) throws Exception {
		Market.Account a = demo.user.accounts.get(0);
		DSO602010_SEND p = new DSO602010_SEND();
		p.setAcntno(a.account());
		p.setSubno(a.sub());
		p.setBankcd("9999");
		p.setStkcode(code);
		p.setStktype("01");
		p.setMkttype("01");
		// Quantity 0: the reply carries the buying power and the largest buyable quantity at the
		// price.
		p.setOrderqtty(0);
		p.setOrderprice(price);
		p.setMargintp("00");
		DSO602010_RECV r = new DSO602010_RECV();
		r.decoding(ask(demo, p.build()));
		return r;
	}

	private DSO602040_RECV openOrders(String code) throws Exception {
		Market.Account a = demo.user.accounts.get(0);
		DSO602040_SEND p = new DSO602040_SEND();
		p.setAccount(a.account());
		p.setSubno(a.sub());
		p.setPassword(a.pw);
		// The list covers only today's orders of demo's first account for the given code.
		p.setDate(m.today);
		p.setStkcode(code);
		p.setModcantype("C");
		p.setIreadcount(19);
		DSO602040_RECV r = new DSO602040_RECV();
		r.decoding(ask(demo, p.build()));
		return r;
	}

	@Test
	public void buyingPowerCountsOpenBuysAndRefusesMore() throws Exception {
		Market.Account a = m.accounts.get("000100010001");
		double fee = m.config.d("fee");
		assertTrue(order(demo, 0, "HNB", 10000, 17000, 0).startsWith("Buy order accepted"));
		// The open buy blocks 10,000 × 17,000 × (1 + fee) of the cash.
		double bp = a.cash - 10000 * 17000 * (1 + fee);
		DSO602010_RECV r = buyable("HNB", 17000);
		assertEquals(bp, r.buyingpower, 0.01);
		// The buyable quantity is rounded down to a multiple of 100; for example, 12,345 shares
		// affordable gives 12,300.
		assertEquals((int) (bp / (17000 * (1 + fee))) / 100 * 100, r.buyableqtty);
		// One lot more than the buyable quantity must be refused.
		String refused = order(demo, 0, "HNB", r.buyableqtty + 100, 17000, 0);
		assertTrue(refused, refused.startsWith("Not enough buying power"));
	}

	@Test
	public void sellableIsHoldingLessOpenSellsAndUnsettledBuys() throws Exception {
		// HNB: 30,000 held, 10,000 of them bought yesterday (order 1006) and not settled yet
		assertEquals(20000, TradeServices.sellable(m, m.accounts.get("000100010001"), "HNB"));
		// Once a sell of 5,000 is open, 20,000 − 5,000 = 15,000 remains sellable, so 15,100 is
		// refused and the message names 15,000.
		assertTrue(order(demo, 1, "HNB", 5000, 19000, 0).startsWith("Sell order accepted"));
		String refused = order(demo, 1, "HNB", 15100, 19000, 0);
		assertTrue(refused, refused.startsWith("The sellable quantity of HNB is 15,000"));
	}

	@Test
	public void partialMatchBooksTheMatchAndLeavesTheRestOpen() throws Exception {
		Market.Account a = m.accounts.get("000100010001");
		double cash = a.cash;
		// AAM offers 800 at 27,000, then 2,100 at 27,050: a buy of 1,000 at 27,000 matches 800
		String msg = order(demo, 0, "AAM", 1000, 27000, 0);
		assertTrue(msg, msg.contains("matched 800, unmatched 200"));
		// 8,800 means 8,000 were held before the 800 matched.
		assertEquals(8800, a.holdings.get("AAM").qty);
		// Only the matched 800 move cash; the unmatched 200 leave it untouched here.
		assertEquals(cash - 800 * 27000 * (1 + m.config.d("fee")), a.cash, 0.01);
		DSO602040_RECV open = openOrders("AAM");
		assertEquals(1, open.list.size());
		assertEquals(200, open.list.get(0).unmthqty);
		// the rest waits at 27,000 until another account's sell crosses it
		Market.Account l = m.accounts.get("000100020001");
		double lanCash = l.cash;
		// The sell at 27,000 crosses demo's resting buy, so both the 200 shares and their price
		// pass at once.
		assertTrue(order(lan, 1, "AAM", 200, 27000, 0).contains("matched 200"));
		assertEquals(9000, a.holdings.get("AAM").qty);
		// lan held 5,000 before selling 200.
		assertEquals(4800, l.holdings.get("AAM").qty);
		// The seller is credited the proceeds less fee and tax on the same day.
		assertEquals(lanCash + 200 * 27000 * (1 - m.config.d("fee") - m.config.d("tax")), l.cash, 0.01);
	}

	@Test
	public void amendAndCancelTakeOnlyAnUnmatchedRest() throws Exception {
		order(demo, 0, "HNB", 1000, 17000, 0);
		int no = openOrders("HNB").list.get(0).ordno;
		// The amend replaces both the quantity (1,000 to 2,000) and the price of the open rest.
		assertTrue(order(demo, 2, "HNB", 2000, 17100, no).startsWith("Order " + no + " amended: 2,000 at 17,100"));
		assertEquals(2000, openOrders("HNB").list.get(0).unmthqty);
		assertTrue(order(demo, 3, "HNB", 2000, 17100, no).startsWith("Order " + no + " cancelled: 2,000"));
		// After the cancel, no open order of HNB remains.
		assertEquals(0, openOrders("HNB").list.size());
		// an order matched in full can be neither amended nor cancelled
		order(demo, 0, "HNB", 1000, 17900, 0);
		// The buy at 17,900 matches in full, and its number is taken as one below what newOrderNo
		// gives.
		int matched = m.newOrderNo() - 1;
		assertTrue(order(demo, 2, "HNB", 1000, 17800, matched).endsWith("has no unmatched quantity left."));
		assertTrue(order(demo, 3, "HNB", 1000, 17900, matched).endsWith("has no unmatched quantity left."));
	}

	@Test
	public void volumeAndPriceRules() throws Exception {
		// the client splits HOSE orders above 500,000 into parts; the server takes none larger
		assertEquals("A HOSE order may not exceed 500,000 shares.", order(demo, 0, "AAA", 500010, 8000, 0));
		// 150 is not a multiple of 100.
		assertEquals("The volume must be a positive multiple of 100.", order(demo, 0, "HNB", 150, 17000, 0));
		// 9,070 lies 10 above AAA's ceiling of 9,060.
		assertTrue(order(demo, 0, "AAA", 100, 9070, 0).startsWith("The price must lie between the floor 7,880 and the ceiling 9,060"));
	}
}
