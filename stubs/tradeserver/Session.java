package tradeserver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replacement of the trading server that can't be had here: one client as the server knows it.
 * The gate connection has its own session; the NetPort connection opens the client's session,
 * which the AutoPort connection then joins for the pushes.
 */
public class Session {
	public final Server server;
	/** The logged-in user, or null (gate before login, unknown client). */
	public Market.User user;
	/** True once the client reported a passed OTP check (JCNV7FF213 'I'); false in view-only mode. */
	public boolean otp;
	/** SYS7FF3 subscriptions: push type (0x11, 0x12, 0x19) to codes as the client sent them. */
	final Map<Integer, Set<String>> subs = new HashMap<Integer, Set<String>>();
	/** The client's AutoPort connection, where the pushes go. */
	volatile OutputStream auto;

	Session(Server server) {
		this.server = server;
	}

	/**
	 * True if the client asked for pushes of this type for this code. A code sent in a narrower
	 * field than itself (4-byte items: "VNINDEX" arrives as "VNIN") matches by that prefix.
	 */
	public synchronized boolean subscribed(int type, String code) {
		Set<String> set = subs.get(type);
		if (set == null) {
			return false;
		}
		for (String item : set) {
			if (item.equals(code) || (item.length() == 4 && code.startsWith(item))) {
				return true;
			}
		}
		return false;
	}

	/** Adds (add) or removes codes of a push type; all clears the type first. */
	synchronized void subscribe(boolean add, int type, Iterable<String> codes, boolean all) {
		Set<String> set = subs.get(type);
		if (set == null) {
			subs.put(type, set = new HashSet<String>());
		}
		if (all) {
			set.clear();
		}
		for (String c : codes) {
			if (add) {
				set.add(c);
			} else {
				set.remove(c);
			}
		}
	}

	/** Sends a push on the client's AutoPort connection, if it has one. */
	public void push(byte[] packet) {
		OutputStream o = auto;
		if (o == null) {
			return;
		}
		try {
			synchronized (o) {
				o.write(packet);
				o.flush();
			}
		} catch (IOException e) {
			auto = null;
		}
	}
}
