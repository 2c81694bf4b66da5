package tradeserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the trading server that can't be had here: market information services
 * (index snapshot, stock board).
 */
public class MarketServices {
	/** Rows a page of the board (the sample market has two stocks a market, so the paging shows). */
	static final int BOARD_PAGE = 1;
	/** Market type of the board request to the stocks' market. */
	private static final String[] BOARD_MARKETS = {null, "HOSE", "HNX", null, "UPCOM"};

	public static void register(Registry r, final Market m) {
		r.put(380, 10, (req, s) -> index(req, m));
		r.put(110, 10, (req, s) -> board(req, m));
	}

	/**
	 * DSO110010 (20 WORD market type, then str language, str index code, [str status]): the stocks
	 * of the market that are in the index, in board order, BOARD_PAGE at a time from the row the
	 * status names; then INT next (1: more rows) and the next page's status.
	 */
	static byte[] board(Request req, Market m) {
		int type = req.at(20).u16();
		req.str();
		Market.Basket b = m.basket(req.str());
		String status = req.str();
		String market = type < BOARD_MARKETS.length ? BOARD_MARKETS[type] : null;
		List<Market.Stock> rows = new ArrayList<Market.Stock>();
		for (Market.Stock s : m.stocks.values()) {
			if (s.market.equals(market) && (b == null || b.members.contains(s))) {
				rows.add(s);
			}
		}
		int from = status.matches("\\d+") ? Math.min(Integer.parseInt(status), rows.size()) : 0;
		int to = Math.min(from + BOARD_PAGE, rows.size());
		Reply r = Reply.dso(req).w(to - from);
		for (Market.Stock s : rows.subList(from, to)) {
			boardRow(r, m, s, b);
		}
		return r.i(to < rows.size() ? 1 : 0).str(to < rows.size() ? String.valueOf(to) : "").build();
	}

	/** One board row: the stock's quote, best three levels, put-through volume and weight in the index. */
	private static void boardRow(Reply r, Market m, Market.Stock s, Market.Basket b) {
		long vol = s.volume(), pt = 0, ceilQty = 0;
		int last = s.last(), avg = vol == 0 ? 0 : (int) Math.round(s.value() / vol);
		for (Market.Rec deal : m.recs("pt")) {
			pt += deal.s("kind").equals("deal") && deal.s("code").equals(s.code) ? deal.l("qty") : 0;
		}
		r.str(s.code).tint(1, s.ceil).tint(4, s.floor).i(s.ref);
		for (int p : new int[] {avg, s.open(), s.high(), s.low(), last}) {
			r.tint(s.fluct(p), p);
		}
		r.tint(s.fluct(last), last == 0 ? 0 : last - s.ref).f(Market.rate(last, s.ref));
		r.i(s.ticks.isEmpty() ? 0 : s.ticks.get(s.ticks.size() - 1).qty).i(vol).i(pt).i(vol + pt);
		List<int[]> bids = s.levels(true, 3), offers = s.levels(false, 3);
		for (int k = 0; k < 3; k++) {
			int[] bid = k < bids.size() ? bids.get(k) : new int[3], offer = k < offers.size() ? offers.get(k) : new int[3];
			r.tint(s.fluct(bid[0]), bid[0]).i(bid[1]).tint(s.fluct(offer[0]), offer[0]).i(offer[1]);
			ceilQty += bid[0] == s.ceil ? bid[1] : 0;
		}
		r.i(s.accum('B', false)).i(s.accum('B', true)).i(s.accum('S', false)).i(s.accum('S', true));
		int open = m.phase().equals("P") && !bids.isEmpty() ? bids.get(0)[0] : 0;
		r.tint(s.fluct(open), open).str(m.phase()).i(s.forBuy).i(s.forSell).i(0);
		double cap = 0;
		for (Market.Stock x : b != null ? b.members : new ArrayList<Market.Stock>()) {
			cap += (double) x.shares * x.price();
		}
		r.d(ceilQty).d(cap == 0 ? 0 : 100.0 * s.shares * s.price() / cap).i(0);
	}

	/**
	 * DSO380010 (code at 20, to 00 20): an index's or industry's snapshot, computed from its members'
	 * trades of the day. An unknown code gets the error form (flag at 18, then the message).
	 */
	static byte[] index(Request req, Market m) {
		String code = req.at(18).str();
		Market.Basket b = m.basket(code);
		if (b == null) {
			return Reply.to(req).b(0).b(0).w(0x0101).str("No index " + code).build();
		}
		Market.BasketDay d = m.day(b);
		List<Market.Bar> bars = m.bars(code);
		long prior = 0;
		for (Market.Bar bar : bars) {
			prior = bar.date.equals(m.today) ? prior : bar.volume;
		}
		Reply r = Reply.dso(req).tfloat(Market.fluct(d.last, b.ref), (float) d.last).f((float) (d.last - b.ref));
		r.f(Market.rate(d.last, b.ref)).i(d.volume).i(prior).i(Math.round(d.value / 1e6));
		for (double v : new double[] {d.open, d.high, d.low}) {
			r.tfloat(Market.fluct(v, b.ref), (float) v);
		}
		for (int c : d.counts) {
			r.i(c);
		}
		for (int k = 0; k < 3; k++) {
			double v = d.sessLast[k];
			r.tfloat(Market.fluct(v, b.ref), (float) v).f((float) (v - b.ref)).f(Market.rate(v, b.ref));
			r.i(d.sessVol[k]).i(Math.round(d.sessValue[k] / 1e6));
		}
		return r.str(m.today).str(d.time.isEmpty() ? m.now() : d.time).build();
	}
}
