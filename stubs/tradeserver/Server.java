package tradeserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the trading server that can't be had here: listens on 127.0.0.1 on the gate/login
 * port, the NetPort (every request after login) and the AutoPort (pushes), reads the client's
 * packets framed by their size, and answers each with the service registered for it.
 * In-process: {@code Server s = new Server(0).start(); s.gatePort(); ...; s.stop();}
 */
public class Server {
	/** The data file, relative to the project directory. */
	public static final Path DATA = Paths.get("stubs", "tradeserver", "market.txt");
	static final boolean LOG = Boolean.getBoolean("tradeserver.log");

	public final Market market;
	private final Registry registry = new Registry();
	private final int[] ports;
	private final ServerSocket[] listeners = new ServerSocket[3];
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
	/** The user of the last login on the gate port; the NetPort connection that follows is theirs. */
	volatile Market.User loggedIn;

	/**
	 * Each service file registers its messages here. A later service file is added with one line:
	 * {@code XxxServices.register(r, m);}
	 */
	static void registerServices(Registry r, Market m) {
		GateServices.register(r, m);
		MarketServices.register(r, m);
		ChartServices.register(r, m);
		IndexHistoryServices.register(r, m);
		TradeServices.register(r, m);
		StockServices.register(r, m);
		AccountServices.register(r, m);
		RankingServices.register(r, m);
		MoneyServices.register(r, m);
		AdvanceServices.register(r, m);
		NewsServices.register(r, m);
	}

	/** Ports: 0 takes a free one. */
	public Server(int gatePort, int netPort, int autoPort, Path data) throws IOException {
		ports = new int[] {gatePort, netPort, autoPort};
		market = new Market(data, LocalDate.now());
		registerServices(registry, market);
	}

	/** The gate port as given (0 = free), free NetPort and AutoPort, the default data file. */
	public Server(int gatePort) throws IOException {
		this(gatePort, 0, 0, DATA);
	}

	public Server start() throws IOException {
		for (int k = 0; k < 3; k++) {
			listeners[k] = new ServerSocket(ports[k], 50, InetAddress.getLoopbackAddress());
			ports[k] = listeners[k].getLocalPort();
			final int kind = k;
			thread(() -> accept(kind), "tradeserver-" + ports[k]);
		}
		return this;
	}

	public int gatePort() {
		return ports[0];
	}

	public int netPort() {
		return ports[1];
	}

	public int autoPort() {
		return ports[2];
	}

	public void stop() {
		for (ServerSocket l : listeners) {
			close(l);
		}
		for (Socket s : sockets) {
			close(s);
		}
	}

	private void accept(int kind) {
		try {
			while (true) {
				Socket c = listeners[kind].accept();
				sockets.add(c);
				thread(() -> serve(c, kind), "tradeserver-client");
			}
		} catch (IOException e) {
			// listener closed
		}
	}

	/**
	 * One connection. The gate connection has its own session. A NetPort connection is the session
	 * of the user who logged in last; an AutoPort connection joins the latest client session that
	 * has no AutoPort yet (the client opens it right after its session registration).
	 */
	private void serve(Socket c, int kind) {
		Session s = null;
		OutputStream out = null;
		try {
			out = c.getOutputStream();
			if (kind == 2) {
				Session free = null;
				for (Session x : market.clients) {
					free = x.auto == null ? x : free;
					s = x;
				}
				s = free != null ? free : s;
				if (s != null) {
					s.auto = out;
				}
			} else {
				s = new Session(this);
				if (kind == 1) {
					s.user = loggedIn;
					market.clients.add(s);
				}
			}
			DataInputStream in = new DataInputStream(c.getInputStream());
			byte[] p;
			while ((p = read(in)) != null) {
				if (p.length < 16) {
					continue;
				}
				Request req = new Request(p);
				Registry.Handler h = registry.find(req);
				log("in  " + name(req) + " " + p.length + " bytes");
				if (h == null || s == null) {
					log("no service for " + name(req));
					continue;
				}
				byte[] reply;
				synchronized (market) {
					reply = h.handle(req, s);
				}
				if (reply != null && kind != 2) {
					log("out " + name(req) + " " + reply.length + " bytes");
					synchronized (out) {
						out.write(reply);
						out.flush();
					}
				}
			}
		} catch (Exception e) {
			if (!c.isClosed()) {
				e.printStackTrace();
			}
		} finally {
			if (kind == 1) {
				market.clients.remove(s);
			} else if (kind == 2 && s != null && s.auto == out) {
				s.auto = null;
			}
			sockets.remove(c);
			close(c);
		}
	}

	/** One packet framed by its size; a size that is not plausible takes what has arrived. Null at the end. */
	private static byte[] read(DataInputStream in) throws IOException {
		byte[] head = new byte[4];
		try {
			in.readFully(head);
		} catch (EOFException e) {
			return null;
		}
		int size = ByteBuffer.wrap(head).getInt();
		byte[] p = new byte[size >= 16 && size <= 1 << 20 ? size : 4 + in.available()];
		System.arraycopy(head, 0, p, 0, 4);
		in.readFully(p, 4, p.length - 4);
		return p;
	}

	private static String name(Request r) {
		return r.processID >= 100 && r.processID <= 999 ? "DSO" + (r.processID * 1000 + r.serviceID)
				: String.format("%04X/%d type %02X", r.processID, r.serviceID, r.data.length > 16 ? r.typeID() : 0);
	}

	static void log(String text) {
		if (LOG) {
			System.out.println("[tradeserver] " + text);
		}
	}

	private static void thread(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	/** Runs the server alone: [gatePort (8000)] [netPort] [autoPort] [data file]; ports 0 = free. */
	public static void main(String[] args) throws Exception {
		int gate = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
		int net = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		int auto = args.length > 2 ? Integer.parseInt(args[2]) : 0;
		Server s = new Server(gate, net, auto, args.length > 3 ? Paths.get(args[3]) : DATA).start();
		System.out.println("Trading server on 127.0.0.1: gate " + s.gatePort() + ", net " + s.netPort() + ", auto " + s.autoPort());
		Thread.currentThread().join();
	}
}
