package tradeserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the trading server that can't be had here: the services, keyed by (processID,
 * serviceID), and CNV requests (processID 0xFFF2 or 0x7FF2) by their typeID.
 */
public class Registry {
	/** Answers one request: the reply packet, or null to send nothing. */
	public interface Handler {
		byte[] handle(Request req, Session s) throws Exception;
	}

	private final Map<Long, Handler> services = new HashMap<Long, Handler>();
	private final Map<Integer, Handler> cnv = new HashMap<Integer, Handler>();

	/** Registers the handler of (processID, serviceID), e.g. put(380, 10, h) for DSO380010. */
	public void put(int processID, int serviceID, Handler h) {
		services.put(((long) processID << 16) | serviceID, h);
	}

	/** Registers the handler of a CNV request by its typeID (0x70, 0x71, 0x20, 0x13). */
	public void cnv(int typeID, Handler h) {
		cnv.put(typeID, h);
	}

	public Handler find(Request r) {
		if ((r.processID == 0xFFF2 || r.processID == 0x7FF2) && r.data.length > 16) {
			return cnv.get(r.typeID());
		}
		return services.get(((long) r.processID << 16) | r.serviceID);
	}
}
