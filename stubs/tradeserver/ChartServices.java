package tradeserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the trading server that can't be had here: chart bars, DSO410001 daily,
 * DSO410002 weekly and DSO410003 monthly, the last two aggregated from the daily bars.
 */
public class ChartServices {
	public static void register(Registry r, final Market m) {
		for (int k = 1; k <= 3; k++) {
			final int period = k;
			r.put(410, k, (req, s) -> chart(req, m, period));
		}
	}

	/** One bar of a period, dated its last day, with the number of days it spans. */
	static class Span extends Market.Bar {
		int days;
	}

	/**
	 * Daily bars (oldest first) grouped by period, 1 day, 2 week (from Monday), 3 calendar month:
	 * the first open, the highest high, the lowest low, the last close, the summed volume and value.
	 */
	static List<Span> spans(List<Market.Bar> days, int period) {
		List<Span> out = new ArrayList<Span>();
		String key = null;
		for (Market.Bar d : days) {
			String k = period == 1 ? d.date
					: period == 2 ? LocalDate.parse(d.date, Market.YMD).with(DayOfWeek.MONDAY).toString() : d.date.substring(0, 6);
			Span p = out.isEmpty() || !k.equals(key) ? null : out.get(out.size() - 1);
			if (p == null) {
				p = new Span();
				p.open = d.open;
				p.high = d.high;
				p.low = d.low;
				out.add(p);
				key = k;
			}
			p.date = d.date;
			p.high = Math.max(p.high, d.high);
			p.low = Math.min(p.low, d.low);
			p.close = d.close;
			p.volume += d.volume;
			p.value += d.value;
			p.days++;
		}
		return out;
	}

	/**
	 * DSO410001/2/3: clas (2) at 20, 4 fixed bytes, the code up to the last 16 bytes, then INT
	 * startdate, enddate, ireadcount, charttype. Reply: WORD record count at 20, then from 22 the
	 * bars up to enddate, newest first, at most ireadcount: INT date, open, high, low, last, volume,
	 * money (million VND) [, INT rgttype, FLOAT rgtrate for daily bars]. An index's prices go in
	 * hundredths of a point, a stock's in VND.
	 */
	static byte[] chart(Request req, Market m, int period) {
		int n = req.data.length;
		String code = req.at(26).fixed(n - 16 - 26);
		int start = req.at(n - 16).i32(), end = req.i32(), count = req.i32();
		double scale = m.basket(code) != null ? 100 : 1;
		List<Span> spans = spans(m.bars(code), period);
		List<Span> out = new ArrayList<Span>();
		for (int k = spans.size() - 1; k >= 0 && out.size() < count; k--) {
			Span p = spans.get(k);
			int date = Integer.parseInt(p.date);
			if (date < start) {
				break;
			}
			if (end <= 0 || date <= end) {
				out.add(p);
			}
		}
		Reply r = Reply.dso(req).w(out.size());
		for (Span p : out) {
			r.i(Integer.parseInt(p.date));
			for (double v : new double[] {p.open, p.high, p.low, p.close}) {
				r.i(Math.round(v * scale));
			}
			r.i(p.volume).i(Math.round(p.value / 1e6));
			if (period == 1) {
				r.i(0).f(0f);
			}
		}
		return r.build();
	}
}
