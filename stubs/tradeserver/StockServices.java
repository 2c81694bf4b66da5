package tradeserver;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement of the trading server that can't be had here: one stock's services (quote, ticks,
 * daily and weekly history, foreign ownership) and the users' watch-list groups (100010/11/12).
 */
public class StockServices {
	public static void register(Registry r, final Market m) {
		r.put(301, 10, (req, s) -> quote(req, m));
		r.put(301, 20, (req, s) -> ticks(req, m));
		r.put(302, 30, (req, s) -> history(req, m, false));
		r.put(302, 31, (req, s) -> history(req, m, true));
		r.put(320, 10, (req, s) -> foreign(req, m));
		r.put(100, 10, (req, s) -> groups(req, s, m));
		r.put(100, 11, (req, s) -> saveGroups(req, s, m));
		r.put(100, 12, (req, s) -> quotes(req, m));
	}

	/** Change of a price against the reference, 0 without a price. */
	private static int change(Market.Stock s, int p) {
		return p == 0 ? 0 : p - s.ref;
	}

	/** DSO301010 (code at 20, to 00 20): the stock's full quote; an unknown code gets an empty reply. */
	static byte[] quote(Request req, Market m) {
		Market.Stock s = m.stock(req.at(18).str());
		if (s == null) {
			return Reply.dso(req).build();
		}
		List<Market.Bar> bars = m.bars(s.code);
		long vol = s.volume(), ptVol = 0, prior = 0;
		double ptValue = 0;
		for (Market.Rec pt : m.recs("pt")) {
			if (pt.s("kind").equals("deal") && pt.s("code").equals(s.code)) {
				ptVol += pt.l("qty");
				ptValue += pt.d("qty") * pt.d("price");
			}
		}
		for (Market.Bar b : bars) {
			prior = b.date.equals(m.today) ? prior : b.volume;
		}
		int last = s.last(), avg = vol == 0 ? 0 : (int) Math.round(s.value() / vol);
		String time = s.ticks.isEmpty() ? m.now() : s.ticks.get(s.ticks.size() - 1).time;
		Reply r = Reply.dso(req).str(s.code).str(s.name).str(time).tint(1, s.ceil).tint(4, s.floor).i(s.ref);
		r.tint(s.fluct(avg), avg).tint(s.fluct(s.open()), s.open()).tint(s.fluct(s.high()), s.high()).str(s.highTime());
		r.tint(s.fluct(s.low()), s.low()).str(s.lowTime());
		r.tint(s.fluct(last), last).tint(s.fluct(last), change(s, last)).f(Market.rate(last, s.ref));
		r.i(vol).i(ptVol).i(vol + ptVol).i(prior).f(s.shares == 0 ? 0 : 100f * vol / s.shares);
		r.i(Math.round(s.value() / 1e6)).i(Math.round(ptValue / 1e6)).i(Math.round((s.value() + ptValue) / 1e6));
		r.w(s.par).i(s.shares).i(s.forBuy).i(s.forSell).i(s.room).i(s.froom);
		String phase = m.phase();
		List<int[]> bids = s.levels(true, 3), offers = s.levels(false, 3);
		int[] bid = level(bids, 0), offer = level(offers, 0);
		int open = phase.equals("P") ? bid[0] : 0;
		r.tint(s.fluct(open), open).str(phase);
		// 52 weeks, then the 5-, 20- and 250-day highs and lows with their days
		int[] year = highLow(bars, 250);
		int[][] hl = bars.isEmpty() ? new int[0][] : new int[][] {highLow(bars, 5), highLow(bars, 20), year};
		r.i(year[0]).i(bars.isEmpty() ? 0 : year[2]).w(hl.length);
		for (int[] x : hl) {
			r.i(x[0]).str(bars.get(x[1]).date).i(x[2]).str(bars.get(x[3]).date);
		}
		r.tint(s.fluct(bid[0]), bid[0]).tint(s.fluct(offer[0]), offer[0]).w(3);
		for (int k = 0; k < 3; k++) {
			int[] b = level(bids, k), o = level(offers, k);
			r.tint(s.fluct(b[0]), b[0]).i(b[1]).i(0).tint(s.fluct(o[0]), o[0]).i(o[1]).i(0);
		}
		long[] tb = s.total(true), to = s.total(false);
		r.i(tb[0]).i(to[0]).i(0).i(0).i(tb[0] - to[0]);
		r.i(s.accum('B', false)).i(s.accum('B', true)).i(s.accum('S', false)).i(s.accum('S', true));
		Market.Basket industry = m.basket(s.industry);
		StringBuilder rights = new StringBuilder();
		for (Market.Rec x : m.recs("right")) {
			if (x.s("code").equals(s.code)) {
				rights.append(rights.length() > 0 ? "; " : "").append(x.s("name"));
			}
		}
		return r.str(s.market).str(industry != null ? industry.name : "").str(rights.toString()).build();
	}

	private static int[] level(List<int[]> levels, int k) {
		return k < levels.size() ? levels.get(k) : new int[3];
	}

	/** Over the last n bars: {high, index of its bar, low, index of its bar}. */
	private static int[] highLow(List<Market.Bar> bars, int n) {
		int[] x = {0, 0, Integer.MAX_VALUE, 0};
		for (int k = Math.max(0, bars.size() - n); k < bars.size(); k++) {
			Market.Bar b = bars.get(k);
			if (b.high > x[0]) {
				x[0] = (int) b.high;
				x[1] = k;
			}
			if (b.low < x[2]) {
				x[2] = (int) b.low;
				x[3] = k;
			}
		}
		return x;
	}

	/**
	 * DSO301020 (str code at 18, INT ireadcount, [INT status]): the day's trades newest first,
	 * ireadcount from the offset the status names; then BYTE next and INT status (the next offset).
	 */
	static byte[] ticks(Request req, Market m) {
		Market.Stock s = m.stock(req.at(18).str());
		int count = req.i32(), from = req.functionID() == 1 && req.remaining() >= 4 ? Math.max(0, req.i32()) : 0;
		List<Market.Tick> ticks = s == null ? new ArrayList<Market.Tick>() : s.ticks;
		int n = Math.max(0, Math.min(count, ticks.size() - from));
		Reply r = Reply.dso(req).w(n);
		for (int k = ticks.size() - 1 - from; k >= ticks.size() - from - n; k--) {
			int open = ticks.get(0).price, high = 0, low = Integer.MAX_VALUE;
			long vol = 0;
			for (Market.Tick t : ticks.subList(0, k + 1)) {
				high = Math.max(high, t.price);
				low = Math.min(low, t.price);
				vol += t.qty;
			}
			Market.Tick t = ticks.get(k);
			int f = s.fluct(t.price);
			r.str(t.time).tint(f, t.price).tint(f, t.price - s.ref).f(Market.rate(t.price, s.ref)).tint(f, t.qty).i(vol);
			r.tint(s.fluct(open), open).tint(s.fluct(high), high).tint(s.fluct(low), low);
		}
		boolean more = from + n < ticks.size();
		return r.b(more ? 1 : 0).i(more ? from + n : 0).build();
	}

	/**
	 * DSO302030 / DSO302031 (str code at 18, str basedate, INT pricetype, INT ireadcount): the 250-day
	 * high and low, then the daily (or weekly) bars up to basedate, newest first; next is 0 (the
	 * client asks again without a status).
	 */
	static byte[] history(Request req, Market m, boolean weekly) {
		String code = req.at(18).str(), base = req.str();
		req.i32();
		int count = req.i32();
		List<Market.Bar> bars = new ArrayList<Market.Bar>();
		for (Market.Bar b : m.bars(code)) {
			if (base.isEmpty() || b.date.compareTo(base) <= 0) {
				bars.add(b);
			}
		}
		Reply r = Reply.dso(req);
		if (bars.isEmpty()) {
			return r.i(0).str("").i(0).str("").w(0).b(0).build();
		}
		int[] hl = highLow(bars, 250);
		r.i(hl[0]).str(bars.get(hl[1]).date).i(hl[2]).str(bars.get(hl[3]).date);
		// each row: {first bar, last bar} of the day or week, oldest first
		List<int[]> rows = new ArrayList<int[]>();
		for (int k = 0; k < bars.size(); k++) {
			if (weekly && !rows.isEmpty() && week(bars.get(k).date) == week(bars.get(k - 1).date)) {
				rows.get(rows.size() - 1)[1] = k;
			} else {
				rows.add(new int[] {k, k});
			}
		}
		Collections.reverse(rows);
		int n = Math.min(count, rows.size());
		r.w(n);
		for (int k = 0; k < n; k++) {
			int[] row = rows.get(k);
			Market.Bar first = bars.get(row[0]), last = bars.get(row[1]);
			double prev = row[0] > 0 ? bars.get(row[0] - 1).close : first.open, high = 0, low = Double.MAX_VALUE, value = 0;
			long vol = 0;
			for (Market.Bar b : bars.subList(row[0], row[1] + 1)) {
				high = Math.max(high, b.high);
				low = Math.min(low, b.low);
				vol += b.volume;
				value += b.value;
			}
			int close = (int) last.close;
			if (weekly) {
				// the weekly record has no right type: date, then the number of trading days
				r.str(last.date).i(row[1] - row[0] + 1);
			} else {
				r.str("").str(last.date);
			}
			r.tint(Market.fluct(close, prev), close).tint(Market.fluct(close, prev), (int) Math.round(close - prev));
			r.f(Market.rate(close, prev)).i(vol).i(Math.round(value / 1e6));
			r.tint(Market.fluct(first.open, prev), (int) first.open).tint(Market.fluct(high, prev), (int) high);
			r.tint(Market.fluct(low, prev), (int) low).tint(Market.fluct(close, prev), close);
		}
		return r.b(0).build();
	}

	private static long week(String date) {
		LocalDate d = LocalDate.parse(date, Market.YMD);
		return d.get(IsoFields.WEEK_BASED_YEAR) * 100L + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	/**
	 * DSO320010 (str code at 18, INT idate, INT ireadcount, [INT status]): per day, newest first, the
	 * foreigners' net buying, the room left after the day, the close and the foreigners' volumes;
	 * then BYTE next and STR status (the next offset, digits).
	 */
	static byte[] foreign(Request req, Market m) {
		Market.Stock s = m.stock(req.at(18).str());
		req.i32();
		int count = req.i32(), from = req.functionID() == 1 && req.remaining() >= 4 ? Math.max(0, req.i32()) : 0;
		List<Market.Bar> bars = s == null ? new ArrayList<Market.Bar>() : m.bars(s.code);
		int n = Math.max(0, Math.min(count, bars.size() - from));
		Reply r = Reply.dso(req).w(n);
		long room = s == null ? 0 : s.froom;
		for (int k = bars.size() - 1; k >= bars.size() - from - n; k--) {
			Market.Bar b = bars.get(k);
			if (k < bars.size() - from) {
				int close = (int) b.close, prev = k > 0 ? (int) bars.get(k - 1).close : close;
				int f = Market.fluct(close, prev);
				r.str(b.date).i(b.forBuy - b.forSell).f(s.room == 0 ? 0 : 100f * room / s.room).i(room).i(s.room);
				r.tint(f, close).tint(f, close - prev).f(Market.rate(close, prev)).i(b.volume).i(b.forBuy).i(b.forSell);
			}
			// the room before this day
			room += b.forBuy - b.forSell;
		}
		boolean more = from + n < bars.size();
		return r.b(more ? 1 : 0).str(String.valueOf(more ? from + n : 0)).build();
	}

	/** The key of a user's groups: the logged-in user, else the id the request names. */
	private static String owner(Session s, String htsid) {
		return s.user != null ? s.user.id : htsid.toLowerCase();
	}

	/** The user's groups: records of kind "group" (user, no, name, codes), in the order they were saved. */
	static List<Market.Rec> groupsOf(Market m, String user) {
		List<Market.Rec> out = new ArrayList<Market.Rec>();
		for (Market.Rec g : m.recs("group")) {
			if (g.s("user").equals(user)) {
				out.add(g);
			}
		}
		return out;
	}

	private static List<String> codes(Market.Rec g) {
		List<String> out = new ArrayList<String>();
		for (String c : g.s("codes").split(",")) {
			if (!c.isEmpty()) {
				out.add(c);
			}
		}
		return out;
	}

	/** DSO100010 (htsid at 20): INT count, WORD count, groups {STR no, STR name, INT k, WORD 12k+2, k x FIX12}. */
	static byte[] groups(Request req, Session s, Market m) {
		List<Market.Rec> groups = groupsOf(m, owner(s, req.at(18).str()));
		Reply r = Reply.dso(req).i(groups.size()).w(groups.size());
		for (Market.Rec g : groups) {
			List<String> codes = codes(g);
			r.str(g.s("no")).str(g.s("name")).i(codes.size()).w(12 * codes.size() + 2);
			for (String c : codes) {
				r.fixed(c, 12);
			}
		}
		return r.build();
	}

	/**
	 * DSO100011 (htsid at 20, then WORD n and n items {proc 'I'/'D', str no, str name, INT k, WORD
	 * 12k+2, k x FIX12, 00 20}): in order, 'D' deletes the user's group of that number, 'I' replaces
	 * it or adds it at the end. The reply is the bare 20 bytes.
	 */
	static byte[] saveGroups(Request req, Session s, Market m) {
		String user = owner(s, req.at(18).str());
		int n = req.u16();
		List<Market.Rec> all = m.recs.get("group");
		if (all == null) {
			m.recs.put("group", all = new ArrayList<Market.Rec>());
		}
		for (int k = 0; k < n && req.remaining() > 0; k++) {
			char proc = (char) req.u8();
			String no = req.str(), name = req.str();
			req.i32();
			int size = (req.u16() - 2) / 12;
			List<String> codes = new ArrayList<String>();
			for (int j = 0; j < size; j++) {
				String c = req.fixed(12);
				if (!c.isEmpty()) {
					codes.add(c);
				}
			}
			req.pos += 2;
			Market.Rec g = null;
			for (Market.Rec x : groupsOf(m, user)) {
				g = x.s("no").equals(no) ? x : g;
			}
			if (proc == 'D') {
				all.remove(g);
			} else if (proc == 'I') {
				if (g == null) {
					all.add(g = new Market.Rec("group").put("user", user).put("no", no));
				}
				g.put("name", name).put("codes", String.join(",", codes));
			}
		}
		return Reply.dso(req).build();
	}

	/**
	 * DSO100012 (k x FIX12 codes at 20, 00 20, INT idatakey; k = (size - 26) / 12): WORD n, then per
	 * known code its quote: STR code, TINT last, change, FLOAT rate, volume, money (million VND), best
	 * bid/offer, open/high/low, foreign buy/sell, book totals and the three best levels.
	 */
	static byte[] quotes(Request req, Market m) {
		int k = (req.data.length - 26) / 12;
		req.at(20);
		List<Market.Stock> stocks = new ArrayList<Market.Stock>();
		for (int j = 0; j < k; j++) {
			Market.Stock s = m.stock(req.fixed(12));
			if (s != null) {
				stocks.add(s);
			}
		}
		Reply r = Reply.dso(req).w(stocks.size());
		for (Market.Stock s : stocks) {
			int last = s.last();
			List<int[]> bids = s.levels(true, 3), offers = s.levels(false, 3);
			long[] tb = s.total(true), to = s.total(false);
			r.str(s.code).tint(s.fluct(last), last).tint(s.fluct(last), change(s, last)).f(Market.rate(last, s.ref));
			r.i(s.volume()).i(Math.round(s.value() / 1e6)).i(level(bids, 0)[0]).i(level(bids, 0)[1]);
			r.i(level(offers, 0)[0]).i(level(offers, 0)[1]);
			for (int p : new int[] {s.open(), s.high(), s.low()}) {
				r.tint(s.fluct(p), p);
			}
			r.i(s.forBuy).i(s.forSell).i(to[0]).i(tb[0]).i(to[1]).i(tb[1]);
			for (int j = 0; j < 3; j++) {
				int[] b = level(bids, j), o = level(offers, j);
				r.tint(s.fluct(b[0]), b[0]).i(b[1]).tint(s.fluct(o[0]), o[0]).i(o[1]);
			}
		}
		return r.build();
	}
}
