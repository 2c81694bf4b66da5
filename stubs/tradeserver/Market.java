package tradeserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the trading server that can't be had here: the market and customer state, loaded
 * from the data file (its format is described at the top of market.txt), with the order book,
 * the day's trades and the AUTO11/12/19 pushes to subscribed clients. Callers hold the Market's
 * lock (the Server calls every handler inside synchronized (market)).
 */
public class Market {
	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	/** Fields of the data file that hold dates; they are moved by shift() as they are read. */
	private static final List<String> DATE_KEYS = Arrays.asList("date", "base", "pay", "from", "to", "transfer",
			"listing", "listed", "due", "mrtg");

	/** The trading day, yyyyMMdd. */
	public final String today;
	public Rec config = new Rec("config");
	/** Users by lower-case id. */
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Accounts by their 12-character number (10-digit account + 2-digit sub number). */
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();
	/** Indices, then industries. */
	public final Map<String, Basket> baskets = new LinkedHashMap<String, Basket>();
	/** Every order, earlier days' from the file and today's as placed. */
	public final List<Order> orders = new ArrayList<Order>();
	/** The other records of the file by kind (news, notice, right, loan, sub, group, pt, ...). */
	public final Map<String, List<Rec>> recs = new HashMap<String, List<Rec>>();
	final List<Session> clients = new CopyOnWriteArrayList<Session>();
	private LocalDate asof;
	private int lastOrderNo;

	/** One line of the data file: its kind and its key=value fields, in order. */
	public static class Rec {
		public final String kind;
		public final Map<String, String> f = new LinkedHashMap<String, String>();

		public Rec(String kind) {
			this.kind = kind;
		}

		public String s(String key) {
			String v = f.get(key);
			return v == null ? "" : v;
		}

		public int i(String key) {
			return (int) l(key);
		}

		public long l(String key) {
			return s(key).isEmpty() ? 0 : Long.parseLong(s(key));
		}

		public double d(String key) {
			return s(key).isEmpty() ? 0 : Double.parseDouble(s(key));
		}

		public Rec put(String key, Object value) {
			f.put(key, String.valueOf(value));
			return this;
		}
	}

	public static class User {
		public String id, pass, name;
		/** The OTP code card; the OTP index points into it (index 1 = card[0]). */
		public String[] card;
		public final List<Account> accounts = new ArrayList<Account>();
		/** The OTP index given at the last login (0: none), failed OTP checks since then, logins. */
		public int otpIndex, otpErrors, logins;
		/** Time of the previous login, "yyyy-MM-dd HH:mm:ss". */
		public String lastLogin;
		public Rec f;
	}

	public static class Account {
		/** 12 characters: the 10-digit account and the 2-digit sub number. */
		public String no, pw, name;
		public User user;
		public double cash;
		/** Up to three linked banks: {code, name, bank account}; code "9999" = cash at the broker. */
		public final List<String[]> banks = new ArrayList<String[]>();
		public final Map<String, Holding> holdings = new LinkedHashMap<String, Holding>();
		public Rec f;

		public String account() {
			return no.substring(0, 10);
		}

		public String sub() {
			return no.substring(10);
		}
	}

	public static class Holding {
		public String code;
		public int qty;
		/** Average cost per share. */
		public double avg;
	}

	/** An order: earlier days' from the file, today's as the client places them. */
	public static class Order {
		public String acct, date, time, code, type = "01";
		/** 'B' buy or 'S' sell. */
		public char side;
		public int no, orgNo, qty, price, matched, cancelled;
		public double matchedAmt;
		public Rec f = new Rec("order");

		public int unmatched() {
			return qty - matched - cancelled;
		}
	}

	/** One trade of the day. side: 'B' if a buy order took an offer, 'S' if a sell order hit a bid. */
	public static class Tick {
		public String time;
		public int price, qty;
		public char side;
	}

	/** One resting order of the book; order is null for the other participants' orders. */
	public static class Level {
		public int price, qty;
		public Order order;
	}

	/** One day: prices (index points for a basket), volume in shares, value in VND. */
	public static class Bar {
		public String date;
		public double open, high, low, close, value;
		public long volume, forBuy, forSell;
	}

	public static class Stock {
		public String code, name, market, industry, listed;
		public int ref, ceil, floor, par, credit;
		/** Listed shares, total and remaining foreign room, today's foreign buy and sell volume. */
		public long shares, room, froom, forBuy, forSell;
		public final List<Bar> bars = new ArrayList<Bar>();
		final Map<String, Bar> barByDate = new HashMap<String, Bar>();
		public final List<Tick> ticks = new ArrayList<Tick>();
		/** The book: bids best (highest) first, offers best (lowest) first, same price in time order. */
		public final List<Level> bids = new ArrayList<Level>(), offers = new ArrayList<Level>();
		/** Level volumes at the last AUTO12 push (for its change fields). */
		int[] pushed = new int[8];
		public Rec f;

		/** Last trade price, 0 before the first trade. */
		public int last() {
			return ticks.isEmpty() ? 0 : ticks.get(ticks.size() - 1).price;
		}

		/** The last price, or the reference price before the first trade. */
		public int price() {
			return ticks.isEmpty() ? ref : last();
		}

		public int open() {
			return ticks.isEmpty() ? 0 : ticks.get(0).price;
		}

		public int high() {
			return best(true).price;
		}

		public int low() {
			return best(false).price;
		}

		public String highTime() {
			return best(true).time;
		}

		public String lowTime() {
			return best(false).time;
		}

		private Tick best(boolean high) {
			Tick b = null;
			for (Tick t : ticks) {
				if (b == null || (high ? t.price > b.price : t.price < b.price)) {
					b = t;
				}
			}
			return b != null ? b : new Tick();
		}

		public long volume() {
			long v = 0;
			for (Tick t : ticks) {
				v += t.qty;
			}
			return v;
		}

		/** Today's traded value in VND. */
		public double value() {
			double v = 0;
			for (Tick t : ticks) {
				v += (double) t.price * t.qty;
			}
			return v;
		}

		/** Volume (count = false) or number (count = true) of today's trades started by side. */
		public long accum(char side, boolean count) {
			long v = 0;
			for (Tick t : ticks) {
				if (t.side == side) {
					v += count ? 1 : t.qty;
				}
			}
			return v;
		}

		/** Fluctuation code of a price: 1 ceiling, 2 up, 3 unchanged, 4 floor, 5 down, 8 none. */
		public int fluct(int p) {
			return p <= 0 ? 8 : p >= ceil ? 1 : p <= floor ? 4 : p > ref ? 2 : p < ref ? 5 : 3;
		}

		/** The best n price levels of one side: {price, volume, orders}. */
		public List<int[]> levels(boolean bid, int n) {
			List<int[]> out = new ArrayList<int[]>();
			for (Level l : bid ? bids : offers) {
				int[] last = out.isEmpty() ? null : out.get(out.size() - 1);
				if (last != null && last[0] == l.price) {
					last[1] += l.qty;
					last[2]++;
				} else if (out.size() < n) {
					out.add(new int[] {l.price, l.qty, 1});
				} else {
					break;
				}
			}
			return out;
		}

		/** Total volume and number of orders resting on one side. */
		public long[] total(boolean bid) {
			long[] t = new long[2];
			for (Level l : bid ? bids : offers) {
				t[0] += l.qty;
				t[1]++;
			}
			return t;
		}
	}

	/**
	 * An index (market set) or an industry (market null). Its value is weighted by listed shares:
	 * ref x sum(shares x price) / sum(shares x reference price), ref being the previous close.
	 */
	public static class Basket {
		public String code, name, market;
		public double ref;
		public final List<Stock> members = new ArrayList<Stock>();
		public Rec f;
	}

	/** A basket's day: values in points, volume in shares, value in VND; sessions 0-2 end 11:30, 14:30, close. */
	public static class BasketDay {
		public double open, high, low, last, value;
		public long volume, matchVol;
		public String time = "";
		/** Members at ceiling, up, unchanged, down, floor. */
		public final int[] counts = new int[5];
		public final double[] sessLast = new double[3], sessValue = new double[3];
		public final long[] sessVol = new long[3];
	}

	public Market(Path file, LocalDate today) throws IOException {
		this.today = today.format(YMD);
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				read(line);
			}
		}
		for (Basket b : baskets.values()) {
			String m = b.f.s("members");
			for (Stock s : stocks.values()) {
				boolean in = b.market == null ? b.code.equals(s.industry)
						: m.isEmpty() ? b.market.equals(s.market) : Arrays.asList(m.split(",")).contains(s.code);
				if (in) {
					b.members.add(s);
				}
			}
		}
	}

	private void read(String line) {
		String[] parts = line.split("\\|");
		Rec r = new Rec(parts[0]);
		for (int k = 1; k < parts.length; k++) {
			int eq = parts[k].indexOf('=');
			String key = parts[k].substring(0, eq), v = parts[k].substring(eq + 1);
			r.f.put(key, asof != null && DATE_KEYS.contains(key) && !v.isEmpty() ? shift(v) : v);
		}
		if (r.kind.equals("config")) {
			config = r;
			asof = LocalDate.parse(r.s("asof"), YMD);
		} else if (r.kind.equals("user")) {
			User u = new User();
			u.id = r.s("id").toLowerCase();
			u.pass = r.s("pass");
			u.name = r.s("name");
			u.card = r.s("card").split(",");
			u.f = r;
			users.put(u.id, u);
		} else if (r.kind.equals("account")) {
			Account a = new Account();
			a.no = r.s("no");
			a.user = users.get(r.s("user"));
			a.pw = r.s("pw");
			a.name = r.s("name");
			a.cash = r.d("cash");
			for (int k = 1; k <= 3; k++) {
				if (!r.s("bank" + k).isEmpty()) {
					a.banks.add(Arrays.copyOf((r.s("bank" + k) + "//").split("/", -1), 3));
				}
			}
			a.f = r;
			a.user.accounts.add(a);
			accounts.put(a.no, a);
		} else if (r.kind.equals("hold")) {
			Holding h = new Holding();
			h.code = r.s("code");
			h.qty = r.i("qty");
			h.avg = r.d("avg");
			accounts.get(r.s("acct")).holdings.put(h.code, h);
		} else if (r.kind.equals("order")) {
			Order o = new Order();
			o.acct = r.s("acct");
			o.no = r.i("no");
			o.date = r.s("date");
			o.time = r.s("time");
			o.side = r.s("side").charAt(0);
			o.code = r.s("code");
			o.type = r.s("type");
			o.qty = r.i("qty");
			o.price = r.i("price");
			o.matched = r.i("matched");
			o.matchedAmt = (double) o.matched * o.price;
			o.cancelled = o.qty - o.matched;
			o.f = r;
			orders.add(o);
			lastOrderNo = Math.max(lastOrderNo, o.no);
		} else if (r.kind.equals("stock")) {
			Stock s = new Stock();
			s.code = r.s("code");
			s.name = r.s("name");
			s.market = r.s("market");
			s.industry = r.s("industry");
			s.listed = r.s("listed");
			s.ref = r.i("ref");
			s.ceil = r.i("ceil");
			s.floor = r.i("floor");
			s.par = r.i("par");
			s.credit = r.i("credit");
			s.shares = r.l("shares");
			s.room = r.l("room");
			s.froom = r.l("froom");
			s.forBuy = r.l("forbuy");
			s.forSell = r.l("forsell");
			s.f = r;
			stocks.put(s.code, s);
		} else if (r.kind.equals("book")) {
			Stock s = stocks.get(r.s("code"));
			for (String side : new String[] {"bid", "offer"}) {
				for (String lv : r.s(side).split(",")) {
					if (!lv.isEmpty()) {
						Level l = new Level();
						l.price = Integer.parseInt(lv.split(":")[0]);
						l.qty = Integer.parseInt(lv.split(":")[1]);
						(side.equals("bid") ? s.bids : s.offers).add(l);
					}
				}
			}
		} else if (r.kind.equals("ticks")) {
			for (String row : r.s("rows").split(";")) {
				String[] c = row.split(",");
				Tick t = new Tick();
				t.time = c[0];
				t.price = Integer.parseInt(c[1]);
				t.qty = Integer.parseInt(c[2]);
				t.side = c[3].charAt(0);
				stocks.get(r.s("code")).ticks.add(t);
			}
		} else if (r.kind.equals("bars")) {
			Stock s = stocks.get(r.s("code"));
			for (String row : r.s("rows").split(";")) {
				String[] c = row.split(",");
				Bar b = new Bar();
				b.date = shift(c[0]);
				b.open = Double.parseDouble(c[1]);
				b.high = Double.parseDouble(c[2]);
				b.low = Double.parseDouble(c[3]);
				b.close = Double.parseDouble(c[4]);
				b.volume = Long.parseLong(c[5]);
				b.forBuy = Long.parseLong(c[6]);
				b.forSell = Long.parseLong(c[7]);
				b.value = b.volume * (b.high + b.low + b.close) / 3;
				s.bars.add(b);
				s.barByDate.put(b.date, b);
			}
		} else if (r.kind.equals("index") || r.kind.equals("industry")) {
			Basket b = new Basket();
			b.code = r.s("code");
			b.name = r.s("name");
			b.market = r.kind.equals("index") ? r.s("market") : null;
			b.ref = r.d("ref");
			b.f = r;
			baskets.put(b.code, b);
		} else {
			List<Rec> list = recs.get(r.kind);
			if (list == null) {
				recs.put(r.kind, list = new ArrayList<Rec>());
			}
			list.add(r);
		}
	}

	/**
	 * Moves a date of the data file by whole weekdays so that the file's trading day (config asof)
	 * lands on today: the file's day before becomes the last weekday before today, and so on.
	 */
	String shift(String date) {
		LocalDate x = LocalDate.parse(date, YMD);
		int k = 0;
		for (LocalDate y = x; y.isBefore(asof); y = y.plusDays(1)) {
			k -= weekday(y) ? 1 : 0;
		}
		for (LocalDate y = asof.plusDays(1); !y.isAfter(x); y = y.plusDays(1)) {
			k += weekday(y) ? 1 : 0;
		}
		return tradingDay(today, k);
	}

	private static boolean weekday(LocalDate d) {
		return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
	}

	/** The date n weekdays after (n < 0: before) a date, yyyyMMdd (e.g. settlement: n = 2). */
	public static String tradingDay(String date, int n) {
		LocalDate d = LocalDate.parse(date, YMD);
		while (n != 0) {
			d = d.plusDays(n > 0 ? 1 : -1);
			if (weekday(d)) {
				n -= n > 0 ? 1 : -1;
			}
		}
		return d.format(YMD);
	}

	public List<Rec> recs(String kind) {
		List<Rec> list = recs.get(kind);
		return list != null ? list : Collections.<Rec>emptyList();
	}

	public Stock stock(String code) {
		return code == null ? null : stocks.get(code.trim().toUpperCase());
	}

	public Basket basket(String code) {
		return code == null ? null : baskets.get(code.trim());
	}

	public User user(String id) {
		return id == null ? null : users.get(id.trim().toLowerCase());
	}

	/** The account by its 10-digit number and 2-digit sub number. */
	public Account account(String account, String sub) {
		return accounts.get(account.trim() + sub.trim());
	}

	public String now() {
		return LocalTime.now().withNano(0).toString();
	}

	/** Trading phase by the clock: "P" opening auction, "O" continuous, "A" closing auction, "C" closed. */
	public String phase() {
		String t = now();
		return t.compareTo("09:15:00") < 0 ? "P" : t.compareTo("14:30:00") < 0 ? "O" : t.compareTo("14:45:00") < 0 ? "A" : "C";
	}

	public int newOrderNo() {
		return ++lastOrderNo;
	}

	/** The daily bars of a stock, index or industry, oldest first, with today's bar last once it traded. */
	public List<Bar> bars(String code) {
		Stock s = stock(code);
		Basket b = basket(code);
		List<Bar> out = new ArrayList<Bar>();
		if (s != null) {
			out.addAll(s.bars);
			if (!s.ticks.isEmpty()) {
				out.add(bar(s.open(), s.high(), s.low(), s.last(), s.volume(), s.value()));
				out.get(out.size() - 1).forBuy = s.forBuy;
				out.get(out.size() - 1).forSell = s.forSell;
			}
		} else if (b != null && !b.members.isEmpty()) {
			double base = 0;
			for (Stock m : b.members) {
				base += (double) m.shares * m.ref;
			}
			for (Bar first : b.members.get(0).bars) {
				Bar t = new Bar();
				t.date = first.date;
				for (Stock m : b.members) {
					Bar x = m.barByDate.get(first.date);
					if (x == null) {
						t = null;
						break;
					}
					double w = b.ref * m.shares / base;
					t.open += w * x.open;
					t.high += w * x.high;
					t.low += w * x.low;
					t.close += w * x.close;
					t.volume += x.volume;
					t.value += x.value;
				}
				if (t != null) {
					out.add(t);
				}
			}
			BasketDay d = day(b);
			if (d.volume > 0) {
				out.add(bar(d.open, d.high, d.low, d.last, d.volume, d.value));
			}
		}
		return out;
	}

	private Bar bar(double open, double high, double low, double close, long volume, double value) {
		Bar t = new Bar();
		t.date = today;
		t.open = open;
		t.high = high;
		t.low = low;
		t.close = close;
		t.volume = volume;
		t.value = value;
		return t;
	}

	/** A basket's day, computed from its members' trades in time order. */
	public BasketDay day(Basket b) {
		BasketDay d = new BasketDay();
		List<Object[]> all = new ArrayList<Object[]>();
		Map<Stock, Integer> price = new HashMap<Stock, Integer>();
		double base = 0;
		for (Stock s : b.members) {
			base += (double) s.shares * s.ref;
			price.put(s, s.ref);
			for (Tick t : s.ticks) {
				all.add(new Object[] {t, s});
			}
			int c = s.fluct(s.price());
			d.counts[c == 4 ? 4 : c == 5 ? 3 : c - 1]++;
		}
		all.sort((x, y) -> ((Tick) x[0]).time.compareTo(((Tick) y[0]).time));
		double cap = base;
		d.open = d.high = d.low = d.last = b.ref;
		Arrays.fill(d.sessLast, Double.NaN);
		for (Object[] o : all) {
			Tick t = (Tick) o[0];
			Stock s = (Stock) o[1];
			cap += (double) s.shares * (t.price - price.put(s, t.price));
			double v = b.ref * cap / base;
			if (d.volume == 0) {
				d.open = d.high = d.low = v;
			}
			d.high = Math.max(d.high, v);
			d.low = Math.min(d.low, v);
			d.last = v;
			d.volume += t.qty;
			d.value += (double) t.qty * t.price;
			d.matchVol = t.qty;
			d.time = t.time;
			int k = t.time.compareTo("11:30:00") < 0 ? 0 : t.time.compareTo("14:30:00") < 0 ? 1 : 2;
			d.sessLast[k] = v;
			d.sessVol[k] += t.qty;
			d.sessValue[k] += (double) t.qty * t.price;
		}
		for (int k = 0; k < 3; k++) {
			if (Double.isNaN(d.sessLast[k])) {
				d.sessLast[k] = k == 0 ? b.ref : d.sessLast[k - 1];
			}
		}
		return d;
	}

	/** Fluctuation code of an index value against its previous close: 2 up, 3 unchanged, 5 down. */
	public static int fluct(double v, double ref) {
		return Math.abs(v - ref) < 0.005 ? 3 : v > ref ? 2 : 5;
	}

	/** Records a trade of the day at the clock's time (never before the day's last trade). */
	public Tick trade(Stock s, int price, int qty, char side) {
		Tick t = new Tick();
		t.time = now();
		if (!s.ticks.isEmpty() && t.time.compareTo(s.ticks.get(s.ticks.size() - 1).time) < 0) {
			t.time = s.ticks.get(s.ticks.size() - 1).time;
		}
		t.price = price;
		t.qty = qty;
		t.side = side;
		s.ticks.add(t);
		return t;
	}

	/**
	 * Puts an order on the book. It matches the other side's best orders while the prices cross, at
	 * their price; a limit order's rest waits in the book, a market order's (price 0) rest is
	 * cancelled. Trades are recorded, both orders' matched quantity and amount updated, and the
	 * change is published. Returns the quantity matched.
	 */
	public int place(Stock s, Order o) {
		boolean buy = o.side == 'B';
		List<Level> other = buy ? s.offers : s.bids;
		int limit = o.price > 0 ? o.price : buy ? s.ceil : s.floor, left = o.unmatched(), done = 0;
		while (left > 0 && !other.isEmpty() && (buy ? other.get(0).price <= limit : other.get(0).price >= limit)) {
			Level l = other.get(0);
			int q = Math.min(left, l.qty);
			trade(s, l.price, q, o.side);
			for (Order x : new Order[] {o, l.order}) {
				if (x != null) {
					x.matched += q;
					x.matchedAmt += (double) q * l.price;
				}
			}
			left -= q;
			done += q;
			if ((l.qty -= q) == 0) {
				other.remove(0);
			}
		}
		if (left > 0 && o.price <= 0) {
			o.cancelled += left;
		} else if (left > 0) {
			List<Level> own = buy ? s.bids : s.offers;
			int k = 0;
			while (k < own.size() && (buy ? own.get(k).price >= o.price : own.get(k).price <= o.price)) {
				k++;
			}
			Level l = new Level();
			l.price = o.price;
			l.qty = left;
			l.order = o;
			own.add(k, l);
		}
		publish(s);
		return done;
	}

	/** Takes an order's unmatched rest off the book (it counts as cancelled) and publishes. */
	public void cancel(Stock s, Order o) {
		s.bids.removeIf(l -> l.order == o);
		s.offers.removeIf(l -> l.order == o);
		o.cancelled += o.unmatched();
		publish(s);
	}

	/** Sends AUTO11 and AUTO12 of the stock, and AUTO19 of its indices, to the clients subscribed. */
	public void publish(Stock s) {
		byte[] a11 = auto11(s), a12 = auto12(s);
		for (Session c : clients) {
			if (c.subscribed(0x11, s.code)) {
				c.push(a11);
			}
			if (c.subscribed(0x12, s.code)) {
				c.push(a12);
			}
		}
		for (Basket b : baskets.values()) {
			if (b.members.contains(s)) {
				publish(b);
			}
		}
	}

	/** Sends AUTO19 of an index or industry to the clients subscribed to it. */
	public void publish(Basket b) {
		byte[] a19 = auto19(b);
		for (Session c : clients) {
			if (c.subscribed(0x19, b.code)) {
				c.push(a19);
			}
		}
	}

	/** Push header and prefix: processID 0x7FF3, then 00 T 00 00 00 T and the code; the record from 34. */
	private static Reply push(int type, String code) {
		return new Reply(0x7FF3, 0, 0, 0).b(0).b(type).b(0).b(0).b(0).b(type).fixedNul(code, 12);
	}

	/** AUTO11, the stock's quote (194 bytes); money in million VND. */
	public byte[] auto11(Stock s) {
		Tick t = s.ticks.isEmpty() ? new Tick() : s.ticks.get(s.ticks.size() - 1);
		long vol = s.volume();
		int last = s.last(), avg = vol == 0 ? 0 : (int) Math.round(s.value() / vol);
		int[] bid = first(s.levels(true, 1)), offer = first(s.levels(false, 1));
		Reply r = push(0x11, s.code).fixedNul(s.code, 12).fixed(t.time, 8).fixed(s.highTime(), 8).fixed(s.lowTime(), 8);
		r.tint(1, s.ceil).tint(4, s.floor).w(0).i(s.ref).tint(s.fluct(avg), avg);
		for (int p : new int[] {s.open(), s.high(), s.low(), last}) {
			r.tint(s.fluct(p), p);
		}
		r.tint(s.fluct(last), last == 0 ? 0 : last - s.ref).w(0).f(rate(last, s.ref)).f(s.shares == 0 ? 0 : 100f * vol / s.shares);
		r.tint(s.fluct(last), t.qty).b(0).w(0).i(vol).i(Math.round(s.value() / 1e6));
		r.tint(s.fluct(bid[0]), bid[0]).tint(s.fluct(offer[0]), offer[0]).w(0).i(bid[1]).i(offer[1]);
		r.i(s.accum('B', false)).i(s.accum('B', true)).i(s.accum('S', false)).i(s.accum('S', true));
		return r.i(s.forBuy).i(s.forSell).i(s.room).i(s.froom).build();
	}

	/** AUTO12, the best three levels of the book (202 bytes); change fields against the last push. */
	public byte[] auto12(Stock s) {
		List<int[]> bids = s.levels(true, 3), offers = s.levels(false, 3);
		int[] bid = first(bids), offer = first(offers), now = new int[8];
		long[] tb = s.total(true), to = s.total(false);
		Reply r = push(0x12, s.code).fixedNul(s.code, 12).fixed(now(), 8);
		r.tint(s.fluct(bid[0]), bid[0]).tint(s.fluct(offer[0]), offer[0]).w(0).i(bid[1]).i(offer[1]);
		for (int k = 0; k < 3; k++) {
			int[] b = k < bids.size() ? bids.get(k) : new int[3], o = k < offers.size() ? offers.get(k) : new int[3];
			now[k] = b[1];
			now[k + 3] = o[1];
			r.tint(s.fluct(b[0]), b[0]).tint(s.fluct(o[0]), o[0]).w(0).i(b[1]).i(o[1]).i(b[1] - s.pushed[k]).i(o[1] - s.pushed[k + 3]);
		}
		now[6] = (int) tb[0];
		now[7] = (int) to[0];
		r.i(tb[0]).i(to[0]).i(tb[0] - s.pushed[6]).i(to[0] - s.pushed[7]).i(tb[0] - to[0]);
		s.pushed = now;
		String phase = phase();
		// the projected open is shown during the opening auction; the field must not start with NUL
		r.fixed(phase.equals("P") && bid[0] > 0 ? String.valueOf(bid[0]) : "", 5).fixed(phase, 1).w(0);
		return r.i(to[0]).i(tb[0]).i(to[1]).i(tb[1]).build();
	}

	/** AUTO19, an index's values (169 bytes); the code field is 4 bytes wide; money in million VND. */
	public byte[] auto19(Basket b) {
		BasketDay d = day(b);
		Reply r = push(0x19, b.code).fixedNul(b.code, 4).fixed(d.time.isEmpty() ? now() : d.time, 8);
		for (double v : new double[] {d.open, d.high, d.low, d.last}) {
			r.tfloat(fluct(v, b.ref), (float) v);
		}
		r.f((float) (d.last - b.ref)).f(rate(d.last, b.ref)).i(d.volume).i(Math.round(d.value / 1e6)).i(d.matchVol);
		for (int c : d.counts) {
			r.i(c);
		}
		for (int k = 0; k < 3; k++) {
			double v = d.sessLast[k];
			r.tfloat(fluct(v, b.ref), (float) v).f((float) (v - b.ref)).f(rate(v, b.ref)).i(d.sessVol[k]).i(Math.round(d.sessValue[k] / 1e6));
		}
		return r.build();
	}

	private static int[] first(List<int[]> levels) {
		return levels.isEmpty() ? new int[3] : levels.get(0);
	}

	/** Change rate in percent; 0 without a price. */
	public static float rate(double v, double ref) {
		return v <= 0 || ref <= 0 ? 0 : (float) ((v - ref) * 100 / ref);
	}
}
