package tradeserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the trading server that can't be had here: the account's money. Cash balance
 * (DSO920001), withdrawal to a registered bank account (DSO999003, DSO920011/10/12), internal
 * transfer (DSO920009/21/22/23), advances against unsettled sale proceeds (DSO910010-13) and
 * subscription of rights (DSO930010/11/12/14). Requests are kept as records of the Market (kinds
 * "withdraw", "transfer", "advance", "sub") and every answer is computed from them and the cash.
 * The cash holds today's sale proceeds as soon as they match (TradeServices.book), earlier days'
 * only once settled: today's proceeds not advanced are not withdrawable, and an advance on an
 * earlier day's sale adds to the cash.
 */
public class MoneyServices {
	/** 16 digits of a sale and a settlement date followed by the stock code, in a DSO910013 record. */
	private static final Pattern RECORD = Pattern.compile("(\\d{8})(\\d{8})(?=[A-Z])");

	public static void register(Registry r, final Market m) {
		r.put(920, 1, (req, s) -> balance(req, s, m));
		r.put(999, 3, (req, s) -> banks(req, s, m));
		r.put(920, 11, (req, s) -> withdraw(req, s, m));
		r.put(920, 10, (req, s) -> withdrawals(req, s, m));
		r.put(920, 12, (req, s) -> cancelWithdrawal(req, s, m));
		r.put(920, 9, (req, s) -> receivers(req, s, m));
		r.put(920, 21, (req, s) -> transfer(req, s, m));
		r.put(920, 22, (req, s) -> transfers(req, s, m));
		r.put(920, 23, (req, s) -> cancelTransfer(req, s, m));
		r.put(910, 10, (req, s) -> advanceable(req, s, m, false));
		r.put(910, 11, (req, s) -> saleDetail(req, s, m));
		r.put(910, 12, (req, s) -> advanceable(req, s, m, true));
		r.put(910, 13, (req, s) -> advance(req, s, m));
		r.put(930, 10, (req, s) -> rights(req, s, m));
		r.put(930, 11, (req, s) -> right(req, s, m));
		r.put(930, 12, (req, s) -> subscribe(req, s, m));
		r.put(930, 14, (req, s) -> withdrawPending(req, s, m));
	}

	/** One stock sold on one day by one order type, not settled yet. */
	static class Sale {
		String date, settle, type, code;
		int qty;
		double amt, fee, tax, advanced;
		/** True for today's sales, whose proceeds the cash already holds. */
		boolean inCash;

		/** Proceeds after fee and tax. */
		double net() {
			return amt - fee - tax;
		}

		/** What can still be advanced. */
		double left() {
			return Math.floor(net() - advanced);
		}
	}

	/** The records of a kind, created on first use. */
	static List<Market.Rec> recs(Market m, String kind) {
		return m.recs.computeIfAbsent(kind, k -> new ArrayList<Market.Rec>());
	}

	/** A new record of a kind, numbered in its field "no". */
	static Market.Rec add(Market m, String kind, Market.Account a) {
		Market.Rec x = new Market.Rec(kind).put("no", recs(m, kind).size() + 1).put("acct", a.no).put("date", m.today);
		recs(m, kind).add(x);
		return x;
	}

	/** The account's sales not settled yet (settlement two weekdays after the sale), with what was advanced on them. */
	static List<Sale> sales(Market m, Market.Account a) {
		Map<String, Sale> out = new LinkedHashMap<String, Sale>();
		for (Market.Order o : m.orders) {
			String settle = Market.tradingDay(o.date, 2);
			if (o.acct.equals(a.no) && o.side == 'S' && o.matched > 0 && settle.compareTo(m.today) > 0) {
				Sale x = out.computeIfAbsent(o.date + o.type + o.code, k -> new Sale());
				x.date = o.date;
				x.settle = settle;
				x.type = o.type;
				x.code = o.code;
				x.inCash = o.date.equals(m.today);
				x.qty += o.matched;
				x.amt += o.matchedAmt;
			}
		}
		for (Sale x : out.values()) {
			x.fee = Math.round(x.amt * m.config.d("fee"));
			x.tax = Math.round(x.amt * m.config.d("tax"));
			for (Market.Rec l : recs(m, "advance")) {
				if (l.s("acct").equals(a.no) && l.s("sell").equals(x.date) && l.s("type").equals(x.type) && l.s("code").equals(x.code)) {
					x.advanced += l.d("amount");
				}
			}
		}
		return new ArrayList<Sale>(out.values());
	}

	/** Sale proceeds in the cash that are not settled and not advanced. */
	static double receivable(Market m, Market.Account a) {
		double v = 0;
		for (Sale x : sales(m, a)) {
			v += x.inCash ? x.net() - x.advanced : 0;
		}
		return v;
	}

	/** Cash less the unsettled proceeds not advanced. */
	public static double deposit(Market m, Market.Account a) {
		return Math.floor(a.cash - receivable(m, a));
	}

	/** The deposit less what today's unmatched buy orders block. */
	public static double withdrawable(Market m, Market.Account a) {
		return Math.max(0, Math.floor(TradeServices.buyingPower(m, a) - receivable(m, a)));
	}

	static String showDate(String ymd) {
		return ymd.length() == 8 ? ymd.substring(6) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(0, 4) : ymd;
	}

	static String bankName(Market.Account a, String code) {
		for (String[] b : a.banks) {
			if (b[0].equals(code)) {
				return b[1];
			}
		}
		return "";
	}

	/** The error answer the transfer screen shows: a 501/10 reply with the message. */
	static byte[] error(Request req, String msg) {
		return new Reply(501, 10, req.windowID, req.requestKey).i(0).str(msg).build();
	}

	/** DSO920001 (P2): S account, S sub. 13 doubles: deposit ... withdrawable (zeros for an account not the user's). */
	static byte[] balance(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		double[] v = new double[13];
		if (a != null) {
			double block = a.cash - TradeServices.buyingPower(m, a);
			v[0] = deposit(m, a);
			v[1] = block;
			for (Market.Rec w : recs(m, "withdraw")) {
				v[2] += w.s("acct").equals(a.no) && w.s("cancel").equals("N") ? w.d("amount") : 0;
			}
			for (Sale x : sales(m, a)) {
				v[4] += x.advanced;
			}
			v[10] = block;
			v[11] = Math.round(receivable(m, a));
			v[12] = withdrawable(m, a);
		}
		Reply r = Reply.dso(req);
		for (double d : v) {
			r.d(d);
		}
		return r.build();
	}

	/** DSO999003 (P2): S account, S sub. The account's banks with a bank account number. */
	static byte[] banks(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] b : a == null ? new ArrayList<String[]>() : a.banks) {
			if (!b[2].isEmpty()) {
				rows.add(b);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (String[] b : rows) {
			r.str(b[0]).str(b[1]).str(b[2]).str(a.name);
		}
		return r.build();
	}

	/**
	 * DSO920011 (P4): w16 flag, S account, S sub, f64 amount, S remarks, i32 seq, S reserve date,
	 * S bank code, S bank account, S service type. Takes the amount from the cash to a registered
	 * bank account, up to the withdrawable amount.
	 */
	static byte[] withdraw(Request req, Session s, Market m) {
		req.at(20).u16();
		Market.Account a = TradeServices.account(m, s, req.str(), req.str());
		double amount = req.f64();
		req.str();
		req.i32();
		req.str();
		String bank = req.str(), bankAcct = req.str();
		if (a == null) {
			return Reply.message(req, "The account is not yours.");
		}
		String[] to = null;
		for (String[] b : a.banks) {
			to = b[0].equals(bank) && b[2].equals(bankAcct) && !b[2].isEmpty() ? b : to;
		}
		double can = withdrawable(m, a);
		if (to == null) {
			return Reply.message(req, "Bank account " + bank + " " + bankAcct + " is not registered for withdrawal.");
		}
		if (amount <= 0 || amount > can) {
			return Reply.message(req, String.format("The amount %,.0f is over the withdrawable amount %,.0f.", amount, can));
		}
		a.cash -= amount;
		Market.Rec w = add(m, "withdraw", a).put("bank", to[0]).put("bankName", to[1]).put("bankAcct", to[2]);
		w.put("amount", amount).put("cancel", "N");
		return Reply.message(req, String.format("Withdrawal request no. %s accepted: %,.0f to %s %s.", w.s("no"), amount, to[1], to[2]));
	}

	/**
	 * DSO920010 (P2): S service type, S account, S sub, one or two dates (from, to), i32 count.
	 * The account's withdrawal requests of those days.
	 */
	static byte[] withdrawals(Request req, Session s, Market m) {
		req.at(18).str();
		Market.Account a = TradeServices.account(m, s, req.str(), req.str());
		List<String> dates = new ArrayList<String>();
		while (req.remaining() > 4) {
			dates.add(req.str());
		}
		List<Market.Rec> rows = new ArrayList<Market.Rec>();
		for (Market.Rec w : a == null || dates.isEmpty() ? new ArrayList<Market.Rec>() : recs(m, "withdraw")) {
			String d = w.s("date");
			if (w.s("acct").equals(a.no) && d.compareTo(dates.get(0)) >= 0 && d.compareTo(dates.get(dates.size() - 1)) <= 0) {
				rows.add(w);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Market.Rec w : rows) {
			r.str(showDate(w.s("date"))).i(w.i("no")).i(w.i("no")).str("").str("2").str(w.s("bank")).str(w.s("bankName"));
			r.str(w.s("bankAcct")).str("WD").str("Withdrawal").d(w.d("amount"));
			r.str(w.s("cancel").equals("N") ? "Waiting" : "Cancelled").str("").str(w.s("cancel")).str("");
		}
		return r.b(0).build();
	}

	/**
	 * DSO920012 (P2): S account, S sub, S trade type, S transaction code, f64 amount, i32 seq,
	 * S bank code, S remarks, S service type. Cancels a waiting request; its amount returns to the cash.
	 */
	static byte[] cancelWithdrawal(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		req.str();
		req.str();
		req.f64();
		int no = req.i32();
		Market.Rec w = null;
		for (Market.Rec x : a == null ? new ArrayList<Market.Rec>() : recs(m, "withdraw")) {
			w = x.s("acct").equals(a.no) && x.i("no") == no ? x : w;
		}
		if (w == null || !w.s("cancel").equals("N")) {
			return Reply.message(req, "Withdrawal request no. " + no + " cannot be cancelled.");
		}
		w.put("cancel", "Y");
		a.cash += w.d("amount");
		return Reply.message(req, String.format("Withdrawal request no. %d cancelled: %,.0f returned to the account.", no, w.d("amount")));
	}

	/** DSO920009 (P2): S account, S sub. The user's other accounts: name and account number with sub. */
	static byte[] receivers(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		List<Market.Account> rows = new ArrayList<Market.Account>();
		for (Market.Account x : a == null ? new ArrayList<Market.Account>() : a.user.accounts) {
			if (x != a) {
				rows.add(x);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Market.Account x : rows) {
			r.str(x.name).str(x.no);
		}
		return r.build();
	}

	/**
	 * DSO920021 (P2): S account, S sub, S receiving account, S receiving sub, f64 amount, S remarks.
	 * Moves cash to another account of the user, up to the withdrawable amount.
	 */
	static byte[] transfer(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		Market.Account to = TradeServices.account(m, s, req.str(), req.str());
		double amount = req.f64();
		if (a == null || to == null || to == a) {
			return error(req, "The receiving account is not another account of yours.");
		}
		double can = withdrawable(m, a);
		if (amount <= 0 || amount > can) {
			return error(req, String.format("The amount %,.0f is over the withdrawable amount %,.0f.", amount, can));
		}
		a.cash -= amount;
		to.cash += amount;
		Market.Rec t = add(m, "transfer", a).put("to", to.no).put("amount", amount).put("cancel", "N");
		return Reply.message(req, String.format("Transfer no. %s done: %,.0f to %s-%s.", t.s("no"), amount, to.account(), to.sub()));
	}

	/** DSO920022 (P2): S service type, S account, S sub, S from, S to, i32 count. The account's transfers of those days. */
	static byte[] transfers(Request req, Session s, Market m) {
		req.at(18).str();
		Market.Account a = TradeServices.account(m, s, req.str(), req.str());
		String from = req.str(), until = req.str();
		List<Market.Rec> rows = new ArrayList<Market.Rec>();
		for (Market.Rec t : a == null ? new ArrayList<Market.Rec>() : recs(m, "transfer")) {
			if (t.s("acct").equals(a.no) && t.s("date").compareTo(from) >= 0 && t.s("date").compareTo(until) <= 0) {
				rows.add(t);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Market.Rec t : rows) {
			Market.Account to = m.accounts.get(t.s("to"));
			r.str(showDate(t.s("date"))).i(t.i("no")).d(t.d("amount")).str(to.account()).str(to.sub()).str(to.name);
			r.str("MTS").str(t.s("cancel")).str("").i(t.i("no")).i(t.i("no")).i(t.i("no"));
		}
		return r.b(0).build();
	}

	/**
	 * DSO920023 (P2): S account, S sub, S trade type, i32 send seq, f64 amount, S receiving
	 * account, S receiving sub, i32 receive seq, i32 transfer seq, S remarks. Reverses a transfer
	 * while the receiving account can still pay it back.
	 */
	static byte[] cancelTransfer(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		req.str();
		req.i32();
		req.f64();
		req.str();
		req.str();
		req.i32();
		int no = req.i32();
		Market.Rec t = null;
		for (Market.Rec x : a == null ? new ArrayList<Market.Rec>() : recs(m, "transfer")) {
			t = x.s("acct").equals(a.no) && x.i("no") == no ? x : t;
		}
		if (t == null || !t.s("cancel").equals("N")) {
			return error(req, "Transfer no. " + no + " cannot be cancelled.");
		}
		Market.Account to = m.accounts.get(t.s("to"));
		double amount = t.d("amount");
		if (withdrawable(m, to) < amount) {
			return error(req, String.format("Account %s-%s no longer has the %,.0f to return.", to.account(), to.sub(), amount));
		}
		t.put("cancel", "Y");
		to.cash -= amount;
		a.cash += amount;
		return Reply.message(req, String.format("Transfer no. %d cancelled: %,.0f returned.", no, amount));
	}

	/** Calendar days from today to a settlement date. */
	static long days(Market m, String settle) {
		return ChronoUnit.DAYS.between(LocalDate.parse(m.today, Market.YMD), LocalDate.parse(settle, Market.YMD));
	}

	/**
	 * DSO910010 (history false) and DSO910012 (true), P2: S account, S sub, S password, S bank code,
	 * i32 count. The unsettled sales by sale day and order type with what can still be advanced; or
	 * the advances taken.
	 */
	static byte[] advanceable(Request req, Session s, Market m, boolean history) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		String pw = req.str(), bank = req.str();
		a = a != null && a.pw.equals(pw) ? a : null;
		double rate = m.config.d("advanceFee");
		List<Object[]> rows = new ArrayList<Object[]>();
		if (history) {
			for (Market.Rec l : a == null ? new ArrayList<Market.Rec>() : recs(m, "advance")) {
				if (l.s("acct").equals(a.no)) {
					rows.add(new Object[] {l});
				}
			}
		} else if (a != null) {
			Map<String, Sale> groups = new LinkedHashMap<String, Sale>();
			for (Sale x : sales(m, a)) {
				Sale g = groups.computeIfAbsent(x.date + x.type, k -> new Sale());
				g.date = x.date;
				g.settle = x.settle;
				g.type = x.type;
				g.amt += x.amt;
				g.fee += x.fee;
				g.tax += x.tax;
				g.advanced += x.net() - x.left();
			}
			for (Sale g : groups.values()) {
				rows.add(new Object[] {g});
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Object[] row : rows) {
			if (history) {
				Market.Rec l = (Market.Rec) row[0];
				boolean repaid = l.s("settle").compareTo(m.today) <= 0;
				r.str(showDate(l.s("date"))).str(showDate(l.s("sell"))).str(l.s("code")).i(l.i("qty")).d(l.d("adjust"));
				r.d(l.d("amount")).d(repaid ? l.d("amount") : 0).d(repaid ? 0 : l.d("amount")).str(repaid ? "Repaid" : "Outstanding");
				r.str(l.s("bank")).str(l.s("bankName"));
			} else {
				Sale g = (Sale) row[0];
				double left = g.left();
				r.str(showDate(g.date)).str(showDate(g.settle)).d(g.amt).d(g.fee).d(g.tax).d(g.net()).i((int) days(m, g.settle));
				r.str(String.format(Locale.ROOT, "%.3f", rate * 100)).d(Math.round(left * rate * days(m, g.settle))).d(left);
				r.str(bank).str(bankName(a, bank)).str(g.type).str(TradeServices.typeName(g.type));
			}
		}
		return r.b(0).build();
	}

	/**
	 * DSO910011 (P2): S account, S sub, S password, S loan bank, S bank, S sale date, S settlement
	 * date (yyyyMMdd), S order type, i32 count. The stocks of one sale group.
	 */
	static byte[] saleDetail(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(18).str(), req.str());
		String pw = req.str(), bank = req.str();
		req.str();
		String date = req.str();
		req.str();
		String type = req.str();
		List<Sale> rows = new ArrayList<Sale>();
		for (Sale x : a == null || !a.pw.equals(pw) ? new ArrayList<Sale>() : sales(m, a)) {
			if (x.date.equals(date) && x.type.equals(type)) {
				rows.add(x);
			}
		}
		Reply r = Reply.dso(req).i(rows.size()).w(rows.size());
		for (Sale x : rows) {
			r.str(showDate(x.date)).str(showDate(x.settle)).str(x.code).i(x.qty).d(x.amt).d(m.config.d("fee") * 100).d(x.tax).d(x.net()).d(x.left());
			r.str(bank).str(bankName(a, bank)).str(x.type);
		}
		return r.b(0).build();
	}

	/**
	 * DSO910013: i32 records, u16 length, then records without length words: account (10), sub (2),
	 * password, loan bank, bank, sale date and settlement date (8 each), stock code (20), eight
	 * 12-byte amounts (the sixth the advance), order type. Advances each stock's amount up to what
	 * is left of its sale; the fee for the days to settlement is charged to the cash.
	 */
	static byte[] advance(Request req, Session s, Market m) {
		Market.Account a = TradeServices.account(m, s, req.at(26).fixed(10), req.fixed(2));
		if (a == null) {
			return Reply.message(req, "The account is not yours.");
		}
		String body = new String(req.data, 26, req.data.length - 26, java.nio.charset.StandardCharsets.ISO_8859_1);
		Matcher x = RECORD.matcher(body);
		List<Object[]> take = new ArrayList<Object[]>();
		while (x.find() && x.end() + 92 <= body.length()) {
			String code = body.substring(x.end(), x.end() + 20).trim();
			double amount = Double.parseDouble(body.substring(x.end() + 80, x.end() + 92).trim());
			Sale sale = null;
			for (Sale y : sales(m, a)) {
				sale = sale == null && y.date.equals(x.group(1)) && y.code.equals(code) ? y : sale;
			}
			if (sale == null || amount <= 0 || amount > sale.left()) {
				return Reply.message(req, String.format("The advance of %,.0f on %s sold %s is over the %,.0f left.", amount, code,
						showDate(x.group(1)), sale == null ? 0 : sale.left()));
			}
			take.add(new Object[] {sale, amount});
		}
		if (take.isEmpty()) {
			return Reply.message(req, "No sale to advance on.");
		}
		double total = 0, fees = 0;
		for (Object[] t : take) {
			Sale sale = (Sale) t[0];
			double amount = (Double) t[1], fee = Math.round(amount * m.config.d("advanceFee") * days(m, sale.settle));
			String bank = a.banks.isEmpty() ? "" : a.banks.get(0)[0];
			Market.Rec l = add(m, "advance", a).put("sell", sale.date).put("settle", sale.settle).put("type", sale.type);
			l.put("code", sale.code).put("qty", sale.qty).put("adjust", sale.net()).put("amount", amount).put("fee", fee);
			l.put("bank", bank).put("bankName", bankName(a, bank));
			a.cash += sale.inCash ? -fee : amount - fee;
			total += amount;
			fees += fee;
		}
		return Reply.message(req, String.format("Advance of %,.0f taken; fee %,.0f; %,.0f added to the cash.", total, fees, total - fees));
	}

	/** The rights a subscription tab lists: type "1" paid rights issues, "4" bond offers. */
	static boolean ofType(Market.Rec right, String type) {
		return right.s("kind").equals(type.equals("4") ? "bond" : "rights");
	}

	/** Shares held on the record date: the holding less the trades since. */
	static int held(Market m, Market.Account a, Market.Rec right) {
		Market.Holding h = a.holdings.get(right.s("code"));
		int q = h == null ? 0 : h.qty;
		for (Market.Order o : m.orders) {
			if (o.acct.equals(a.no) && o.code.equals(right.s("code")) && o.date.compareTo(right.s("base")) > 0) {
				q += o.side == 'B' ? -o.matched : o.matched;
			}
		}
		return Math.max(0, q);
	}

	/** New shares (or bonds) the holding entitles to, by the ratio held:new. */
	static int entitled(Market m, Market.Account a, Market.Rec right) {
		String[] ratio = right.s("ratio").split(":");
		return (int) ((long) held(m, a, right) * Integer.parseInt(ratio[1]) / Integer.parseInt(ratio[0]));
	}

	/** The account's subscription of a right (seq = its place among the rights, from 1), or null. */
	static Market.Rec subscription(Market m, Market.Account a, int seq) {
		Market.Rec right = m.recs("right").get(seq - 1);
		for (Market.Rec x : recs(m, "sub")) {
			boolean same = x.s("seq").isEmpty() ? ofType(right, "1") && x.s("code").equals(right.s("code")) : x.i("seq") == seq;
			if (x.s("acct").equals(a.no) && same && x.i("qty") > 0) {
				return x;
			}
		}
		return null;
	}

	/** DSO930010 (P2): S type, S account, S sub, i32 count. The rights of the type the account is entitled to, open or to come. */
	static byte[] rights(Request req, Session s, Market m) {
		String type = req.at(18).str();
		Market.Account a = TradeServices.account(m, s, req.str(), req.str());
		List<Integer> rows = new ArrayList<Integer>();
		for (int k = 0; a != null && k < m.recs("right").size(); k++) {
			Market.Rec x = m.recs("right").get(k);
			if (ofType(x, type) && x.s("to").compareTo(m.today) >= 0 && entitled(m, a, x) > 0) {
				rows.add(k + 1);
			}
		}
		Reply r = Reply.dso(req).w(rows.size());
		for (int seq : rows) {
			Market.Rec x = m.recs("right").get(seq - 1), sub = subscription(m, a, seq);
			Market.Stock st = m.stock(x.s("code"));
			r.str(x.s("code")).str(st == null ? "" : st.name).i(seq).str(x.s("base")).str(status(m, x)).str(x.s("from")).str(x.s("to"));
			r.i(x.i("price")).i(entitled(m, a, x) - (sub == null ? 0 : sub.i("qty"))).str(x.s("name"));
		}
		return r.b(0).build();
	}

	static String status(Market m, Market.Rec right) {
		return right.s("from").compareTo(m.today) > 0 ? "Not open yet" : "Open";
	}

	/**
	 * DSO930011 (P2): S base date, S code, S account, S sub, S kind, i32 seq, S bank, S bank account.
	 * The account's entitlement and subscription of the right.
	 */
	static byte[] right(Request req, Session s, Market m) {
		req.at(18).str();
		req.str();
		Market.Account a = TradeServices.account(m, s, req.str(), req.str());
		String kind = req.str();
		int seq = req.i32();
		Reply r = Reply.dso(req);
		if (a == null || seq < 1 || seq > m.recs("right").size()) {
			return r.i(0).i(0).i(0).i(0).d(0).d(0).i(0).i(0).i(0).i(0).str("").str("").str("").str("").str(kind).build();
		}
		Market.Rec x = m.recs("right").get(seq - 1), sub = subscription(m, a, seq);
		int price = x.i("price"), qty = sub == null ? 0 : sub.i("qty");
		r.i(price).i(held(m, a, x)).i(entitled(m, a, x) - qty).i(qty).d((double) qty * price).d(withdrawable(m, a));
		r.i(sub == null ? 0 : sub.i("no")).i(0).i(0).i(sub == null ? 0 : sub.i("wait"));
		return r.str(x.s("from")).str(x.s("to")).str(status(m, x).equals("Open") ? "1" : "0").str(status(m, x)).str(kind).build();
	}

	/**
	 * DSO930012 (P2): S kind ("I" register, "D" cancel), S base date, S code, S account, S sub,
	 * i32 qty, f64 amount, i32 registration no, i32 seq, S bank, S bank account, S right kind.
	 * A registration pays qty x price from the cash and waits for approval; a cancel of an
	 * approved one pays it back.
	 */
	static byte[] subscribe(Request req, Session s, Market m) {
		String kind = req.at(18).str();
		req.str();
		req.str();
		Market.Account a = TradeServices.account(m, s, req.str(), req.str());
		int qty = req.i32();
		req.f64();
		req.i32();
		int seq = req.i32();
		if (a == null || seq < 1 || seq > m.recs("right").size()) {
			return Reply.message(req, "No such right for the account.");
		}
		Market.Rec x = m.recs("right").get(seq - 1), sub = subscription(m, a, seq);
		int price = x.i("price");
		if (kind.equals("I")) {
			int can = entitled(m, a, x) - (sub == null ? 0 : sub.i("qty"));
			double amount = (double) qty * price, cash = withdrawable(m, a);
			if (sub != null) {
				return Reply.message(req, "A subscription of " + x.s("code") + " is already registered.");
			}
			if (x.s("to").compareTo(m.today) < 0) {
				return Reply.message(req, "The subscription period ended on " + showDate(x.s("to")) + ".");
			}
			if (qty <= 0 || qty > can) {
				return Reply.message(req, String.format("The quantity %,d is over the %,d available.", qty, can));
			}
			if (amount > cash) {
				return Reply.message(req, String.format("The amount %,.0f is over the withdrawable cash %,.0f.", amount, cash));
			}
			a.cash -= amount;
			sub = add(m, "sub", a).put("code", x.s("code")).put("seq", seq).put("qty", qty).put("wait", qty);
			return Reply.message(req, String.format("Subscription no. %s registered: %,d %s at %,d, %,.0f paid; waiting for approval.",
					sub.s("no"), qty, x.s("code"), price, amount));
		}
		if (kind.equals("D") && sub != null && sub.i("wait") == 0) {
			a.cash += (double) sub.i("qty") * price;
			sub.put("qty", 0);
			return Reply.message(req, "Subscription of " + x.s("code") + " cancelled; the amount is returned.");
		}
		return Reply.message(req, sub == null ? "No subscription to change." : String.format("The subscription of %,d %s stays as registered.",
				sub.i("qty"), x.s("code")));
	}

	/**
	 * DSO930014: S process type, S right type, S base date, S code, i32 seq, S account, S sub,
	 * S job type, S process no. Withdraws the quantity waiting for approval; its amount returns.
	 */
	static byte[] withdrawPending(Request req, Session s, Market m) {
		req.at(18).str();
		req.str();
		req.str();
		req.str();
		int seq = req.i32();
		Market.Account a = TradeServices.account(m, s, req.str(), req.str());
		Market.Rec sub = a == null || seq < 1 || seq > m.recs("right").size() ? null : subscription(m, a, seq);
		if (sub == null || sub.i("wait") == 0) {
			return Reply.message(req, "Nothing is waiting for approval.");
		}
		int wait = sub.i("wait");
		double amount = (double) wait * m.recs("right").get(seq - 1).i("price");
		a.cash += amount;
		sub.put("qty", sub.i("qty") - wait).put("wait", 0);
		return Reply.message(req, String.format("The waiting subscription of %,d is withdrawn; %,.0f returned.", wait, amount));
	}
}
