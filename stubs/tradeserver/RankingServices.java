package tradeserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

/**
 * Replacement of the trading server that can't be had here: the rankings (DSO310010-310070,
 * 320020) and market information lists (DSO330010-330030, 340010/340020), computed from the
 * stocks' daily bars, today's trades and book, foreign figures, listings, rights and put-through
 * records. Market filter everywhere: 0 HOSE, 1 HNX, 2 UPCOM, anything else all. Ranked lists are
 * paged: the status is the offset of the next row.
 */
public class RankingServices {
	/** Longest code + name of a 310010-310050 record: the client decodes each one from a fixed slice. */
	static final int SLICE_TEXT = 45;
	private static final String[] MARKETS = {"HOSE", "HNX", "UPCOM"};

	public static void register(Registry r, final Market m) {
		r.put(310, 10, (req, s) -> topMovers(req, m));
		r.put(310, 20, (req, s) -> mostActive(req, m));
		r.put(310, 30, (req, s) -> limitStreaks(req, m));
		r.put(310, 40, (req, s) -> newHighLow(req, m));
		r.put(310, 50, (req, s) -> volumeSurge(req, m));
		r.put(310, 60, (req, s) -> turnover(req, m));
		r.put(310, 70, (req, s) -> fromOpen(req, m));
		r.put(320, 20, (req, s) -> foreign(req, m));
		r.put(330, 10, (req, s) -> newListings(req, m));
		r.put(330, 20, (req, s) -> rights(req, m));
		r.put(330, 30, (req, s) -> increases(req, m));
		r.put(340, 10, (req, s) -> putThrough(req, m, "ad"));
		r.put(340, 20, (req, s) -> putThrough(req, m, "deal"));
	}

	/** Writes one row of a list; seq is its rank from 1. */
	interface RowWriter<T> {
		void write(Reply r, T row, int seq);
	}

	/** Writes a page: the count word, rows [from, to) of all, the next byte; returns the status (offset after it). */
	private static <T> int page(Reply r, List<T> all, int from, int count, RowWriter<T> w) {
		int to = Math.min(all.size(), from + Math.max(count, 0));
		from = Math.max(0, Math.min(from, to));
		r.w(to - from);
		for (int k = from; k < to; k++) {
			w.write(r, all.get(k), k + 1);
		}
		r.b(to < all.size() ? 1 : 0);
		return to;
	}

	/** The status of a continuation (the trailing INT), else 0. */
	private static int from(Request req) {
		return req.remaining() >= 4 ? req.i32() : 0;
	}

	/** The stocks of a market, in the data file's order. */
	static List<Market.Stock> stocks(Market m, int market) {
		List<Market.Stock> out = new ArrayList<Market.Stock>();
		for (Market.Stock s : m.stocks.values()) {
			if (market < 0 || market >= MARKETS.length || MARKETS[market].equals(s.market)) {
				out.add(s);
			}
		}
		return out;
	}

	/** Sorts by a key, largest first (desc) or smallest first, then by code. */
	private static <T> void sort(List<T> list, ToDoubleFunction<T> key, boolean desc, Function<T, String> code) {
		Comparator<T> c = Comparator.comparingDouble(key);
		list.sort((desc ? c.reversed() : c).thenComparing(code));
	}

	/** A 310xxx record's start: seq, code, name (cut to fit the slice), then today's last, change, rate and volume. */
	private static Reply head(Reply r, Market.Stock s, int seq) {
		return head(r, s, seq, s.volume());
	}

	/** As head, with the volume of another day. */
	private static Reply head(Reply r, Market.Stock s, int seq, long volume) {
		String name = s.name.length() + s.code.length() > SLICE_TEXT ? s.name.substring(0, Math.max(0, SLICE_TEXT - s.code.length())) : s.name;
		return quote(r.i(seq).str(s.code).str(name), s, volume);
	}

	/** Today's last (the reference before the first trade), change, change rate and volume. */
	private static Reply quote(Reply r, Market.Stock s) {
		return quote(r, s, s.volume());
	}

	private static Reply quote(Reply r, Market.Stock s, long volume) {
		int p = s.price();
		return r.tint(s.fluct(p), p).tint(s.fluct(p), p - s.ref).f(Market.rate(p, s.ref)).i(volume);
	}

	/** The previous days' bars, oldest first, at most n of them (the latest). */
	private static List<Market.Bar> prior(Market.Stock s, int n) {
		return s.bars.subList(Math.max(0, s.bars.size() - n), s.bars.size());
	}

	/** Turnover ratio in percent of the listed shares. */
	private static float ratio(long volume, Market.Stock s) {
		return s.shares == 0 ? 0 : 100f * volume / s.shares;
	}

	/**
	 * DSO310010 (WORD market, INT udtype 0 up 1 down, str fromdate, str todate, INT ireadcount, [INT
	 * status]): each stock's close on the last trading day up to each date (today's bar once it
	 * traded); risers by rise rate, or fallers by fall rate. Trailer: the two trading days used.
	 */
	static byte[] topMovers(Request req, Market m) {
		int market = req.at(20).u16(), down = req.i32();
		String fromDate = req.str(), toDate = req.str();
		int count = req.i32(), from = from(req);
		String base0 = "", base1 = "";
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Market.Stock s : stocks(m, market)) {
			Market.Bar a = null, b = null;
			for (Market.Bar bar : m.bars(s.code)) {
				a = bar.date.compareTo(fromDate) <= 0 ? bar : a;
				b = bar.date.compareTo(toDate) <= 0 ? bar : b;
			}
			if (a == null || b == null) {
				continue;
			}
			base0 = a.date.compareTo(base0) > 0 ? a.date : base0;
			base1 = b.date.compareTo(base1) > 0 ? b.date : base1;
			int start = (int) Math.round(a.close), end = (int) Math.round(b.close);
			if (down == 0 ? end > start : end < start) {
				rows.add(new Object[] {s, start, end});
			}
		}
		sort(rows, x -> Market.rate((Integer) x[2], (Integer) x[1]), down == 0, x -> ((Market.Stock) x[0]).code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, row, seq) -> {
			Market.Stock s = (Market.Stock) row[0];
			int start = (Integer) row[1], end = (Integer) row[2];
			head(x, s, seq).f(Market.rate(end, start)).tint(s.fluct(end), end - start).i(start).i(end);
		});
		return r.str(base0).str(base1).i(status).build();
	}

	/**
	 * DSO310020 (WORD market, INT daytype 0 today 1 prior day, INT sorttype 0 volume 1 value 2
	 * turnover ratio, INT ireadcount, [INT status]): stocks that traded that day, largest first;
	 * prev* are the day before's figures. Money in million VND.
	 */
	static byte[] mostActive(Request req, Market m) {
		int market = req.at(20).u16(), day = req.i32(), by = req.i32(), count = req.i32(), from = from(req);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Market.Stock s : stocks(m, market)) {
			List<Market.Bar> bars = m.bars(s.code);
			if (!s.ticks.isEmpty() && day == 1) {
				bars = bars.subList(0, bars.size() - 1);
			} else if (s.ticks.isEmpty() && day == 0) {
				continue;
			}
			int n = bars.size();
			if (n > 0 && bars.get(n - 1).volume > 0) {
				rows.add(new Object[] {s, bars.get(n - 1), n > 1 ? bars.get(n - 2) : new Market.Bar()});
			}
		}
		sort(rows, x -> {
			Market.Bar d = (Market.Bar) x[1];
			return by == 1 ? d.value : by == 2 ? ratio(d.volume, (Market.Stock) x[0]) : d.volume;
		}, true, x -> ((Market.Stock) x[0]).code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, row, seq) -> {
			Market.Stock s = (Market.Stock) row[0];
			Market.Bar d = (Market.Bar) row[1], p = (Market.Bar) row[2];
			head(x, s, seq, d.volume).i(Math.round(d.value / 1e6)).f(ratio(d.volume, s));
			x.i(p.volume).i(Math.round(p.value / 1e6)).f(ratio(p.volume, s));
		});
		return r.i(status).build();
	}

	/** Ceiling (up) or floor of a day whose reference is ref: the market's band cut inward to its price step. */
	static int limit(Market.Stock s, double ref, boolean up) {
		double band = s.market.equals("HOSE") ? 0.07 : s.market.equals("HNX") ? 0.10 : 0.15;
		double p = ref * (1 + (up ? band : -band));
		int step = !s.market.equals("HOSE") ? 100 : p < 10000 ? 10 : p < 50000 ? 50 : 100;
		return (int) (up ? Math.floor(p / step + 1e-9) * step : Math.ceil(p / step - 1e-9) * step);
	}

	/** Days in a row, today first, the stock closed at its ceiling (or floor); 0 if it has not traded today. */
	static int streak(Market.Stock s, boolean ceiling) {
		if (s.ticks.isEmpty() || s.last() != (ceiling ? s.ceil : s.floor)) {
			return 0;
		}
		int n = 1;
		for (int k = s.bars.size() - 1; k >= 1; k--, n++) {
			if (Math.round(s.bars.get(k).close) != limit(s, s.bars.get(k - 1).close, ceiling)) {
				break;
			}
		}
		return n;
	}

	/**
	 * DSO310030 (WORD market, INT cftype 0 ceiling 1 floor 2/3 the same for two days or more, INT
	 * ireadcount, [INT status]): stocks at the limit today, longest streak first; with the best
	 * offer and bid and the turnover ratio.
	 */
	static byte[] limitStreaks(Request req, Market m) {
		int market = req.at(20).u16(), type = req.i32(), count = req.i32(), from = from(req);
		boolean ceiling = type % 2 == 0;
		List<Market.Stock> rows = new ArrayList<Market.Stock>();
		for (Market.Stock s : stocks(m, market)) {
			if (streak(s, ceiling) >= (type < 2 ? 1 : 2)) {
				rows.add(s);
			}
		}
		sort(rows, s -> streak(s, ceiling), true, s -> s.code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, s, seq) -> {
			List<int[]> offer = s.levels(false, 1), bid = s.levels(true, 1);
			int[] o = offer.isEmpty() ? new int[3] : offer.get(0), b = bid.isEmpty() ? new int[3] : bid.get(0);
			head(x, s, seq).i(o[0]).i(o[1]).i(b[0]).i(b[1]).f(ratio(s.volume(), s)).i(streak(s, ceiling));
		});
		return r.i(status).build();
	}

	/**
	 * DSO310040 (WORD market, INT highlowtype 0 high 1 low, INT daytype 0 5 days 1 20 2 250, INT
	 * ireadcount, [INT status]): stocks whose high (low) today passed the highest high (lowest low)
	 * of that many previous days; furthest past it first. The old extreme's date is its latest day.
	 */
	static byte[] newHighLow(Request req, Market m) {
		int market = req.at(20).u16(), low = req.i32(), day = req.i32(), count = req.i32(), from = from(req);
		int days = day == 1 ? 20 : day == 2 ? 250 : 5;
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Market.Stock s : stocks(m, market)) {
			Market.Bar old = null;
			for (Market.Bar b : prior(s, days)) {
				if (old == null || (low == 0 ? b.high >= old.high : b.low <= old.low)) {
					old = b;
				}
			}
			int now = low == 0 ? s.high() : s.low();
			if (s.ticks.isEmpty() || old == null) {
				continue;
			}
			int before = (int) Math.round(low == 0 ? old.high : old.low);
			if (low == 0 ? now > before : now < before) {
				rows.add(new Object[] {s, now, before, old.date});
			}
		}
		sort(rows, x -> Math.abs(Market.rate((Integer) x[1], (Integer) x[2])), true, x -> ((Market.Stock) x[0]).code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, row, seq) ->
				head(x, (Market.Stock) row[0], seq).i((Integer) row[1]).str(m.today).i((Integer) row[2]).str((String) row[3]));
		return r.i(status).build();
	}

	/**
	 * DSO310050 (WORD market, INT udtype 0 rise 1 fall, INT daytype 0 prior day, 1-6 5/10/20/60/
	 * 120/250 days, INT ireadcount, [INT status]): today's volume against the average of that many
	 * previous days, biggest rise (fall) first; with the 250-day high and low.
	 */
	static byte[] volumeSurge(Request req, Market m) {
		int market = req.at(20).u16(), fall = req.i32(), day = req.i32(), count = req.i32(), from = from(req);
		int days = new int[] {1, 5, 10, 20, 60, 120, 250}[Math.max(0, Math.min(6, day))];
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Market.Stock s : stocks(m, market)) {
			long sum = 0;
			List<Market.Bar> bars = prior(s, days);
			for (Market.Bar b : bars) {
				sum += b.volume;
			}
			long avg = bars.isEmpty() ? 0 : Math.round((double) sum / bars.size());
			float rate = avg == 0 ? 0 : 100f * (s.volume() - avg) / avg;
			if (fall == 0 ? rate > 0 : rate < 0) {
				rows.add(new Object[] {s, rate, avg});
			}
		}
		sort(rows, x -> (Float) x[1], fall == 0, x -> ((Market.Stock) x[0]).code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, row, seq) -> {
			Market.Stock s = (Market.Stock) row[0];
			double hi = 0, lo = 0;
			List<Market.Bar> year = m.bars(s.code);
			for (Market.Bar b : year.subList(Math.max(0, year.size() - 250), year.size())) {
				hi = Math.max(hi, b.high);
				lo = lo == 0 ? b.low : Math.min(lo, b.low);
			}
			head(x, s, seq).f((Float) row[1]).f(ratio(s.volume(), s)).i((Long) row[2]).i(Math.round(hi)).i(Math.round(lo));
		});
		return r.i(status).build();
	}

	/**
	 * DSO310060 (WORD market, INT daytype 0 today, 1-5 2/3/5/10/20 days, INT ireadcount, [INT
	 * status]): the volume of today and the previous days of the window against the listed shares,
	 * highest first.
	 */
	static byte[] turnover(Request req, Market m) {
		int market = req.at(20).u16(), day = req.i32(), count = req.i32(), from = from(req);
		int days = new int[] {1, 2, 3, 5, 10, 20}[Math.max(0, Math.min(5, day))];
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Market.Stock s : stocks(m, market)) {
			long sum = s.volume();
			for (Market.Bar b : prior(s, days - 1)) {
				sum += b.volume;
			}
			if (sum > 0) {
				rows.add(new Object[] {s, sum});
			}
		}
		sort(rows, x -> ratio((Long) x[1], (Market.Stock) x[0]), true, x -> ((Market.Stock) x[0]).code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, row, seq) -> {
			Market.Stock s = (Market.Stock) row[0];
			List<int[]> offer = s.levels(false, 1), bid = s.levels(true, 1);
			head(x, s, seq).i(Math.round(s.value() / 1e6)).i(offer.isEmpty() ? 0 : offer.get(0)[0]).i(bid.isEmpty() ? 0 : bid.get(0)[0]);
			x.i((Long) row[1]).f(ratio((Long) row[1], s));
		});
		return r.i(status).build();
	}

	/**
	 * DSO310070 (WORD market, INT udtype 0 up 1 down, INT ireadcount, [INT status]): stocks that
	 * traded today by their last price against the open, biggest rise (fall) first; with the
	 * previous day's close and volume.
	 */
	static byte[] fromOpen(Request req, Market m) {
		int market = req.at(20).u16(), down = req.i32(), count = req.i32(), from = from(req);
		List<Market.Stock> rows = new ArrayList<Market.Stock>();
		for (Market.Stock s : stocks(m, market)) {
			if (!s.ticks.isEmpty() && (down == 0 ? s.last() > s.open() : s.last() < s.open())) {
				rows.add(s);
			}
		}
		sort(rows, s -> Market.rate(s.last(), s.open()), down == 0, s -> s.code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, s, seq) -> {
			Market.Bar prev = s.bars.isEmpty() ? new Market.Bar() : s.bars.get(s.bars.size() - 1);
			head(x, s, seq).i(s.open()).i(s.last() - s.open()).f(Market.rate(s.last(), s.open()));
			x.i(Math.round(prev.close)).i(prev.volume);
		});
		return r.i(status).build();
	}

	/**
	 * DSO320020 (WORD market, INT bstype 0 buy 1 sell, INT ireadcount, [INT status]): stocks the
	 * foreigners bought (sold) today, largest volume first; with the net change of their holding
	 * and the room left (also in percent of the whole room).
	 */
	static byte[] foreign(Request req, Market m) {
		int market = req.at(20).u16(), sell = req.i32(), count = req.i32(), from = from(req);
		List<Market.Stock> rows = new ArrayList<Market.Stock>();
		for (Market.Stock s : stocks(m, market)) {
			if ((sell == 0 ? s.forBuy : s.forSell) > 0) {
				rows.add(s);
			}
		}
		sort(rows, s -> sell == 0 ? s.forBuy : s.forSell, true, s -> s.code);
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, s, seq) -> {
			quote(x.str(s.code).str(s.name), s).i(s.forBuy - s.forSell).f(s.room == 0 ? 0 : 100f * s.froom / s.room);
			x.i(s.froom).i(s.room).i(s.forBuy).i(s.forSell);
		});
		return r.i(status).build();
	}

	/**
	 * DSO330010 (WORD market, INT ireadcount, [INT status]): stocks listed within the last year,
	 * newest first.
	 */
	static byte[] newListings(Request req, Market m) {
		int market = req.at(20).u16(), count = req.i32(), from = from(req);
		String since = LocalDate.parse(m.today, Market.YMD).minusYears(1).format(Market.YMD);
		List<Market.Stock> rows = new ArrayList<Market.Stock>();
		for (Market.Stock s : stocks(m, market)) {
			if (s.listed.compareTo(since) >= 0) {
				rows.add(s);
			}
		}
		rows.sort(Comparator.comparing((Market.Stock s) -> s.listed).reversed().thenComparing(s -> s.code));
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, s, seq) -> quote(x.str(s.listed).str(s.code).str(s.name).str(s.name).str(s.market), s));
		return r.i(status).build();
	}

	/** New shares per 100 held of a "held:new" ratio, e.g. 5:1 gives 20. */
	static double allotment(String ratio) {
		String[] p = ratio.split(":");
		return p.length < 2 ? 0 : 100.0 * Double.parseDouble(p[1]) / Double.parseDouble(p[0]);
	}

	/** A number as text without a needless ".0" (20, 12.5). */
	private static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	/** The stock's latest right of a kind, or an empty record. */
	private static Market.Rec right(Market m, String code, String kind) {
		Market.Rec found = new Market.Rec("right");
		for (Market.Rec r : m.recs("right")) {
			if (r.s("code").equals(code) && r.s("kind").equals(kind) && r.s("base").compareTo(found.s("base")) >= 0) {
				found = r;
			}
		}
		return found;
	}

	/**
	 * DSO330020 (str code at 18): the stock's latest rights issue (with consideration: allotment
	 * per 100 held, issue price in % of par, subscription and transfer periods, listing day), bonus
	 * issue (without consideration; fractions paid at today's reference price) and dividends (stock
	 * and cash; base rate = both in % of par). Empty texts and 0 where the stock has none.
	 */
	static byte[] rights(Request req, Market m) {
		String code = req.at(18).str();
		Market.Stock s = m.stock(code);
		int par = s == null || s.par == 0 ? 10000 : s.par, ref = s == null ? 0 : s.ref;
		Market.Rec a = right(m, code, "rights"), b = right(m, code, "bonus"), st = right(m, code, "stock"), c = right(m, code, "cash");
		Reply r = Reply.dso(req);
		r.str(a.s("base")).str(a.s("ratio").isEmpty() ? "" : num(allotment(a.s("ratio")))).str(a.s("base").isEmpty() ? "" : num(100.0 * a.i("price") / par));
		r.i(a.i("price")).str(period(a.s("from"), a.s("to"))).str(period(a.s("from"), a.s("transfer"))).str(a.s("listing"));
		r.str(b.s("base")).str(b.s("ratio").isEmpty() ? "" : num(allotment(b.s("ratio")))).str(b.s("base").isEmpty() ? "" : "0");
		r.i(b.s("base").isEmpty() ? 0 : ref).str(b.s("pay")).str(b.s("pay"));
		double stock = st.s("ratio").isEmpty() ? 0 : allotment(st.s("ratio"));
		String base = st.s("base").compareTo(c.s("base")) >= 0 ? st.s("base") : c.s("base");
		r.str(base).str(base.isEmpty() ? "" : num(stock + 100.0 * c.d("value") / par));
		r.str(st.s("ratio").isEmpty() ? "" : num(stock) + "%").str(c.s("rate"));
		r.i(st.s("base").isEmpty() ? 0 : ref).str(st.s("pay")).str(c.s("pay")).str(st.s("pay"));
		return r.build();
	}

	private static String period(String from, String to) {
		return from.isEmpty() ? "" : from + "-" + to;
	}

	/**
	 * DSO330030 (str code at 18, INT market, INT kind 0 with consideration (rights) 1 without
	 * (bonus) 2 both, INT sort 0 base date 1 code 2 allotment rate, INT ireadcnt): the searched
	 * stock's scheduled increases in that market; one page only (next 0, no status).
	 */
	static byte[] increases(Request req, Market m) {
		String code = req.at(18).str();
		int market = req.i32(), kind = req.i32(), sort = req.i32(), count = req.i32();
		List<Market.Rec> rows = new ArrayList<Market.Rec>();
		List<Market.Stock> in = stocks(m, market);
		for (Market.Rec x : m.recs("right")) {
			String k = x.s("kind");
			boolean fits = kind == 0 ? k.equals("rights") : kind == 1 ? k.equals("bonus") : k.equals("rights") || k.equals("bonus");
			if (fits && x.s("code").equals(code) && in.contains(m.stock(code))) {
				rows.add(x);
			}
		}
		if (sort == 2) {
			rows.sort(Comparator.comparingDouble((Market.Rec x) -> allotment(x.s("ratio"))).reversed().thenComparing(x -> x.s("code")));
		} else {
			rows.sort(Comparator.comparing((Market.Rec x) -> sort == 1 ? x.s("code") : x.s("base")).thenComparing(x -> x.s("base")));
		}
		Reply r = Reply.dso(req);
		page(r, rows, 0, count, (x, row, seq) -> {
			Market.Stock s = m.stock(row.s("code"));
			int p = s.price();
			x.str(s.code).str(s.name).tint(s.fluct(p), p).tint(s.fluct(p), p - s.ref).str(row.s("name")).tint(s.fluct(row.i("price")), row.i("price"));
			x.str(row.s("base")).f((float) allotment(row.s("ratio"))).str(row.s("from")).str(row.s("to"));
			x.str(row.s("listing").isEmpty() ? row.s("pay") : row.s("listing"));
		});
		return r.build();
	}

	/**
	 * DSO340010 / DSO340020 (WORD market, INT ireadcount, [INT status]): today's put-through
	 * advertisements or deals of the market's stocks, latest first; an advertisement carries its
	 * day (the client shows it as a date), a deal its time.
	 */
	static byte[] putThrough(Request req, Market m, String kind) {
		int market = req.at(20).u16(), count = req.i32(), from = from(req);
		List<Market.Stock> in = stocks(m, market);
		List<Market.Rec> rows = new ArrayList<Market.Rec>();
		for (Market.Rec x : m.recs("pt")) {
			if (x.s("kind").equals(kind) && in.contains(m.stock(x.s("code")))) {
				rows.add(x);
			}
		}
		rows.sort(Comparator.comparing((Market.Rec x) -> x.s("time")).reversed().thenComparing(x -> x.s("code")));
		Reply r = Reply.dso(req);
		int status = page(r, rows, from, count, (x, row, seq) -> {
			x.str(kind.equals("ad") ? m.today : row.s("time")).str(row.s("code")).str(m.stock(row.s("code")).name);
			if (kind.equals("ad")) {
				x.i(row.i("qty")).i(row.i("price")).i(row.i("firm")).i(row.i("trader")).str(row.s("side")).str(row.s("board"));
				x.str(row.s("flag")).str(row.s("contact"));
			} else {
				x.i(row.i("confirm")).i(row.i("qty")).i(row.i("price")).str(row.s("board")).str(row.s("flag"));
			}
		});
		return r.i(status).build();
	}
}
