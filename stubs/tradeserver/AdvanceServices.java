package tradeserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the trading server that can't be had here: advance (later-session) orders and
 * the orders against mortgage loans. DSO301003 (the next session's estimated ceiling and floor),
 * DSO690091 (the account's registered phone), DSO502010 (an advance order: new, amend, cancel),
 * DSO602060 (the advance orders), DSO506002 (the account's mortgage loans, records "loan"),
 * DSO506001 (a sell of pledged stock, kept as an advance order of the loan's type, and its amend
 * and cancel), DSO503004 (the pending advance orders of a loan type). Advance orders are kept as
 * records "adv": no, acct, date (the session it is for), time, side B/S, code, type, qty, price,
 * loantp ("00" none), loandate, mrtgdate, status (Registered, Amended: pending; Cancelled).
 */
public class AdvanceServices {
	static final String CANCELLED = "Cancelled";

	public static void register(Registry r, final Market m) {
		r.put(301, 3, (req, s) -> band(req, m));
		r.put(690, 91, (req, s) -> phone(req, s, m));
		r.put(502, 10, (req, s) -> order(req, s, m));
		r.put(602, 60, (req, s) -> list(req, s, m));
		r.put(506, 2, (req, s) -> loans(req, s, m));
		r.put(506, 1, (req, s) -> mortgageOrder(req, s, m));
		r.put(503, 4, (req, s) -> mortgageOrders(req, s, m));
	}

	static List<Market.Rec> advs(Market m) {
		return m.recs.computeIfAbsent("adv", k -> new ArrayList<Market.Rec>());
	}

	static boolean pending(Market.Rec x) {
		return !x.s("status").equals(CANCELLED);
	}

	/** The next session's estimated {ceiling, floor}: the band of the market around today's last price. */
	public static int[] estimated(Market.Stock st) {
		return new int[] {RankingServices.limit(st, st.price(), true), RankingServices.limit(st, st.price(), false)};
	}

	/** DSO301003 (code from 18): code, name, estimated ceiling and floor. */
	static byte[] band(Request req, Market m) {
		Market.Stock st = m.stock(req.at(18).str());
		if (st == null) {
			return Reply.dso(req).str("").str("").tint(8, 0).tint(8, 0).build();
		}
		int[] est = estimated(st);
		return Reply.dso(req).str(st.code).str(st.name).tint(1, est[0]).tint(4, est[1]).build();
	}

	/** DSO690091 (account from 18): the phone registered for the user's account. */
	static byte[] phone(Request req, Session s, Market m) {
		String acct = req.at(18).str();
		for (Market.Account a : m.accounts.values()) {
			if (a.account().equals(acct) && a.user == s.user) {
				return Reply.message(req, a.f.s("phone"));
			}
		}
		return Reply.message(req, "");
	}

	/** Shares of a code in the account's pending advance sells of a loan (loantp "00" with loandate "": the normal ones). */
	static int pendingSells(Market m, Market.Account a, String code, String loantp, String loandate, Market.Rec except) {
		int q = 0;
		for (Market.Rec x : advs(m)) {
			if (x != except && pending(x) && x.s("acct").equals(a.no) && x.s("side").equals("S") && x.s("code").equals(code)
					&& x.s("loantp").equals(loantp) && (loantp.equals("00") || x.s("loandate").equals(loandate))) {
				q += x.i("qty");
			}
		}
		return q;
	}

	/** Money the account's pending advance buys need (fee included). */
	static double pendingBuys(Market m, Market.Account a, Market.Rec except) {
		double v = 0;
		for (Market.Rec x : advs(m)) {
			if (x != except && pending(x) && x.s("acct").equals(a.no) && x.s("side").equals("B")) {
				v += x.d("qty") * x.d("price") * (1 + m.config.d("fee"));
			}
		}
		return v;
	}

	/** The shares of a loan not held by its pending sells, or -1 without such a loan. */
	public static int loanFree(Market m, Market.Account a, String code, String loantp, String loandate, Market.Rec except) {
		for (Market.Rec l : m.recs("loan")) {
			if (l.s("acct").equals(a.no) && l.s("code").equals(code) && l.s("type").equals(loantp) && l.s("date").equals(loandate)) {
				return l.i("qty") - pendingSells(m, a, code, loantp, loandate, except);
			}
		}
		return -1;
	}

	/**
	 * The checks of an advance order's quantity and price: the lot, a limit price within the
	 * estimated band, then the buying power (buy), the sellable shares (sell) or the loan's free
	 * shares (a sell of pledged stock). x is the order amended (null: a new one). Null if it passes.
	 */
	static String check(Market m, Market.Account a, Market.Stock st, char side, String type, int qty, int price, String loantp,
			String loandate, Market.Rec x) {
		if (!TradeServices.typeAllowed(st, type)) {
			return "Order type " + TradeServices.typeName(type) + " is not taken on " + st.market + ".";
		}
		String bad = TradeServices.check(st, qty, price, false);
		if (bad != null) {
			return bad;
		}
		int[] est = estimated(st);
		if (type.equals("01") && (price < est[1] || price > est[0])) {
			return String.format("The price must lie between the estimated floor %,d and the estimated ceiling %,d.", est[1], est[0]);
		}
		if (side == 'B') {
			double need = (double) qty * (type.equals("01") ? price : est[0]) * (1 + m.config.d("fee"));
			double bp = TradeServices.buyingPower(m, a) - pendingBuys(m, a, x);
			return need > bp ? String.format("Not enough buying power: the order needs %,.0f, available %,.0f.", need, bp) : null;
		}
		int can = loantp.equals("00") ? TradeServices.sellable(m, a, st.code) - pendingSells(m, a, st.code, "00", "", x)
				: loanFree(m, a, st.code, loantp, loandate, x);
		if (can < 0) {
			return "There is no " + loantp + " loan of " + st.code + " dated " + loandate + ".";
		}
		return qty > can ? String.format("The sellable quantity of %s is %,d; the order is for %,d.", st.code, can, qty) : null;
	}

	/** A new advance order, checked, kept as Registered. */
	public static String register(Market m, Market.Account a, Market.Stock st, char side, String type, int qty, int price, String date,
			String loantp, String loandate, String mrtgdate) {
		if (date == null || !date.matches("\\d{8}") || date.compareTo(m.today) < 0) {
			return "The order date must be today or later.";
		}
		String bad = check(m, a, st, side, type, qty, price, loantp, loandate, null);
		if (bad != null) {
			return bad;
		}
		Market.Rec x = new Market.Rec("adv").put("no", advs(m).size() + 1).put("acct", a.no).put("date", date).put("time", m.now());
		x.put("side", side).put("code", st.code).put("type", type).put("qty", qty).put("price", type.equals("01") ? price : 0);
		x.put("loantp", loantp).put("loandate", loandate).put("mrtgdate", mrtgdate).put("status", "Registered");
		advs(m).add(x);
		return String.format("0350 Advance %s order registered: no. %s, %s %,d %s for %s.", side == 'B' ? "buy" : "sell", x.s("no"),
				st.code, qty, type.equals("01") ? String.format("at %,d", price) : TradeServices.typeName(type), date);
	}

	/** The account's pending advance order of that number, or null. */
	static Market.Rec find(Market m, Market.Account a, int no) {
		for (Market.Rec x : advs(m)) {
			if (x.i("no") == no && x.s("acct").equals(a.no) && pending(x)) {
				return x;
			}
		}
		return null;
	}

	/** Cancels (qty and price 0 or unchanged) or amends a pending advance order. */
	static String change(Market m, Market.Account a, Market.Rec x, boolean cancel, int qty, int price) {
		if (cancel || (qty == x.i("qty") && price == x.i("price"))) {
			x.put("status", CANCELLED);
			return "0350 Advance order " + x.s("no") + " cancelled.";
		}
		String bad = check(m, a, m.stock(x.s("code")), x.s("side").charAt(0), x.s("type"), qty, price, x.s("loantp"), x.s("loandate"), x);
		if (bad != null) {
			return bad;
		}
		x.put("qty", qty).put("price", price).put("status", "Amended");
		return String.format("0350 Advance order %s amended: %,d at %,d.", x.s("no"), qty, price);
	}

	/**
	 * DSO502010 (fields from 20): w16 tabflag (0 buy, 1 sell, 3 amend or cancel), S account, S sub,
	 * S password, S code, S type, i32 qty, i32 price, S stktp, S phone, S bankcd, S bankacnt,
	 * S loantp, S loandt, S mrtgdt, S date, i32 advordno, S phnordtp. Tabflag 3 cancels when the
	 * type is empty or qty and price are the order's own (the amend tab sends them so), else amends.
	 */
	static byte[] order(Request req, Session s, Market m) {
		int tab = req.at(20).u16();
		String acct = req.str(), sub = req.str(), pw = req.str(), code = req.str(), type = req.str();
		int qty = req.i32(), price = req.i32();
		req.str();
		req.str();
		req.str();
		req.str();
		String loantp = req.str(), loandate = req.str(), mrtgdate = req.str(), date = req.str();
		int no = req.i32();
		Market.Account a = TradeServices.account(m, s, acct, sub);
		if (a == null || !a.pw.equals(pw)) {
			return Reply.message(req, "The account or its password is wrong.");
		}
		Market.Stock st = m.stock(code);
		if (st == null) {
			return Reply.message(req, "Stock code " + code + " does not exist.");
		}
		if (tab == 0 || tab == 1) {
			return Reply.message(req, register(m, a, st, tab == 0 ? 'B' : 'S', type, qty, price, date, loantp.isEmpty() ? "00" : loantp,
					loandate, mrtgdate));
		}
		Market.Rec x = find(m, a, no);
		if (x == null) {
			return Reply.message(req, "Advance order " + no + " is not pending.");
		}
		return Reply.message(req, change(m, a, x, type.isEmpty(), qty, price));
	}

	/**
	 * DSO602060 (P2): S account, S sub, S code ("%" all), S market, S side ("1" sell, "2" buy, else
	 * both), i32 statype (1 pending only, 0 all), i32 count. All rows on one page.
	 */
	static byte[] list(Request req, Session s, Market m) {
		String acct = req.at(18).str(), sub = req.str(), code = req.str().toUpperCase();
		req.str();
		String side = req.str();
		int statype = req.i32();
		Market.Account a = TradeServices.account(m, s, acct, sub);
		List<Market.Rec> rows = new ArrayList<Market.Rec>();
		for (Market.Rec x : a == null ? new ArrayList<Market.Rec>() : advs(m)) {
			if (x.s("acct").equals(a.no) && (code.equals("%") || x.s("code").equals(code)) && (statype != 1 || pending(x))
					&& (!side.equals("1") || x.s("side").equals("S")) && (!side.equals("2") || x.s("side").equals("B"))) {
				rows.add(x);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		int n = 0;
		for (Market.Rec x : rows) {
			r.str(String.valueOf(++n)).str(a.user.f.s("branch")).str(x.s("date")).i(x.i("no")).str(x.s("code")).str(side(x));
			r.str(TradeServices.typeName(x.s("type"))).i(x.i("qty")).i(x.i("price")).d(x.d("qty") * x.d("price")).str(x.s("time"));
			r.str(a.user.id).str("MTS").str(x.s("status")).str("");
		}
		return r.b(0).build();
	}

	static String side(Market.Rec x) {
		return x.s("side").equals("B") ? "2}}Buy" : "1}}Sell";
	}

	/** DSO506002 (P2): S account, S sub, S password, i32 count. The account's loans with the shares still free to sell. */
	static byte[] loans(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		if (a == null || !a.pw.equals(req.str())) {
			return TradeServices.error(req, "The account or its password is wrong.");
		}
		List<Market.Rec> rows = new ArrayList<Market.Rec>();
		for (Market.Rec l : m.recs("loan")) {
			if (l.s("acct").equals(a.no)) {
				rows.add(l);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Market.Rec l : rows) {
			String[] bank = (l.s("bank") + "/").split("/");
			Market.Stock st = m.stock(l.s("code"));
			r.str(l.s("type")).str(l.s("name")).str(a.account()).str(a.sub()).str(l.s("date")).str(l.s("mrtg")).str(bank[0]).str(bank[1]);
			r.str(l.s("code")).str(st == null ? "" : st.name).d(l.d("qty")).d(l.d("amount"));
			r.d(loanFree(m, a, l.s("code"), l.s("type"), l.s("date"), null)).str(l.s("contract")).str(l.s("due")).d(0);
		}
		return r.b(0).build();
	}

	/**
	 * DSO506001 (fields from 20): w16 tabflag (1 sell, 2 amend, 3 cancel), S account, S sub,
	 * S password, S loan bank, S code, S type, i32 qty, i32 price, S loantp, S loandate, S mrtgdate,
	 * S order no, S branch, S phnordtp. A sell of pledged stock is an advance order for the next
	 * session, held against the loan.
	 */
	static byte[] mortgageOrder(Request req, Session s, Market m) {
		int tab = req.at(20).u16();
		String acct = req.str(), sub = req.str(), pw = req.str();
		req.str();
		String code = req.str(), type = req.str();
		int qty = req.i32(), price = req.i32();
		String loantp = req.str(), loandate = req.str(), mrtgdate = req.str(), no = req.str();
		Market.Account a = TradeServices.account(m, s, acct, sub);
		if (a == null || !a.pw.equals(pw)) {
			return Reply.message(req, "The account or its password is wrong.");
		}
		Market.Stock st = m.stock(code);
		if (st == null) {
			return Reply.message(req, "Stock code " + code + " does not exist.");
		}
		if (tab == 1) {
			return Reply.message(req, register(m, a, st, 'S', type, qty, price, Market.tradingDay(m.today, 1), loantp, loandate, mrtgdate));
		}
		Market.Rec x = no.matches("\\d+") ? find(m, a, Integer.parseInt(no)) : null;
		if (x == null || x.s("loantp").equals("00")) {
			return Reply.message(req, "Mortgage order " + no + " is not pending.");
		}
		return Reply.message(req, change(m, a, x, tab == 3, qty, price));
	}

	/** DSO503004 (P2): S account, S sub, S code ("%" all), S market, S side, S loan type, i32 count. Pending orders of the loan type. */
	static byte[] mortgageOrders(Request req, Session s, Market m) {
		String acct = req.at(18).str(), sub = req.str(), code = req.str().toUpperCase();
		req.str();
		String side = req.str(), loantp = req.str();
		Market.Account a = TradeServices.account(m, s, acct, sub);
		List<Market.Rec> rows = new ArrayList<Market.Rec>();
		for (Market.Rec x : a == null ? new ArrayList<Market.Rec>() : advs(m)) {
			if (x.s("acct").equals(a.no) && pending(x) && x.s("loantp").equals(loantp) && (code.equals("%") || x.s("code").equals(code))
					&& (!side.equals("1") || x.s("side").equals("S")) && (!side.equals("2") || x.s("side").equals("B"))) {
				rows.add(x);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Market.Rec x : rows) {
			r.str(a.account()).str(x.s("date")).i(x.i("no")).str(x.s("code")).str(m.stock(x.s("code")).name).str(side(x));
			r.str(TradeServices.typeName(x.s("type"))).i(x.i("qty")).i(x.i("price")).str(a.user.f.s("branch"));
		}
		return r.b(0).build();
	}
}
