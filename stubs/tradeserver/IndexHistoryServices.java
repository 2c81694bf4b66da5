package tradeserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the trading server that can't be had here: an index's (or stock's) history,
 * DSO380020 daily, DSO380021 weekly, DSO380022 monthly, paged, with the 250-day high and low.
 */
public class IndexHistoryServices {
	public static void register(Registry r, final Market m) {
		for (int k = 20; k <= 22; k++) {
			final int period = k - 19;
			r.put(380, k, (req, s) -> history(req, m, period));
		}
	}

	/**
	 * Request: the code at 18 (to 00 20), WORD, FIX8 basedate, 00 20, INT ireadcount, [INT status:
	 * rows sent before]. Reply: FLOAT high_250, WORD 8, FIX8 its day, FLOAT low_250, WORD 8, FIX8
	 * its day, WORD N, WORD 8, the rows up to basedate newest first (WORD 8 between rows), BYTE
	 * next, INT status. Daily row: FIX8 date, TFLOAT last, FLOAT change, FLOAT rate, INT volume,
	 * INT money (million VND), TFLOAT open, high, low; weekly and monthly: FIX8 date, INT days,
	 * change, rate, volume, money, open, high, low, last. Change is against the period before.
	 */
	static byte[] history(Request req, Market m, int period) {
		String code = req.at(18).str();
		req.u16();
		String base = req.fixed(8);
		req.pos += 2;
		int count = req.i32();
		int offset = req.functionID() == 1 && req.remaining() >= 4 ? req.i32() : 0;
		List<Market.Bar> days = new ArrayList<Market.Bar>();
		for (Market.Bar d : m.bars(code)) {
			if (d.date.compareTo(base) <= 0) {
				days.add(d);
			}
		}
		Market.Bar high = null, low = null;
		for (Market.Bar d : days.subList(Math.max(0, days.size() - 250), days.size())) {
			high = high == null || d.high > high.high ? d : high;
			low = low == null || d.low < low.low ? d : low;
		}
		List<ChartServices.Span> spans = ChartServices.spans(days, period);
		int rows = Math.max(0, Math.min(count, spans.size() - offset));
		Reply r = Reply.dso(req).f(high == null ? 0 : (float) high.high).w(8).fixed(high == null ? "" : high.date, 8);
		r.f(low == null ? 0 : (float) low.low).w(8).fixed(low == null ? "" : low.date, 8).w(rows).w(8);
		for (int i = 0; i < rows; i++) {
			int k = spans.size() - 1 - offset - i;
			ChartServices.Span p = spans.get(k);
			double prev = k > 0 ? spans.get(k - 1).close : p.close;
			int f = Market.fluct(p.close, prev);
			if (i > 0) {
				r.w(8);
			}
			r.fixed(p.date, 8);
			if (period == 1) {
				r.tfloat(f, (float) p.close);
			} else {
				r.i(p.days);
			}
			r.f((float) (p.close - prev)).f(Market.rate(p.close, prev)).i(p.volume).i(Math.round(p.value / 1e6));
			for (double v : new double[] {p.open, p.high, p.low}) {
				r.tfloat(Market.fluct(v, prev), (float) v);
			}
			if (period != 1) {
				r.tfloat(f, (float) p.close);
			}
		}
		return r.b(offset + rows < spans.size() ? 1 : 0).i(offset + rows).build();
	}
}
