/*
 * Sends packets built by the client's DSO send classes through a Registry that holds the
 * TradeServices and AdvanceServices handlers, and decodes each reply with the matching receive
 * class. Each test gets a fresh Market for today, a new registry, and a session for the demo user,
 * whose first account places advance orders and whose second account holds the loan. Replies are
 * checked by their message text, and order numbers are read back out of those messages with no().
 */
package tradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvidor.Protocol.DSO.DSO301003_RECV;
import com.lorvidor.Protocol.DSO.DSO301003_SEND;
import com.lorvidor.Protocol.DSO.DSO502010_RECV;
import com.lorvidor.Protocol.DSO.DSO502010_SEND;
import com.lorvidor.Protocol.DSO.DSO503004_RECV;
import com.lorvidor.Protocol.DSO.DSO503004_SEND;
import com.lorvidor.Protocol.DSO.DSO506001_RECV;
import com.lorvidor.Protocol.DSO.DSO506001_SEND;
import com.lorvidor.Protocol.DSO.DSO602060_LIST;
import com.lorvidor.Protocol.DSO.DSO602060_RECV;
import com.lorvidor.Protocol.DSO.DSO602060_SEND;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The replacement server's advance-order rules, asked with the client's own packets. */
public class AdvanceServicesTest {
	private Market m;
	private Registry registry;
	private Session demo;
	private Market.Account a;

	@Before
	public void start() throws Exception {
		m = new Market(Server.DATA, LocalDate.now());
		registry = new Registry();
		TradeServices.register(registry, m);
		AdvanceServices.register(registry, m);
		demo = new Session(null);
		demo.user = m.user("demo");
		a = demo.user.accounts.get(0);
	}

	/**
	 * registry.find picks the handler for the request, which answers as the demo session.
	 */
	private byte[] ask(byte[] packet) throws Exception {
		Request req = new Request(packet);
		return registry.find(req).handle(req, demo);
	}

	/**
	 * Index 0 holds the estimated ceiling and index 1 the estimated floor.
	 */
	private int[] band(String code) throws Exception {
		DSO301003_SEND p = new DSO301003_SEND();
		p.setStkcode(code);
		DSO301003_RECV r = new DSO301003_RECV();
		r.decoding(ask(p.build()));
		return new int[] {r.estmceiling.getValue(), r.estmfloor.getValue()};
	}

	/** An advance order of the demo account as the advance-order screen builds it (tab 3: the amend tab's send). */
	private String order(int tab, String code, String type, int qty, int price, int no) throws Exception {
		DSO502010_SEND p = new DSO502010_SEND();
		p.setTabflag(tab);
		p.setAccount(a.account());
		p.setSubno(a.sub());
		p.setPasswd(a.pw);
		p.setStkcode(code);
		p.setOrdertp(type);
		p.setOrderqtty(qty);
		p.setOrderprice(price);
		p.setStktp("01");
		p.setPhone("0903123456");
		p.setBankcd("9999");
		p.setBankacntno("!!");
		p.setLoantp("00");
		p.setLoandt("00000000");
		p.setMrtgdt("00000000");
		// The order is dated the next trading day; no is 0 for a new order and the order's number
		// for an amend.
		p.setAdvnorddate(Market.tradingDay(m.today, 1));
		p.setAdvnordno(no);
		p.setPhnordtp("0");
		DSO502010_RECV r = new DSO502010_RECV();
		r.decoding(ask(p.build()));
		return r.msg;
	}

	/**
	 * Statype 1 lists only pending orders, and 0 lists all of them, cancelled ones included.
	 */
	private List<DSO602060_LIST> list(int statype) throws Exception {
		DSO602060_SEND p = new DSO602060_SEND();
		p.setAccount(a.account());
		p.setSubno(a.sub());
		p.setStkcode("%");
		p.setMkttp("0");
		p.setSellbuytype("0");
		p.setStatype(statype);
		p.setIreadcount(19);
		DSO602060_RECV r = new DSO602060_RECV();
		r.decoding(ask(p.build()));
		return r.list;
	}

	private static int no(String msg) {
		// Keeps the digits between "no. " and the next comma, so "... no. 12, ..." gives 12; a
		// message without that shape is left whole, and parseInt then throws
		// NumberFormatException.
		return Integer.parseInt(msg.replaceAll(".*no\\. (\\d+),.*", "$1"));
	}

	@Test
	public void limitPriceMustLieInTheNextSessionsBand() throws Exception {
		int[] est = band("AAM");
		assertTrue(est[1] < m.stock("AAM").price() && m.stock("AAM").price() < est[0]);
		// Tab 0 is a buy and tab 1 a sell; a price 50 past either bound is refused while each
		// bound itself is accepted, so the band is inclusive.
		assertTrue(order(0, "AAM", "01", 100, est[0] + 50, 0).startsWith("The price must lie between the estimated floor"));
		assertTrue(order(1, "AAM", "01", 100, est[1] - 50, 0).startsWith("The price must lie between the estimated floor"));
		assertTrue(order(0, "AAM", "01", 100, est[0], 0).startsWith("0350 Advance buy order registered"));
		assertTrue(order(1, "AAM", "01", 100, est[1], 0).startsWith("0350 Advance sell order registered"));
		// a market order carries no price
		assertTrue(order(0, "AAM", "02", 100, 0, 0).startsWith("0350 Advance buy order registered"));
	}

	@Test
	public void cancelKeepsTheOrderWithItsNewStatusOutOfThePendingList() throws Exception {
		int[] est = band("HNB");
		// A buy of 1,000 HNB at the estimated floor, which stays pending until cancelled.
		int no = no(order(0, "HNB", "01", 1000, est[1], 0));
		assertEquals(1, list(1).size());
		// the amend tab sends the order's own volume and price: a cancel
		assertEquals("0350 Advance order " + no + " cancelled.", order(3, "HNB", "01", 1000, est[1], no));
		assertEquals(0, list(1).size());
		List<DSO602060_LIST> all = list(0);
		assertEquals(no, all.get(0).advordno);
		assertEquals("Cancelled", all.get(0).statusord);
		assertEquals("Advance order " + no + " is not pending.", order(3, "HNB", "01", 1000, est[1], no));
	}

	/** A mortgage order of the margin account's loan (tab 1 sell, 2 amend, 3 cancel). */
	private String mortgage(int tab, int qty, int price, String no) throws Exception {
		Market.Account margin = demo.user.accounts.get(1);
		// The first loan record supplies the stock, the loan type, the loan date and the mortgage
		// date.
		Market.Rec loan = m.recs("loan").get(0);
		DSO506001_SEND p = new DSO506001_SEND();
		p.setTabflag(tab);
		p.setAccount(margin.account());
		p.setSubno(margin.sub());
		p.setPasswd(margin.pw);
		p.setLoanbankcd("0102");
		p.setStkcode(loan.s("code"));
		p.setOrdertp("01");
		p.setOrderqtty(qty);
		p.setOrderprice(price);
		p.setLoantp(loan.s("type"));
		// Only a new sell sends the loan and mortgage dates; amends and cancels send them empty
		// and name the order by its number.
		p.setLoandate(tab == 1 ? loan.s("date") : "");
		p.setMrtgdate(tab == 1 ? loan.s("mrtg") : "");
		p.setOrderno(no);
		p.setBranch("");
		p.setPhnordtp("0");
		DSO506001_RECV r = new DSO506001_RECV();
		r.decoding(ask(p.build()));
		return r.msg;
	}

	private List<Integer> mortgageOrders() throws Exception {
		Market.Account margin = demo.user.accounts.get(1);
		DSO503004_SEND p = new DSO503004_SEND();
		p.setAccount(margin.account());
		p.setSubno(margin.sub());
		p.setStkcode("%");
		p.setMkttp("0");
		p.setSellbuytp("0");
		p.setLoanordtp("20");
		p.setIreadcount(19);
		DSO503004_RECV r = new DSO503004_RECV();
		r.decoding(ask(p.build()));
		List<Integer> out = new ArrayList<Integer>();
		// Keeps only each row's advance order number, in reply order.
		for (int k = 0; k < r.list.size(); k++) {
			out.add(r.list.get(k).advnordno);
		}
		return out;
	}

	@Test
	public void mortgageSellsAreHeldAgainstTheLoansShares() throws Exception {
		Market.Rec loan = m.recs("loan").get(0);
		// The price is the estimated ceiling, so these sells pass the band check and the quantity
		// rule alone decides.
		int price = band(loan.s("code"))[0], pledged = loan.i("qty");
		assertTrue(mortgage(1, pledged + 100, price, "").startsWith("The sellable quantity of " + loan.s("code")));
		// Holding back pledged − 1,000 shares leaves 1,000 sellable, which the next 2,000-share
		// sell exceeds.
		int no = no(mortgage(1, pledged - 1000, price, ""));
		assertEquals(List.of(no), mortgageOrders());
		assertTrue(mortgage(1, 2000, price, "").startsWith(String.format("The sellable quantity of %s is 1,000", loan.s("code"))));
		// Amending to the full pledged quantity passes although only 1,000 remain free, so the
		// order's own held shares count toward its amend.
		assertEquals(String.format("0350 Advance order %d amended: %,d at %,d.", no, pledged, price), mortgage(2, pledged, price, String.valueOf(no)));
		// A cancel sends a quantity and price of 0; afterwards no mortgage order remains listed.
		assertEquals("0350 Advance order " + no + " cancelled.", mortgage(3, 0, 0, String.valueOf(no)));
		assertEquals(List.of(), mortgageOrders());
	}
}
