package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Base of every packet: an optional 16-byte header, the parameters written in registration order
 * by build(), and a sequential big-endian reader for decoding replies.
 */
public class JPacket {
	public static final String PacketStringEncoding = "UTF-8";

	public JPacketHeader header;

	// decode position in the whole packet: 0 after construction, 16 after decoding()
	public long cursor;

	// sum of the registered widths, header not included
	public long accumulateSize;

	public JNSNumber serial;
	public JNSNumber functionID;
	public JNSNumber errorCode;

	private final ArrayList<Parameter> parameters = new ArrayList<Parameter>();

	private byte[] readBuffer;
	private int readCursor;

	/**
	 * One registered field; a repeated name is written again at its own place.
	 */
	private static class Parameter {
		String name;
		JNSNumber value;
		int size;

		Parameter(String name, JNSNumber value, int size) {
			this.name = name;
			this.value = value;
			this.size = size;
		}
	}

	public JPacket() {
	}

	public void initPacketHeader() {
		header = new JPacketHeader();
		header.size = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
		header.processID = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.serviceID = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.windowID = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.requestKey = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
		header.controlIndex = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		header.auxiliaryFlags = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
		header.reserved = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
	}

	public void addParameterWithName(String name, JNSNumber value, JNSNumber.FORMAT format, int size) {
		parameters.add(new Parameter(name, value, size));
		accumulateSize += size;
	}

	/**
	 * Hook run first by build(); subclasses may fill their fields here.
	 */
	public void encoding() {
	}

	/**
	 * Header (size = total length) then each parameter in exactly its registered width: numbers
	 * big-endian right-aligned, strings padded with spaces, byte arrays with zeros.
	 */
	public byte[] build() throws UnsupportedEncodingException {
		encoding();
		int headerSize = header != null ? JPacketHeader.sizeHeaderDefault : 0;
		int total = headerSize;
		for (Parameter p : parameters) {
			total += p.size;
		}
		byte[] out = new byte[total];
		if (header != null) {
			header.size.setJNSNumberWith(total, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
			header.encoding(out);
		}
		int pos = headerSize;
		for (Parameter p : parameters) {
			byte[] b = p.value != null ? p.value.getByteArray() : null;
			if (b != null) {
				switch (p.value.getTypeData(p.value)) {
				case FM_BYTE:
				case FM_UNSIGNED_BYTE:
				case FM_WORD:
				case FM_UNSIGNED_WORD:
				case FM_LONG:
				case FM_UNSIGNED_LONG:
					int n = Math.min(b.length, p.size);
					System.arraycopy(b, b.length - n, out, pos + p.size - n, n);
					break;
				case FM_BYTE_ARRAY:
					System.arraycopy(b, 0, out, pos, Math.min(b.length, p.size));
					break;
				default:
					int len = Math.min(b.length, p.size);
					System.arraycopy(b, 0, out, pos, len);
					for (int i = len; i < p.size; i++) {
						out[pos + i] = ' ';
					}
					break;
				}
			}
			pos += p.size;
		}
		return out;
	}

	public void decoding(byte[] originalBuffer) {
		header = new JPacketHeader(originalBuffer);
		cursor = header.getByteSizeOfJPacketHeader();
		setArrayByte(originalBuffer, cursor);
	}

	public void setErrorCode() {
	}

	public void setFunctionId(int id) {
		if (functionID != null) {
			functionID.setJNSNumberWith(id, functionID.getTypeData(functionID));
		}
	}

	/**
	 * The request string field: WORD (length + 2), the text, WORD 0x0020.
	 */
	public void setString(String value, String name) {
		if (value == null) {
			value = "";
		}
		addParameterWithName(name + "Size", new JNSNumber(value.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_WORD), JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
		addParameterWithName(name, new JNSNumber(value, JNSNumber.FORMAT.FM_FIXED_STRING), JNSNumber.FORMAT.FM_FIXED_STRING, value.length());
		addParameterWithName(name + "Suffix", new JNSNumber(32, JNSNumber.FORMAT.FM_UNSIGNED_WORD), JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
	}

	public void setInt(int value, String name) {
		addParameterWithName(name, new JNSNumber(value, JNSNumber.FORMAT.FM_LONG), JNSNumber.FORMAT.FM_LONG, 4);
	}

	public void setArrayByte(byte[] data, long startCursor) {
		readBuffer = data;
		readCursor = (int) startCursor;
	}

	public int getCursor() {
		return readCursor;
	}

	public void setCursor(int c) {
		readCursor = c;
	}

	private ByteBuffer take(int n) {
		ByteBuffer buffer = ByteBuffer.wrap(readBuffer, readCursor, n);
		readCursor += n;
		return buffer;
	}

	public byte getByte() {
		return take(1).get();
	}

	// unsigned 2-byte count or length
	public int getLenght() {
		return take(2).getChar();
	}

	public int getInt() {
		return take(4).getInt();
	}

	public int getUInt() {
		return take(4).getInt();
	}

	public float getFloat() {
		return take(4).getFloat();
	}

	public double getDouble() {
		return take(8).getDouble();
	}

	public TINT getTINT() {
		byte[] b = new byte[TINT.FIXED_TINT_SIZE];
		take(b.length).get(b);
		return new TINT(b);
	}

	public TFLOAT getTFloat() {
		byte[] b = new byte[TFLOAT.FIXED_TFLOAT_SIZE];
		take(b.length).get(b);
		return new TFLOAT(b);
	}

	/**
	 * WORD n then n bytes of text, trimmed.
	 */
	public String getString() {
		int n = getLenght();
		String s = new String(readBuffer, readCursor, n, Charset.forName(PacketStringEncoding));
		take(n);
		return s.trim();
	}
}
