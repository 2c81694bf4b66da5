package tradeserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the trading server that can't be had here: normal orders (DSO501010 new, amend,
 * cancel) checked against the account's buying power and sellable holdings, and the enquiries the
 * order screens make (DSO602010 buying power, DSO602020 sellable holdings, DSO602040 today's open
 * orders). A match changes the account's cash and holdings (book).
 */
public class TradeServices {
	private static final String[] TYPES = {"01", "LO", "02", "MP", "03", "ATO", "04", "ATC", "07", "MOK", "08", "MAK", "09", "MTL"};

	public static void register(Registry r, final Market m) {
		r.put(501, 10, (req, s) -> order(req, s, m));
		r.put(602, 10, (req, s) -> buyingPower(req, s, m));
		r.put(602, 20, (req, s) -> holdings(req, s, m));
		r.put(602, 40, (req, s) -> openOrders(req, s, m));
	}

	/** An error answer to any order screen request: a 501/10 reply with the message (the screens show it). */
	static byte[] error(Request req, String msg) {
		return new Reply(501, 10, req.windowID, req.requestKey).i(0).str(msg).build();
	}

	/** The logged-in user's account, or null. */
	static Market.Account account(Market m, Session s, String acct, String sub) {
		Market.Account a = m.account(acct, sub);
		return a != null && a.user == s.user ? a : null;
	}

	/** Trading lot: 10 shares on HOSE, 100 elsewhere. */
	static int lot(Market.Stock st) {
		return st.market.equals("HOSE") ? 10 : 100;
	}

	static String typeName(String code) {
		for (int k = 0; k < TYPES.length; k += 2) {
			if (TYPES[k].equals(code)) {
				return TYPES[k + 1];
			}
		}
		return code;
	}

	/** Order types each market takes (as the order screen offers them). */
	static boolean typeAllowed(Market.Stock st, String type) {
		String allowed = st.market.equals("HOSE") ? "01 02 03 04" : st.market.equals("HNX") ? "01 04 07 08 09" : "01";
		return type.length() == 2 && allowed.contains(type);
	}

	/** Today's orders of an account (code null: every code). */
	static List<Market.Order> today(Market m, Market.Account a, String code) {
		List<Market.Order> out = new ArrayList<Market.Order>();
		for (Market.Order o : m.orders) {
			if (o.acct.equals(a.no) && o.date.equals(m.today) && (code == null || o.code.equals(code))) {
				out.add(o);
			}
		}
		return out;
	}

	/** Cash less the amount blocked by today's unmatched buy orders (fee included). */
	public static double buyingPower(Market m, Market.Account a) {
		double bp = a.cash;
		for (Market.Order o : today(m, a, null)) {
			if (o.side == 'B') {
				bp -= (double) o.unmatched() * o.price * (1 + m.config.d("fee"));
			}
		}
		return bp;
	}

	/**
	 * Shares of a code the account may sell: the holding less today's unmatched sell orders and
	 * the buys not settled yet (settlement two weekdays after the trade).
	 */
	public static int sellable(Market m, Market.Account a, String code) {
		Market.Holding h = a.holdings.get(code);
		int q = h == null ? 0 : h.qty;
		for (Market.Order o : m.orders) {
			if (o.acct.equals(a.no) && o.code.equals(code)) {
				if (o.side == 'S' && o.date.equals(m.today)) {
					q -= o.unmatched();
				} else if (o.side == 'B' && Market.tradingDay(o.date, 2).compareTo(m.today) > 0) {
					q -= o.matched;
				}
			}
		}
		return Math.max(0, q);
	}

	/**
	 * Brings cash and holdings up to today's matches: each order's matched quantity and amount not
	 * booked yet move the account's cash (fee, and tax on sales) and holding. Call after Market.place.
	 */
	public static void book(Market m) {
		double fee = m.config.d("fee"), tax = m.config.d("tax");
		for (Market.Order o : m.orders) {
			int q = o.matched - o.f.i("booked");
			Market.Account a = m.accounts.get(o.acct);
			if (q <= 0 || !o.date.equals(m.today) || a == null) {
				continue;
			}
			double amt = o.matchedAmt - o.f.d("bookedAmt");
			Market.Holding h = a.holdings.get(o.code);
			if (h == null) {
				h = new Market.Holding();
				h.code = o.code;
				a.holdings.put(o.code, h);
			}
			if (o.side == 'B') {
				a.cash -= amt * (1 + fee);
				h.avg = (h.avg * h.qty + amt) / (h.qty + q);
				h.qty += q;
			} else {
				a.cash += amt * (1 - fee - tax);
				h.qty -= q;
			}
			if (h.qty <= 0) {
				a.holdings.remove(o.code);
			}
			o.f.put("booked", o.matched).put("bookedAmt", o.matchedAmt);
		}
	}

	/**
	 * DSO501010 (fields from 20): w16 tabflag (0 buy, 1 sell, 2 amend, 3 cancel), S account, S sub,
	 * S password, S code, S type, i32 qty, i32 price, S stktp, S bankcd, S bankacnt, S branch,
	 * i32 ordno, ... Replies with the result text.
	 */
	static byte[] order(Request req, Session s, Market m) {
		int tab = req.at(20).u16();
		String acct = req.str(), sub = req.str(), pw = req.str(), code = req.str().toUpperCase(), type = req.str();
		int qty = req.i32(), price = req.i32();
		req.str();
		req.str();
		req.str();
		req.str();
		int no = req.i32();
		Market.Account a = account(m, s, acct, sub);
		if (a == null) {
			return Reply.message(req, "Account " + acct + "-" + sub + " is not yours.");
		}
		if (!a.pw.equals(pw)) {
			return Reply.message(req, "The account password is wrong.");
		}
		Market.Stock st = m.stock(code);
		if (st == null) {
			return Reply.message(req, "Stock code " + code + " does not exist.");
		}
		if (tab == 0 || tab == 1) {
			return place(req, m, a, st, tab == 0 ? 'B' : 'S', type, qty, price);
		}
		Market.Order o = null;
		for (Market.Order x : today(m, a, st.code)) {
			o = x.no == no ? x : o;
		}
		if (o == null) {
			return Reply.message(req, "Order " + no + " is not one of today's orders of " + st.code + ".");
		}
		if (o.unmatched() <= 0) {
			return Reply.message(req, "Order " + no + " has no unmatched quantity left.");
		}
		if (tab == 3) {
			int rest = o.unmatched();
			m.cancel(st, o);
			return Reply.message(req, String.format("Order %d cancelled: %,d shares.", o.no, rest));
		}
		return amend(req, m, a, st, o, qty, price);
	}

	/** Checks of a quantity and a limit price; null if they pass. */
	static String check(Market.Stock st, int qty, int price, boolean limit) {
		if (qty <= 0 || qty % lot(st) != 0) {
			return String.format("The volume must be a positive multiple of %d.", lot(st));
		}
		if (st.market.equals("HOSE") && qty > 500000) {
			return "A HOSE order may not exceed 500,000 shares.";
		}
		if (limit && (price < st.floor || price > st.ceil)) {
			return String.format("The price must lie between the floor %,d and the ceiling %,d.", st.floor, st.ceil);
		}
		return null;
	}

	/** A new order: checked, placed on the book (it matches what it crosses), then booked. */
	static byte[] place(Request req, Market m, Market.Account a, Market.Stock st, char side, String type, int qty, int price) {
		if (!typeAllowed(st, type)) {
			return Reply.message(req, "Order type " + typeName(type) + " is not taken on " + st.market + ".");
		}
		boolean limit = type.equals("01");
		String bad = check(st, qty, price, limit);
		if (bad != null) {
			return Reply.message(req, bad);
		}
		double need = (double) qty * (limit ? price : st.ceil) * (1 + m.config.d("fee")), bp = buyingPower(m, a);
		if (side == 'B' && need > bp) {
			return Reply.message(req, String.format("Not enough buying power: the order needs %,.0f, available %,.0f.", need, bp));
		}
		int can = sellable(m, a, st.code);
		if (side == 'S' && qty > can) {
			return Reply.message(req, String.format("The sellable quantity of %s is %,d; the order is for %,d.", st.code, can, qty));
		}
		Market.Order o = new Market.Order();
		o.acct = a.no;
		o.date = m.today;
		o.time = m.now();
		o.code = st.code;
		o.type = type;
		o.side = side;
		o.qty = qty;
		o.price = limit ? price : 0;
		o.no = m.newOrderNo();
		m.orders.add(o);
		m.place(st, o);
		book(m);
		return Reply.message(req, String.format("%s order accepted: no. %d, %s %,d %s; matched %,d, unmatched %,d.",
				side == 'B' ? "Buy" : "Sell", o.no, st.code, qty, limit ? "at " + String.format("%,d", price) : typeName(type),
				o.matched, o.unmatched()));
	}

	/** An amend: the order's unmatched rest becomes qty at price (checked as a new order would be). */
	static byte[] amend(Request req, Market m, Market.Account a, Market.Stock st, Market.Order o, int qty, int price) {
		String bad = check(st, qty, price, true);
		if (bad != null) {
			return Reply.message(req, bad);
		}
		int rest = o.unmatched();
		double more = ((double) qty * price - (double) rest * o.price) * (1 + m.config.d("fee")), bp = buyingPower(m, a);
		if (o.side == 'B' && more > bp) {
			return Reply.message(req, String.format("Not enough buying power: the amend needs %,.0f more, available %,.0f.", more, bp));
		}
		int can = sellable(m, a, st.code);
		if (o.side == 'S' && qty - rest > can) {
			return Reply.message(req, String.format("The sellable quantity of %s is %,d; the amend adds %,d.", st.code, can, qty - rest));
		}
		st.bids.removeIf(l -> l.order == o);
		st.offers.removeIf(l -> l.order == o);
		o.qty += qty - rest;
		o.price = price;
		m.place(st, o);
		book(m);
		return Reply.message(req, String.format("Order %d amended: %,d at %,d; matched %,d.", o.no, qty, price, o.matched));
	}

	/**
	 * DSO602010 (P2): S account, S sub, S bankcd, S code, S stktype, S mkttype, [i32 qty, i32
	 * price], S margintp. Buying power, and the shares it buys at the price (the last price when
	 * none is given), down to the lot.
	 */
	static byte[] buyingPower(Request req, Session s, Market m) {
		String acct = req.at(18).str(), sub = req.str();
		req.str();
		Market.Stock st = m.stock(req.str());
		req.str();
		req.str();
		int price = req.remaining() > 6 ? req.at(req.pos + 4).i32() : 0;
		Market.Account a = account(m, s, acct, sub);
		if (a == null) {
			return error(req, "Account " + acct + "-" + sub + " is not yours.");
		}
		double bp = buyingPower(m, a);
		int qty = 0;
		if (st != null) {
			price = price > 0 ? price : st.price();
			qty = (int) (bp / (price * (1 + m.config.d("fee"))));
			qty -= qty % lot(st);
		}
		Reply r = Reply.dso(req).d(a.cash).d(0).i(Math.max(0, qty)).d(bp).d(a.cash).d(a.cash).d(a.cash);
		for (int k = 0; k < 13; k++) {
			r.d(0);
		}
		return r.build();
	}

	/**
	 * DSO602020 (P2): S account, S sub, S password ("/" first from the quick order), S date,
	 * i32 count. Every holding with its sellable quantity, and by side the shares matched two
	 * days ago, yesterday and today, today's unmatched and today's number of orders.
	 */
	static byte[] holdings(Request req, Session s, Market m) {
		String acct = req.at(18).str(), sub = req.str(), pw = req.str();
		Market.Account a = account(m, s, acct, sub);
		if (a == null || !a.pw.equals(pw.startsWith("/") ? pw.substring(1) : pw)) {
			return error(req, "The account or its password is wrong.");
		}
		String[] days = {Market.tradingDay(m.today, -2), Market.tradingDay(m.today, -1), m.today};
		Reply r = Reply.dso(req).i(a.holdings.size()).w(a.holdings.size());
		for (Market.Holding h : a.holdings.values()) {
			int[] v = new int[9];
			for (Market.Order o : m.orders) {
				if (o.acct.equals(a.no) && o.code.equals(h.code)) {
					int side = o.side == 'S' ? 0 : 1;
					for (int d = 0; d < 3; d++) {
						v[2 * d + side] += o.date.equals(days[d]) ? o.matched : 0;
					}
					if (o.date.equals(m.today)) {
						v[6 + side] += o.unmatched();
						v[8]++;
					}
				}
			}
			r.str(h.code).i(h.qty).i(sellable(m, a, h.code));
			for (int x : v) {
				r.i(x);
			}
		}
		return r.b(0).build();
	}

	/**
	 * DSO602040 (P2): S account, S sub, S password, S date, S code, [S modcantype], i32 count.
	 * Today's orders of the code with an unmatched rest (all on one page).
	 */
	static byte[] openOrders(Request req, Session s, Market m) {
		String acct = req.at(18).str(), sub = req.str(), pw = req.str();
		req.str();
		String code = req.str().toUpperCase();
		Market.Account a = account(m, s, acct, sub);
		if (a == null || !a.pw.equals(pw)) {
			return error(req, "The account or its password is wrong.");
		}
		List<Market.Order> open = new ArrayList<Market.Order>();
		for (Market.Order o : today(m, a, code)) {
			if (o.unmatched() > 0) {
				open.add(o);
			}
		}
		Reply r = Reply.dso(req).i(open.size()).w(open.size());
		int n = 0;
		for (Market.Order o : open) {
			r.str(String.valueOf(++n)).str(o.time).str(o.code).str(o.side == 'B' ? "2}}Buy" : "1}}Sell").str(typeName(o.type));
			r.i(o.qty).i(0).i(o.price).i(0).i(o.unmatched()).str(o.matched > 0 ? "Partly matched" : "Waiting");
			r.str(m.phase()).str(a.user.f.s("branch")).i(o.no).i(o.orgNo).str(a.user.id).str("MTS").str(o.type);
			r.str(a.banks.isEmpty() ? "" : a.banks.get(0)[0]);
		}
		return r.b(0).build();
	}
}
