package tradeserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Replacement of the trading server that can't be had here: the gate (JCNVFFF270 file list,
 * JCNVFFF271 files), login (JCNVFFF220), session registration (JSYS7FF8), the OTP result
 * (JCNV7FF213) and the push subscriptions (SYS7FF3).
 */
public class GateServices {
	/** processID of CNV replies (the requests carry 0xFFF2). */
	private static final int CNV = 0x7FF2;
	private static final int BLOCK = 4096;
	private static final String SALT = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	public static void register(Registry r, final Market m) {
		r.cnv(0x70, (req, s) -> fileList(req, m));
		r.cnv(0x71, (req, s) -> file(req, m));
		r.cnv(0x20, (req, s) -> login(req, s, m));
		r.cnv(0x13, (req, s) -> otp(req, s));
		r.put(0x7FF8, 0, (req, s) -> session(req, s, m));
		r.put(0x7FF3, 0, (req, s) -> subscribe(req, s));
	}

	private static Reply cnv(Request req, int typeID, int errorCode) {
		return new Reply(CNV, req.serviceID, req.windowID, req.requestKey).b(typeID).b(errorCode);
	}

	/**
	 * The gate's files, gzip'd UTF-8 text, SeqNo = position + 1: master.tbl (fixed-width lines
	 * SEPERATOR 2, CODE 12, CREDIT 6, NAME 100: the stocks by market, then the industries as "81")
	 * and security.tbl (the ids of encrypted services, one a line: none here).
	 */
	static Map<String, byte[]> files(Market m) throws IOException {
		StringBuilder master = new StringBuilder("# SEPERATOR(2) CODE(12) CREDIT(6) NAME(100)\n");
		for (Market.Stock s : m.stocks.values()) {
			String sep = s.market.equals("HOSE") ? "01" : s.market.equals("HNX") ? "11" : "31";
			master.append(String.format("%s%-12s%-6s%s%n", sep, s.code, s.credit, s.name));
		}
		for (Market.Basket b : m.baskets.values()) {
			if (b.market == null) {
				master.append(String.format("81%-12s%-6s%s%n", b.code, "", b.name));
			}
		}
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("master.tbl", gzip(master.toString()));
		files.put("security.tbl", gzip("# ids of encrypted services\n"));
		return files;
	}

	private static byte[] gzip(String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(b)) {
			z.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return b.toByteArray();
	}

	/** JCNVFFF270: the list packet (cont 0x0A) and the end packet (cont 0x0B), in one write. */
	static byte[] fileList(Request req, Market m) throws IOException {
		Map<String, byte[]> files = files(m);
		int time = (int) LocalDate.parse(m.today, Market.YMD).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
		Reply list = cnv(req, 0x70, 0).b(0x0A).i(files.size());
		int seq = 1;
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			byte[] path = ("mts/" + f.getKey()).getBytes(StandardCharsets.US_ASCII);
			list.i(seq++).b(0).i(path.length).bytes(path).i(f.getValue().length).i(time);
		}
		return join(list.build(), cnv(req, 0x70, 0).b(0x0B).build());
	}

	/** JCNVFFF271: the file SeqNo as 7FF272 (size, blocks), the 7FF273 blocks and the 22-byte 7FF279, in one write. */
	static byte[] file(Request req, Market m) throws IOException {
		int seq = req.at(18).i32();
		List<byte[]> files = new ArrayList<byte[]>(files(m).values());
		byte[] end = cnv(req, 0x79, 0).i(seq).build();
		if (seq < 1 || seq > files.size()) {
			return join(cnv(req, 0x72, 0x7F).bytes(("No file " + seq).getBytes(StandardCharsets.US_ASCII)).build(), end);
		}
		byte[] data = files.get(seq - 1);
		int blocks = (data.length + BLOCK - 1) / BLOCK;
		byte[] out = cnv(req, 0x72, 0).i(seq).i(data.length).i(blocks).build();
		for (int k = 0; k < blocks; k++) {
			byte[] part = Arrays.copyOfRange(data, k * BLOCK, Math.min(data.length, (k + 1) * BLOCK));
			out = join(out, cnv(req, 0x73, 0).i(seq).i(k).i(part.length).bytes(part).build());
		}
		return join(out, end);
	}

	private static byte[] join(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/**
	 * JCNVFFF220 (18 Userid 15, 33 pCIP 15, 48 Password 26, 74 media 2, 76 company 3) to JCNV7FF220:
	 * the ports, the user, the next OTP index of the user's card with that code's crypt (the client
	 * checks the code itself), the versions and the accounts; or error 0x7F with the text.
	 */
	static byte[] login(Request req, Session s, Market m) {
		req.at(18);
		String id = req.fixed(15);
		req.fixed(15);
		String pass = req.fixed(26);
		Market.User u = m.user(id);
		if (u == null || !u.pass.equals(pass)) {
			String text = u == null ? "User ID " + id + " is not registered." : "The password is wrong.";
			return cnv(req, 0x20, 0x7F).bytes(text.getBytes(StandardCharsets.US_ASCII)).build();
		}
		u.logins++;
		u.otpIndex = (u.logins - 1) % u.card.length + 1;
		u.otpErrors = 0;
		s.user = u;
		s.server.loggedIn = u;
		int connections = 0;
		for (Session c : m.clients) {
			connections += c.user == u ? 1 : 0;
		}
		LocalDateTime now = LocalDateTime.now();
		String previous = u.lastLogin;
		u.lastLogin = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		Market.Rec f = u.f;
		Reply r = cnv(req, 0x20, 0).fixed("127.0.0.1", 15).fixed("127.0.0.1", 15).fixed("TCP", 3);
		r.i(s.server.netPort()).i(s.server.autoPort()).fixed(m.today + now.format(DateTimeFormatter.ofPattern("HHmmss")), 14);
		r.fixed(f.s("type"), 1).fixed(f.s("ssn"), 20).fixed(u.name, 40).fixed(UnixCrypt.crypt(pass, salt(u.logins)), 26);
		r.fixed(f.s("level"), 2).fixed(f.s("attach"), 3).fixed(f.s("branch"), 2).fixed(previous, 19);
		r.fixed(f.s("maxConn"), 4).fixed(String.valueOf(connections + 1), 4).fixed(f.s("agency"), 3).fixed(f.s("dept"), 3);
		r.fixed("1", 1).fixed(String.format("%02d", u.otpIndex), 2).fixed(UnixCrypt.crypt(u.card[u.otpIndex - 1], salt(u.logins + 7)), 13);
		r.fixed(m.config.s("lastVersion"), 10).fixed(m.config.s("acceptedVersion"), 10).fixed(String.format("%4d", u.accounts.size()), 4);
		for (Market.Account a : u.accounts) {
			r.fixed(a.no, 12).fixed(a.pw, 13).fixed(a.f.s("owner"), 1).fixed(a.name, 40);
			for (int k = 0; k < 3; k++) {
				String[] bank = k < a.banks.size() ? a.banks.get(k) : new String[3];
				r.fixed(bank[0], 4).fixed(bank[1], 10).fixed(bank[2], 40);
			}
		}
		return r.build();
	}

	/** A DES-crypt salt (two characters of [./0-9A-Za-z]) that changes with n. */
	private static String salt(int n) {
		return "" + SALT.charAt(n * 37 % 64) + SALT.charAt(n * 11 % 64);
	}

	/**
	 * JSYS7FF8: registers the client's session under the user id it sends (the first of its
	 * strings). Reply: the request's ids and i32 result, 0 registered, 1 unknown user.
	 */
	static byte[] session(Request req, Session s, Market m) {
		Market.User u = m.user(req.at(16).str());
		if (u != null && (s.user == null || s.user == u)) {
			s.user = u;
		}
		return Reply.to(req).i(u != null && s.user == u ? 0 : 1).build();
	}

	/**
	 * JCNV7FF213 (18 processSeparator 'I'/'E', 19 dataSeparator, 20.. user id): the client checked
	 * the code against the OTPPassword of the login reply, which is the crypt of the user's card
	 * code at the OTP index given. 'I' from the user of this session, after a login that gave an
	 * index, passes (processSeparator blank); otherwise processSeparator 'E' and the text is the
	 * number of failed checks since the login.
	 */
	static byte[] otp(Request req, Session s) {
		int sep = req.at(18).u8(), dataSep = req.u8();
		String id = req.rest();
		Market.User u = s.user;
		boolean ok = sep == 'I' && u != null && u.id.equalsIgnoreCase(id) && u.otpIndex > 0;
		if (u != null && !ok) {
			u.otpErrors++;
		}
		s.otp = ok;
		String text = ok ? "0" : u == null ? "Please log in again." : String.valueOf(u.otpErrors);
		return cnv(req, 0x13, 0).b(' ').b(ok ? ' ' : 'E').b(dataSep).bytes(text.getBytes(StandardCharsets.US_ASCII)).build();
	}

	/**
	 * SYS7FF3 (16 command 3 register / 4 remove, 17 type, 18 u32 count, then count codes of equal
	 * width): remembered in the session; 4 with count 0 removes every code of the type. No reply.
	 */
	static byte[] subscribe(Request req, Session s) {
		int command = req.at(16).u8(), type = req.u8(), count = req.i32();
		int width = count > 0 ? req.remaining() / count : 0;
		List<String> codes = new ArrayList<String>();
		for (int k = 0; k < count && width > 0; k++) {
			String code = req.fixed(width);
			if (!code.isEmpty()) {
				codes.add(code);
			}
		}
		s.subscribe(command == 3, type, codes, command == 4 && count == 0);
		return null;
	}
}
