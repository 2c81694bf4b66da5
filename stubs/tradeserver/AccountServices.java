package tradeserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Replacement of the trading server that can't be had here: the account view's enquiries, DSO601030
 * (cash and stock balance), DSO601010 (order history), DSO601040 (margin) and DSO620010 (rights),
 * computed from the account's cash, holdings and orders at the current prices. Money as
 * TradeServices and MoneyServices keep it: the cash holds today's trades at once, an earlier day's
 * sale proceeds once they settle (two weekdays after the sale) or are advanced. Lists come in pages
 * of the request's read count; the next key is the row where the next page starts.
 */
public class AccountServices {
	public static void register(Registry r, final Market m) {
		r.put(601, 30, (req, s) -> balance(req, s, m));
		r.put(601, 10, (req, s) -> history(req, s, m));
		r.put(601, 40, (req, s) -> margin(req, s, m));
		r.put(620, 10, (req, s) -> rights(req, s, m));
	}

	/** One stock of an account: quantities, and matched sells/buys by trade day (0 today, 1 D-1, 2 D-2, 3 D-3). */
	static class Position {
		String code;
		int qty, sellable, mrtg, price;
		double avg, buyAmt, evalAmt;
		final int[] sells = new int[4], buys = new int[4];
	}

	/** An account's money and positions. due[k]: the sale proceeds not advanced that settle on D+(k+1). */
	static class Balance {
		double cash, deposit, buyAmt, evalAmt, blocked, loans, expired, sbst, mrtgSbst;
		final double[] due = new double[3];
		final List<Position> rows = new ArrayList<Position>();
	}

	/** Profit or loss in percent of the acquisition cost. */
	static float rate(double buyAmt, double evalAmt) {
		return buyAmt > 0 ? (float) ((evalAmt - buyAmt) * 100 / buyAmt) : 0;
	}

	/** The account the request names (account, sub from offset 18), if it is the logged-in user's. */
	static Market.Account account(Request req, Session s, Market m) {
		Market.Account a = m.account(req.at(18).str(), req.str());
		return a != null && a.user == s.user ? a : null;
	}

	/** The account's money, and its stocks valued at the current price against their average cost. */
	static Balance compute(Market m, Market.Account a) {
		Balance b = new Balance();
		List<String> days = new ArrayList<String>();
		for (int k = 0; k < 4; k++) {
			days.add(Market.tradingDay(m.today, -k));
		}
		Set<String> codes = new LinkedHashSet<String>();
		for (Market.Holding h : a.holdings.values()) {
			if (h.qty > 0) {
				codes.add(h.code);
			}
		}
		for (Market.Order o : m.orders) {
			if (o.acct.equals(a.no) && o.matched > 0 && days.contains(o.date)) {
				codes.add(o.code);
			}
		}
		for (MoneyServices.Sale x : MoneyServices.sales(m, a)) {
			b.due[x.date.equals(m.today) ? 1 : 0] += x.net() - x.advanced;
		}
		b.cash = a.cash;
		b.deposit = MoneyServices.deposit(m, a);
		b.blocked = a.cash - TradeServices.buyingPower(m, a);
		for (String code : codes) {
			Position p = new Position();
			Market.Holding h = a.holdings.get(code);
			Market.Stock st = m.stock(code);
			p.code = code;
			p.qty = h == null ? 0 : h.qty;
			p.avg = h == null ? 0 : h.avg;
			p.price = st == null ? 0 : st.price();
			for (Market.Order o : m.orders) {
				int d = days.indexOf(o.date);
				if (!o.acct.equals(a.no) || !o.code.equals(code) || d < 0) {
					continue;
				}
				(o.side == 'B' ? p.buys : p.sells)[d] += o.matched;
			}
			for (Market.Rec l : m.recs("loan")) {
				if (l.s("acct").equals(a.no) && l.s("code").equals(code)) {
					p.mrtg += l.i("qty");
				}
			}
			p.sellable = TradeServices.sellable(m, a, code);
			p.buyAmt = p.qty * p.avg;
			p.evalAmt = (double) p.qty * p.price;
			b.buyAmt += p.buyAmt;
			b.evalAmt += p.evalAmt;
			double credit = st == null ? 0 : st.credit / 100.0;
			b.sbst += (double) (p.qty - p.mrtg) * p.price * credit;
			b.mrtgSbst += (double) p.mrtg * p.price * credit;
			b.rows.add(p);
		}
		for (Market.Rec l : m.recs("loan")) {
			if (l.s("acct").equals(a.no)) {
				b.loans += l.d("amount");
				b.expired += l.s("due").compareTo(m.today) < 0 ? l.d("amount") : 0;
			}
		}
		return b;
	}

	/** The first row of the page asked for: a continuation's next key, else 0. */
	static int start(Request req, String nextKey) {
		return req.functionID() == 1 && nextKey.matches("\\d+") ? Integer.parseInt(nextKey) : 0;
	}

	/**
	 * DSO601030: account, sub, bank code, stock code ("%" all), read count [, next key]. The deposit as
	 * on D+1..D+3, the deposit now, acquisition value, the deposit once all is settled, evaluated
	 * value, profit and rate, then one row a stock (held, or traded in the last four days).
	 */
	static byte[] balance(Request req, Session s, Market m) {
		Market.Account a = account(req, s, m);
		req.str();
		String code = req.str();
		int count = Math.max(1, req.i32());
		int from = start(req, req.str());
		Balance b = a == null ? new Balance() : compute(m, a);
		List<Position> rows = new ArrayList<Position>();
		for (Position p : b.rows) {
			if (code.equals("%") || code.isEmpty() || p.code.equalsIgnoreCase(code)) {
				rows.add(p);
			}
		}
		Reply r = Reply.dso(req);
		double t = b.deposit;
		for (double due : b.due) {
			r.d(t += due);
		}
		r.d(b.deposit).d(b.buyAmt).d(t).d(b.evalAmt).d(b.evalAmt - b.buyAmt).f(rate(b.buyAmt, b.evalAmt)).d(t + b.evalAmt - b.loans);
		int to = Math.min(rows.size(), from + count);
		r.w(Math.max(0, to - from));
		for (Position p : rows.subList(Math.min(from, to), to)) {
			r.str(p.code).i(p.qty).i(p.sellable).i(p.mrtg).i(p.qty).i((int) Math.round(p.avg)).i(p.price);
			r.d(p.buyAmt).d(p.evalAmt).f(rate(p.buyAmt, p.evalAmt));
			for (int d = 3; d >= 0; d--) {
				r.i(p.sells[d]).i(p.buys[d]);
			}
		}
		return (to < rows.size() ? r.b(1).str(String.valueOf(to)) : r.b(0)).build();
	}

	/** The order type's name as the history shows it. */
	static String typeName(String type) {
		int k = Arrays.asList("01", "02", "03", "04", "07", "08", "09").indexOf(type);
		return k < 0 ? type : new String[] {"LO", "MP", "ATO", "ATC", "MOK", "MAK", "MTL"}[k];
	}

	/** An order's state: waiting or partly matched while a rest is open, else matched, cancelled (today) or expired. */
	static String status(Market m, Market.Order o) {
		return o.unmatched() > 0 ? (o.matched > 0 ? "Partly matched" : "Waiting") : o.matched == o.qty ? "Matched"
				: o.date.equals(m.today) ? "Cancelled" : "Expired";
	}

	/**
	 * DSO601010: account, sub, password, from and to date, side (0 all, 1 sell, 2 buy), stock code,
	 * match state (0 all, 1 matched, 2 unmatched), sort (0 newest first, 1 oldest first), market,
	 * media, read count [, next date, next key, list count]. The account's orders in the range.
	 */
	static byte[] history(Request req, Session s, Market m) {
		Market.Account a = account(req, s, m);
		req.str();
		String fromDate = req.str(), toDate = req.str();
		int side = req.i32();
		String code = req.str();
		int match = req.i32(), sort = req.i32();
		req.i32();
		req.i32();
		int count = Math.max(1, req.i32());
		req.str();
		int from = start(req, req.str());
		List<Market.Order> rows = new ArrayList<Market.Order>();
		for (Market.Order o : m.orders) {
			if (a != null && o.acct.equals(a.no) && o.date.compareTo(fromDate) >= 0 && o.date.compareTo(toDate) <= 0
					&& (side == 0 || (side == 1) == (o.side == 'S')) && (code.isEmpty() || o.code.equalsIgnoreCase(code))
					&& (match == 0 || (match == 1 ? o.matched > 0 : o.unmatched() > 0))) {
				rows.add(o);
			}
		}
		Comparator<Market.Order> c = Comparator.comparing((Market.Order o) -> o.date + o.time).thenComparingInt(o -> o.no);
		rows.sort(sort == 1 ? c : c.reversed());
		int to = Math.min(rows.size(), from + count);
		Reply r = Reply.dso(req).i(Math.max(0, to - from)).w(Math.max(0, to - from));
		for (int k = Math.min(from, to); k < to; k++) {
			Market.Order o = rows.get(k);
			r.str(String.valueOf(k + 1)).str(o.date).str(o.time).str(o.code).str(o.side == 'B' ? "2}}Buy" : "1}}Sell");
			r.str(typeName(o.type)).i(o.qty).i(0).i(o.price).d((double) o.qty * o.price).i(0).i(o.matched);
			r.i(o.matched > 0 ? (int) Math.round(o.matchedAmt / o.matched) : 0).d(o.matchedAmt).i(o.unmatched());
			r.str(o.orgNo != 0 ? "Amend" : o.cancelled > 0 ? "Cancel" : "").i(o.cancelled).str(status(m, o)).str(o.time);
			r.str(a.account()).str(a.sub()).i(o.no).i(o.orgNo).str(a.user.id).str("").str("MTS").str("");
		}
		return (to < rows.size() ? r.b(1).str(m.today).str(String.valueOf(to)).i(to) : r.b(0)).build();
	}

	/**
	 * DSO601040: account, sub, bank code, bank account. Deposit, the substitution value of the
	 * holdings (price x margin rate; pledged shares apart), loans, the amount blocked by open buys,
	 * the withdrawable amount (as the withdrawal screen has it) and the cash.
	 */
	static byte[] margin(Request req, Session s, Market m) {
		Market.Account a = account(req, s, m);
		Balance b = a == null ? new Balance() : compute(m, a);
		double shortage = Math.max(0, b.loans - b.mrtgSbst - b.sbst);
		double[] f = {b.deposit, 0, 0, 0, b.sbst, b.mrtgSbst, 0, 0, b.expired, b.loans, 0, shortage, 0, 0, b.blocked, 0,
				a == null ? 0 : MoneyServices.withdrawable(m, a), 0, 0, 0, 0, 0, b.cash};
		Reply r = Reply.dso(req);
		for (double v : f) {
			r.d(v);
		}
		return r.build();
	}

	/**
	 * DSO620010: account, sub. The rights of record dates up to today, for the shares held then (the
	 * holding less the trades since): new shares by the ratio, cash by the value per share; one page.
	 */
	static byte[] rights(Request req, Session s, Market m) {
		Market.Account a = account(req, s, m);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Market.Rec x : a == null ? new ArrayList<Market.Rec>() : m.recs("right")) {
			Market.Holding h = a.holdings.get(x.s("code"));
			if (x.s("base").compareTo(m.today) > 0) {
				continue;
			}
			int held = h == null ? 0 : h.qty;
			for (Market.Order o : m.orders) {
				if (o.acct.equals(a.no) && o.code.equals(x.s("code")) && o.date.compareTo(x.s("base")) > 0) {
					held += o.side == 'B' ? -o.matched : o.matched;
				}
			}
			if (held > 0) {
				String[] ratio = (x.s("ratio") + ":").split(":", -1);
				int qty = ratio[0].isEmpty() ? 0 : (int) ((long) held * Integer.parseInt(ratio[1]) / Integer.parseInt(ratio[0]));
				rows.add(new Object[] {x, qty, held * x.d("value")});
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Object[] row : rows) {
			Market.Rec x = (Market.Rec) row[0];
			r.str(x.s("code")).str(x.s("kind")).i((Integer) row[1]).d(x.d(x.s("kind").equals("cash") ? "value" : "price"));
			r.d((Double) row[2]).str("").str(x.s("base")).str(x.s("pay").isEmpty() ? x.s("listing") : x.s("pay"));
			r.str(x.s("from")).str(x.s("pay"));
		}
		return r.b(0).build();
	}
}
