/*
 * Tests through a Registry that a change to watch-list groups stays with the user of the session
 * that made it. StockServices.register puts the handlers in the registry, and ask builds a Request
 * from the packet, finds its handler with registry.find and runs it with the given Session. Both
 * sessions share one Market, and each request names the other user in its htsid, so the test
 * passes only if the handler follows the session's user and not the htsid.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;

import com.lorvidor.Protocol.DSO.DSO100010_LIST;
import com.lorvidor.Protocol.DSO.DSO100010_RECV;
import com.lorvidor.Protocol.DSO.DSO100010_SEND;
import com.lorvidor.Protocol.DSO.DSO100011_LIST;
import com.lorvidor.Protocol.DSO.DSO100011_SEND;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The replacement server's watch-list groups, asked with the client's own packets. */
public class StockServicesTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets an empty registry.
	 */
	private final Registry registry = new Registry();

	private Session session(Market m, String user) {
		Session s = new Session(null);
		s.user = m.user(user);
		return s;
	}

	private byte[] ask(Session s, byte[] packet) throws Exception {
		Request req = new Request(packet);
		return registry.find(req).handle(req, s);
	}

	/** The user's groups as "no name codes" lines; the request names the other user, as a wrong htsid would. */
	private List<String> groups(Session s, String htsid) throws Exception {
		DSO100010_SEND p = new DSO100010_SEND();
		p.setHtsid(htsid);
		DSO100010_RECV r = new DSO100010_RECV();
		r.decoding(ask(s, p.build()));
		List<String> out = new ArrayList<String>();
		for (DSO100010_LIST g : r.getDSO100010_LIST()) {
			out.add(g.getGrpno() + " " + g.getGrpnm() + " " + g.getStklist());
		}
		return out;
	}

	@Test
	public void aGroupChangeIsKeptForItsUserOnly() throws Exception {
		Market m = new Market(Server.DATA, LocalDate.now());
		StockServices.register(registry, m);
		Session demo = session(m, "demo"), lan = session(m, "lan");
		// The second user's groups are taken before the change, to check afterwards that they did
		// not change.
		List<String> lans = groups(lan, "lan");

		// demo renames group 01 with new stocks, deletes 02 and adds 03
		DSO100011_LIST renamed = new DSO100011_LIST(new DSO100010_LIST("01", "Banks", 2, new ArrayList<String>(Arrays.asList("HNB", "AAA"))));
		DSO100011_LIST deleted = new DSO100011_LIST(new DSO100010_LIST("02", "Small caps", 0, new ArrayList<String>()));
		// The 'D' proc marks group 02 for deletion.
		deleted.proc = 'D';
		DSO100011_LIST added = new DSO100011_LIST(new DSO100010_LIST("03", "", 0, new ArrayList<String>()));
		DSO100011_SEND p = new DSO100011_SEND();
		p.setHtsid("lan");
		p.setDSO100011_LIST(new ArrayList<DSO100011_LIST>(Arrays.asList(renamed, deleted, added)));
		ask(demo, p.build());

		// Group 01 now has the new name and stocks, 02 is gone, and 03 appears with an empty name
		// and no stocks.
		assertEquals(Arrays.asList("01 Banks [HNB, AAA]", "03  []"), groups(demo, "lan"));
		// The htsid names demo, yet the second user's groups are unchanged.
		assertEquals(lans, groups(lan, "demo"));
	}
}
