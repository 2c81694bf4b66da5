package tradeserver;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Replacement of the trading server that can't be had here: one request packet as the client sent
 * it (16-byte header, then the body), with a sequential reader over the body.
 */
public class Request {
	public final byte[] data;
	public final int processID, serviceID, windowID, requestKey;
	/** Reader position, absolute in the packet; starts at 16 (the first body byte). */
	public int pos = 16;

	public Request(byte[] data) {
		this.data = data;
		ByteBuffer b = ByteBuffer.wrap(data);
		processID = b.getShort(4) & 0xFFFF;
		serviceID = b.getShort(6) & 0xFFFF;
		windowID = b.getShort(8) & 0xFFFF;
		requestKey = b.getShort(10) & 0xFFFF;
	}

	/** CNV requests: the typeID byte at 16. */
	public int typeID() {
		return data[16] & 0xFF;
	}

	/** DSO requests: functionID at 17 (1 = next page). */
	public int functionID() {
		return data[17] & 0xFF;
	}

	public int remaining() {
		return data.length - pos;
	}

	/** Moves the reader to an absolute offset; returns this for chaining. */
	public Request at(int offset) {
		pos = offset;
		return this;
	}

	public int u8() {
		return data[pos++] & 0xFF;
	}

	public int u16() {
		int v = ByteBuffer.wrap(data, pos, 2).getShort() & 0xFFFF;
		pos += 2;
		return v;
	}

	public int i32() {
		int v = ByteBuffer.wrap(data, pos, 4).getInt();
		pos += 4;
		return v;
	}

	public double f64() {
		double v = ByteBuffer.wrap(data, pos, 8).getDouble();
		pos += 8;
		return v;
	}

	/**
	 * A request string: WORD(len+2), the text, then 00 20. The length word is not trusted (the
	 * client writes it wrong for some fields): the text runs to the first NUL, and 00 20 is skipped
	 * when present. Returns "" at the end of the packet.
	 */
	public String str() {
		if (remaining() < 2) {
			pos = data.length;
			return "";
		}
		pos += 2;
		int start = pos;
		while (pos < data.length && data[pos] != 0) {
			pos++;
		}
		String s = new String(data, start, pos - start, StandardCharsets.UTF_8);
		if (remaining() >= 2 && data[pos + 1] == 0x20) {
			pos += 2;
		}
		return trim(s);
	}

	/** A fixed-width text field, spaces and NULs trimmed. */
	public String fixed(int width) {
		int n = Math.max(0, Math.min(width, remaining()));
		String s = new String(data, pos, n, StandardCharsets.UTF_8);
		pos += n;
		return trim(s);
	}

	/** The rest of the packet as text, spaces and NULs trimmed. */
	public String rest() {
		return fixed(remaining());
	}

	static String trim(String s) {
		int a = 0, b = s.length();
		while (a < b && s.charAt(a) <= ' ') {
			a++;
		}
		while (b > a && s.charAt(b - 1) <= ' ') {
			b--;
		}
		return s.substring(a, b);
	}
}
