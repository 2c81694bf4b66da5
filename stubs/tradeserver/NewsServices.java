package tradeserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Replacement of the trading server that can't be had here: the notices (DSO700010 list, 700011
 * text) and the news (DSO710010 list, 710011 text) of the data file. A list holds the records
 * dated up to the request's date that pass its filters, newest first, at most its read count.
 */
public class NewsServices {
	/** News types (the records' type) by the names the news screen sends as keyword. */
	static final String[] TYPES = { "", "company news", "market news", "stocks infomation", "invest consult" };

	public static void register(Registry r, final Market m) {
		r.put(700, 10, (req, s) -> notices(req, m));
		r.put(700, 11, (req, s) -> text(req, m, "notice"));
		r.put(710, 10, (req, s) -> news(req, m));
		r.put(710, 11, (req, s) -> text(req, m, "news"));
	}

	/** The records of the kind dated up to the date that pass, newest first, at most count. */
	static List<Market.Rec> list(Market m, String kind, String date, int count, Predicate<Market.Rec> keep) {
		List<Market.Rec> out = new ArrayList<Market.Rec>();
		for (Market.Rec x : m.recs(kind)) {
			if (x.s("date").compareTo(date) <= 0 && keep.test(x)) {
				out.add(x);
			}
		}
		out.sort(Comparator.comparing((Market.Rec x) -> x.s("date") + x.s("time")).reversed());
		return out.subList(0, Math.min(Math.max(count, 0), out.size()));
	}

	/**
	 * DSO700010 (from 18: S htsid, S date, i32 type, S keyword, i32 count): the notices of the type
	 * whose title holds the keyword; the reply starts with the HOSE and HNX indices and their changes.
	 */
	static byte[] notices(Request req, Market m) {
		req.at(18).str();
		String date = req.str();
		int type = req.i32();
		String keyword = req.str();
		List<Market.Rec> rows = list(m, "notice", date, req.i32(), x -> x.i("type") == type && x.s("title").contains(keyword));
		Reply r = Reply.dso(req);
		for (String code : new String[] { "VNI", "HNX" }) {
			Market.Basket b = m.basket(code);
			double last = m.day(b).last;
			r.f((float) last).f((float) (last - b.ref));
		}
		r.w(rows.size());
		for (Market.Rec x : rows) {
			r.i(x.i("seq")).str(x.s("date")).str(x.s("time")).str(x.s("title")).str(x.s("writer")).str(x.s("type"));
		}
		return r.build();
	}

	/**
	 * DSO710010 (from 18: S htsid, S date, S stock, i32 type, i32 detail type, S keyword, i32 count):
	 * the news of the stock (empty: all) and of the type (0: all); a keyword naming a type keeps that
	 * type only.
	 */
	static byte[] news(Request req, Market m) {
		req.at(18).str();
		String date = req.str(), code = req.str();
		int type = req.i32();
		req.i32();
		int named = java.util.Arrays.asList(TYPES).indexOf(req.str().toLowerCase());
		List<Market.Rec> rows = list(m, "news", date, req.i32(), x -> (code.isEmpty() || x.s("code").equals(code))
				&& (type == 0 || x.i("type") == type) && (named <= 0 || x.i("type") == named));
		Reply r = Reply.dso(req).w(rows.size());
		for (Market.Rec x : rows) {
			r.i(x.i("seq")).str(x.s("date")).str(x.s("time")).str(x.s("title")).str(x.s("writer"));
			r.str(x.s("provider")).str(x.s("code")).str(x.s("type")).str("");
		}
		return r.build();
	}

	/** DSO700011 / 710011 (from 18: S htsid, i32 seq): one notice's or news item's text; an unknown seq gets a 501 reply. */
	static byte[] text(Request req, Market m, String kind) {
		req.at(18).str();
		int seq = req.i32();
		for (Market.Rec x : m.recs(kind)) {
			if (x.i("seq") == seq) {
				Reply r = Reply.dso(req).i(seq);
				if (kind.equals("notice")) {
					return r.str(x.s("writer")).str(x.s("date")).str(x.s("title")).str(x.s("body")).build();
				}
				r.str(x.s("date")).str(x.s("time")).str(x.s("code")).str(x.s("writer")).str(x.s("provider"));
				return r.str(x.s("title")).str("").str(x.s("body")).build();
			}
		}
		return new Reply(501, req.serviceID, req.windowID, req.requestKey).i(0).str("No " + kind + " " + seq).build();
	}
}
