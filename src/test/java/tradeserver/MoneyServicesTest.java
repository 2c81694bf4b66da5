/*
 * Tests the money handlers by calling them directly, with no sockets. Each request is built with
 * the client's classes, wrapped in a Request and passed with a Session and Market to a
 * MoneyServices method, and the reply bytes are decoded for their message. Each test loads a new
 * Market from Server.DATA with today's date and works on one account of the demo user. The tests
 * cover the withdrawal limit and cancels, sale proceeds that only an advance makes withdrawable,
 * advance limits and fees, and a rights subscription bounded by entitlement and cash.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Protocol.DSO.DSO910011_RECV;
import com.lorvidor.Protocol.DSO.DSO910011_SEND;
import com.lorvidor.Protocol.DSO.DSO910013_INPUT;
import com.lorvidor.Protocol.DSO.DSO910013_RECV;
import com.lorvidor.Protocol.DSO.DSO910013_SEND;
import com.lorvidor.Protocol.DSO.DSO920011_RECV;
import com.lorvidor.Protocol.DSO.DSO920011_SEND;
import com.lorvidor.Protocol.DSO.DSO920012_RECV;
import com.lorvidor.Protocol.DSO.DSO920012_SEND;
import com.lorvidor.Protocol.DSO.DSO930012_RECV;
import com.lorvidor.Protocol.DSO.DSO930012_SEND;
import com.lorvidor.Protocol.DSO.DSO930014_RECV;
import com.lorvidor.Protocol.DSO.DSO930014_SEND;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

/** The replacement server's money rules, asked with the client's own packets. */
public class MoneyServicesTest {
	private Market m;
	private Session s;
	private Market.Account a;

	@Before
	public void load() throws Exception {
		// A new market per test keeps cash changes and request numbers apart, and the tests rely
		// on their first withdrawal being numbered 1.
		m = new Market(Server.DATA, LocalDate.now());
		// No connection is attached; the handlers get the user from s.user.
		s = new Session(null);
		s.user = m.user("demo");
		a = m.accounts.get("000100010001");
	}

	private static Request req(JPacket p) throws Exception {
		return new Request(p.build());
	}

	private String withdraw(double amount) throws Exception {
		DSO920011_SEND w = new DSO920011_SEND();
		w.setFlag(2);
		w.setAccount(a.account());
		w.setSubno(a.sub());
		w.setAmount(amount);
		w.setRemarks("");
		w.setTradeseqno(0);
		w.setRsvdate("!");
		w.setBankcd("0102");
		w.setBnkaccount("0071000123456");
		w.setSvctype("N");
		DSO920011_RECV r = new DSO920011_RECV();
		r.decoding(MoneyServices.withdraw(req(w), s, m));
		return r.msg;
	}

	private String cancelWithdrawal(int no) throws Exception {
		DSO920012_SEND c = new DSO920012_SEND();
		c.setAccount(a.account());
		c.setSubno(a.sub());
		c.setTradetp("2");
		c.setTransactioncd("WD");
		c.setAmount(0);
		// Only the sequence number names the withdrawal to cancel; the amount is sent as 0.
		c.setSeqno(no);
		c.setBankcd("0102");
		c.setRemarks("");
		c.setSvctype("N");
		DSO920012_RECV r = new DSO920012_RECV();
		r.decoding(MoneyServices.cancelWithdrawal(req(c), s, m));
		return r.msg;
	}

	@Test
	public void aWithdrawalTakesNoMoreThanTheWithdrawableAndItsCancelReturnsIt() throws Exception {
		// Cash and the withdrawable amount are captured before anything changes, so later checks
		// can measure against them.
		double cash = a.cash, can = MoneyServices.withdrawable(m, a);
		// One unit over the limit is refused and leaves cash untouched.
		assertTrue(withdraw(can + 1).contains("over the withdrawable"));
		assertEquals(cash, a.cash, 0);
		assertTrue(withdraw(can).startsWith("Withdrawal request no. 1 accepted"));
		// After the whole withdrawable is requested nothing is left to withdraw, and the cancel
		// puts the cash back.
		assertEquals(0, MoneyServices.withdrawable(m, a), 0);
		assertTrue(cancelWithdrawal(1).contains("cancelled"));
		assertEquals(cash, a.cash, 0);
		// A second cancel of the same request is refused.
		assertTrue(cancelWithdrawal(1).contains("cannot be cancelled"));
	}

	private String advance(DSO910011_LIST row, double amount) throws Exception {
		DSO910013_SEND q = new DSO910013_SEND();
		q.setList_size(1);
		// The row's dates are read as two-digit day, separator, two-digit month, separator,
		// four-digit year, and put back together as year, month, day.
		String ymd = row.selldate.substring(6) + row.selldate.substring(3, 5) + row.selldate.substring(0, 2);
		String settle = row.stldate.substring(6) + row.stldate.substring(3, 5) + row.stldate.substring(0, 2);
		q.setDSO910013_INPUT(new DSO910013_INPUT(row, a.account(), a.sub(), a.pw, "9999", "9999", ymd, settle, Double.toString(amount), "0.033", row.ordertype));
		q.setDataLengh();
		DSO910013_RECV r = new DSO910013_RECV();
		r.decoding(MoneyServices.advance(req(q), s, m));
		return r.msg;
	}

	@Test
	public void todaysSaleProceedsAreWithdrawableOnlyAsFarAsAdvanced() throws Exception {
		double can = MoneyServices.withdrawable(m, a);
		// A sale of 10,000 AAA at 8,500 is placed in the book for today, and TradeServices.book
		// matches it.
		Market.Order o = new Market.Order();
		o.acct = a.no;
		o.date = m.today;
		o.time = m.now();
		o.code = "AAA";
		o.side = 'S';
		o.qty = 10000;
		o.price = 8500;
		o.no = m.newOrderNo();
		m.orders.add(o);
		m.place(m.stock("AAA"), o);
		TradeServices.book(m);
		// Today's sale proceeds leave the withdrawable amount unchanged, within 1.
		assertEquals(can, MoneyServices.withdrawable(m, a), 1);

		DSO910011_SEND q = new DSO910011_SEND();
		q.setAccount(a.account());
		q.setSubno(a.sub());
		q.setPasswd(a.pw);
		q.setLoanbnkcd("9999");
		q.setBnkcd("9999");
		q.setSelldate(m.today);
		// The settlement date is two trading days after today.
		q.setStldate(Market.tradingDay(m.today, 2));
		q.setOrdertype("01");
		q.setIreadcount(19);
		DSO910011_RECV detail = new DSO910011_RECV();
		detail.decoding(MoneyServices.saleDetail(req(q), s, m));
		DSO910011_LIST row = detail.list.get(0);
		// The advanceable amount is the matched amount less 0.15% and 0.1%. For example,
		// 85,000,000 matched gives 85,000,000 × 0.9975 = 84,787,500.
		assertEquals(o.matchedAmt * (1 - 0.0015 - 0.001), row.loanpsnlamt, 1);
		// The commission comes back as a percent, 0.15, not as a fraction.
		assertEquals(0.15, row.trdcommision, 1e-9);
		assertTrue(advance(row, row.loanpsnlamt + 1).contains("is over the"));
		assertTrue(advance(row, 50000000).startsWith("Advance of 50,000,000 taken"));
		// The fee is read from the first record of kind "advance", which the advance just created.
		double fee = m.recs("advance").get(0).d("fee");
		assertTrue(fee > 0);
		// Once taken, the advance adds to the withdrawable amount net of its fee.
		assertEquals(can + 50000000 - fee, MoneyServices.withdrawable(m, a), 1);
		// The room left for more advances shrinks by the 50,000,000 already taken, so one unit
		// over the remainder is refused.
		assertTrue(advance(row, row.loanpsnlamt - 50000000 + 1).contains("is over the"));
	}

	private String subscribe(int seq, int qty) throws Exception {
		DSO930012_SEND q = new DSO930012_SEND();
		q.setKind("I");
		q.setBase_date("");
		q.setStk_code("HNB");
		q.setAcnt_no(a.account());
		q.setSubno(a.sub());
		q.setSubpn_qty(qty);
		// The amount assumes an issue price of 10,000, which the accepted message below confirms.
		q.setSubpn_amt(qty * 10000.0);
		q.setSubpn_tr_no(0);
		q.setSeq_no(seq);
		q.setBank_cd("9999");
		q.setBank_no("");
		q.setRight_kind("1");
		DSO930012_RECV r = new DSO930012_RECV();
		r.decoding(MoneyServices.subscribe(req(q), s, m));
		return r.msg;
	}

	@Test
	public void aSubscriptionPaysWithinEntitlementAndCashUntilTheWaitingRequestIsWithdrawn() throws Exception {
		int seq = 1;
		// The seq number is the 1-based position of the first right of kind "rights" in the
		// records.
		while (!m.recs("right").get(seq - 1).s("kind").equals("rights")) {
			seq++;
		}
		int entitled = MoneyServices.entitled(m, a, m.recs("right").get(seq - 1));
		double cash = a.cash;
		assertTrue(subscribe(seq, entitled + 100).contains("over the " + String.format("%,d", entitled) + " available"));
		// The withdrawal leaves 999,999 withdrawable, less than the 1,000,000 that 100 shares at
		// 10,000 cost, so the next subscription fails on cash.
		withdraw(MoneyServices.withdrawable(m, a) - 999999);
		assertTrue(subscribe(seq, 100).contains("over the withdrawable cash"));
		// Cancelling withdrawal no. 1 frees the cash again.
		cancelWithdrawal(1);
		assertTrue(subscribe(seq, 1000).contains("registered: 1,000 HNB at 10,000"));
		// 1,000 shares at 10,000 debit 10,000,000 from cash.
		assertEquals(cash - 10000000, a.cash, 0);
		// A second subscription to the same right is refused as already registered.
		assertTrue(subscribe(seq, 1000).contains("already registered"));

		DSO930014_SEND w = new DSO930014_SEND();
		// Withdrawing the waiting request refunds the subscription, as the final cash check shows.
		w.setProctype("D");
		w.setRgttype("1");
		w.setBasedate("");
		w.setStkcode("HNB");
		w.setSeqno(seq);
		w.setAccount(a.account());
		w.setSubno(a.sub());
		w.setJobtype("1");
		w.setProcseqno("%");
		DSO930014_RECV r = new DSO930014_RECV();
		r.decoding(MoneyServices.withdrawPending(req(w), s, m));
		assertTrue(r.msg, r.msg.contains("withdrawn"));
		assertEquals(cash, a.cash, 0);
	}
}
