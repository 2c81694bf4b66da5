package tradeserver;

import java.util.List;

/**
 * Replacement of the trading server that can't be had here: market information services
 * (index snapshot, and later the board, rankings and market lists).
 */
public class MarketServices {
	public static void register(Registry r, final Market m) {
		r.put(380, 10, (req, s) -> index(req, m));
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
