package tradeserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Replacement of the trading server that can't be had here: writes one reply packet, big-endian,
 * as the client's decoders read it. build() fills in the header size (the total length).
 */
public class Reply {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** A packet with the given header ids; controlIndex, auxiliaryFlags and reserved are 0. */
	public Reply(int processID, int serviceID, int windowID, int requestKey) {
		i(0).w(processID).w(serviceID).w(windowID).w(requestKey).b(0).b(0).w(0);
	}

	/** A reply echoing the request's header ids, with no body yet (CNV replies, 7FF8). */
	public static Reply to(Request r) {
		return new Reply(r.processID, r.serviceID, r.windowID, r.requestKey);
	}

	/** A DSO reply: the request's header ids, then the four status bytes 00 00 00 00; data from 20. */
	public static Reply dso(Request r) {
		return to(r).i(0);
	}

	/** A DSO reply that carries just a message text (R msg at 20), as the order and cash replies do. */
	public static byte[] message(Request r, String msg) {
		return dso(r).str(msg).build();
	}

	public Reply b(int v) {
		out.write(v);
		return this;
	}

	public Reply w(int v) {
		out.write(v >> 8);
		out.write(v);
		return this;
	}

	public Reply i(int v) {
		return bytes(ByteBuffer.allocate(4).putInt(v).array());
	}

	/** An int field given a long (volumes, money): clamped to the int range. */
	public Reply i(long v) {
		return i((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v)));
	}

	public Reply f(float v) {
		return bytes(ByteBuffer.allocate(4).putFloat(v).array());
	}

	public Reply d(double v) {
		return bytes(ByteBuffer.allocate(8).putDouble(v).array());
	}

	/** TINT: fluctuation index byte, then the int value. */
	public Reply tint(int index, int value) {
		return b(index).i(value);
	}

	/** TFLOAT: fluctuation index byte, then the float value. */
	public Reply tfloat(int index, float value) {
		return b(index).f(value);
	}

	/** Reply string: WORD byte length, then exactly those UTF-8 bytes (no trailer). */
	public Reply str(String s) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		return w(b.length).bytes(b);
	}

	/** Fixed-width text, cut or padded with spaces. */
	public Reply fixed(String s, int width) {
		return pad(s, width, ' ');
	}

	/** Fixed-width text, cut or padded with NULs (codes the client cuts at the first 0x00). */
	public Reply fixedNul(String s, int width) {
		return pad(s, width, 0);
	}

	private Reply pad(String s, int width, int fill) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		for (int k = 0; k < width; k++) {
			out.write(k < b.length ? b[k] : fill);
		}
		return this;
	}

	public Reply bytes(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	public int length() {
		return out.size();
	}

	/**
	 * The packet with its size set. The client drops a 21-byte packet, so one that would be 21 bytes
	 * gets a trailing zero byte.
	 */
	public byte[] build() {
		if (out.size() == 21) {
			out.write(0);
		}
		byte[] p = out.toByteArray();
		ByteBuffer.wrap(p).putInt(0, p.length);
		return p;
	}
}
