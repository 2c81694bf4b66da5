/*
 * Checks, byte for byte, what several request builders produce, and checks the JPacket readers on
 * replies assembled by hand. hex and ascii let each expected packet be written as header hex
 * followed by field text. Each packet starts with a 16-byte header whose first four bytes hold the
 * total size, and the reply tests show the process id in the next two bytes. Several tests compare
 * only the bytes from offset 16 onward.
 */
package com.lorvidor.Protocol.Core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorvidor.Protocol.DSO.DSO110010_SEND;
import com.lorvidor.Protocol.DSO.DSO302030_LIST;
import com.lorvidor.Protocol.DSO.DSO302030_RECV;
import com.lorvidor.Protocol.DSO.DSO302030_SEND;
import com.lorvidor.Protocol.DSO.DSO602010_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.AutoManager;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Exact bytes of built requests and the sequential reader on replies made by hand. */
public class JPacketTest {

	/**
	 * Spaces are ignored, and a trailing odd digit is dropped because the length is halved.
	 */
	private static byte[] hex(String s) {
		s = s.replace(" ", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/**
	 * Hex of each ASCII byte, for example "AB" becomes "4142".
	 */
	private static String ascii(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte c : text.getBytes(StandardCharsets.US_ASCII)) {
			sb.append(String.format("%02X", c));
		}
		return sb.toString();
	}

	/**
	 * Items are space-padded to the 12-byte width. Size 0x2E = 46 = 16 header + 6 (command, type,
	 * count) + 2 × 12.
	 */
	@Test
	public void buildWritesHeaderThenFixedWidthItems() throws Exception {
		SYS7FF3_SEND p = new SYS7FF3_SEND();
		p.setCommand((byte) 3);
		p.setType((byte) 0x11);
		p.setStringNumByte(12);
		p.addItems("AAA");
		p.addItems("VNM");
		assertArrayEquals(hex("0000002E 7FF3 0000 0000 002D 00 00 0000 | 03 11 00000002".replace("|", "")
				+ ascii("AAA         ") + ascii("VNM         ")), p.build());
	}

	@Test
	public void buildWritesDsoPrefixStringsAndEveryErrorCodeTrailer() throws Exception {
		// Each string has a length word counting its text plus the trailing 0020 pair. For
		// example, VNINDEX gives 7 + 2 = 0x0009, and V gives 0x0003.
		DSO110010_SEND p = new DSO110010_SEND();
		p.setMarketType(1);
		p.setLngtp("V");
		p.setHTSID("VNINDEX");
		p.setStatus("5");
		p.setFunctionId(1);
		assertArrayEquals(hex("0000002B 006E 000A 143B 0000 00 00 0000  00 01 00 00  00010003" + ascii("V")
				+ "00200009" + ascii("VNINDEX") + "00200003" + ascii("5") + "0020"), p.build());
	}

	@Test
	public void setStringAndSetIntFrameTheirFields() throws Exception {
		DSO302030_SEND p = new DSO302030_SEND();
		p.setStkCode("ACB");
		p.setBaseDate("20240105");
		p.setPriceType(0);
		p.setIreadCount(20);
		// The same string framing holds here (ACB gives 5 = 3 + 2). The ints are written as 4
		// big-endian bytes, so 20 becomes 00000014.
		assertArrayEquals(hex("0000002D 012E 001E 143D 0000 00 00 0000  00 000005" + ascii("ACB") + "0020000A"
				+ ascii("20240105") + "002000000000 00000014"), p.build());
	}

	@Test
	public void aLaterFieldHasItsOwnSizeWordAndLeavesTheFirstFieldsSize() throws Exception {
		DSO602010_SEND p = new DSO602010_SEND();
		p.setAcntno("0001");
		p.setAutopia("Y");
		byte[] b = p.build();
		// The length of 0001 is 6 = 4 + 2 and that of Y is 3 = 1 + 2. Setting Y must leave the 6
		// unchanged.
		assertArrayEquals(hex("00 00 00 06" + ascii("0001") + "0020 0003" + ascii("Y") + "0020"), Arrays.copyOfRange(b, 16, b.length));
	}

	@Test
	public void removePacketCarriesTheSubscribedCodes() throws Exception {
		// Both codes subscribed under type 11 return in the removal packet, counted as 00000002
		// and each padded with a space to four characters.
		AutoManager m = new AutoManager(null);
		m.adListAuto("ACB", 11);
		m.adListAuto("VNM", 11);
		byte[] b = m.removeAutoType(11).build();
		assertArrayEquals(hex("04 11 00000002" + ascii("ACB VNM ")), Arrays.copyOfRange(b, 16, b.length));
	}

	@Test
	public void readersTakeBigEndianFieldsInSequence() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[16]);
		ByteBuffer bb = ByteBuffer.allocate(64);
		bb.putInt(-5).putInt(-2).putFloat(1.5f).putDouble(2.25).put((byte) 2).putInt(23450).put((byte) 5)
				.putFloat(-0.5f).put((byte) 7).putShort((short) -2);
		out.write(bb.array(), 0, bb.position());
		// The first string's length counts the 0020 pair. The second has no pair, its length
		// equals its UTF-8 byte count, and it must still decode whole.
		out.write(hex("0005" + ascii("ABC") + "0020"));
		byte[] text = "Hà Nội".getBytes(StandardCharsets.UTF_8);
		out.write(new byte[] { 0, (byte) text.length });
		out.write(text);
		byte[] reply = out.toByteArray();
		// Size and process id are written over the zeroed header only after the total length is
		// known.
		ByteBuffer.wrap(reply).putInt(reply.length).putShort((short) 302).putShort((short) 30);

		JPacket p = new JPacket();
		p.decoding(reply);
		// Decoding the header leaves the cursor just past its 16 bytes.
		assertEquals(16, p.cursor);
		assertEquals(302, p.header.processID.getValue());
		assertEquals(reply.length, p.header.size.getValue());
		assertEquals(-5, p.getInt());
		assertEquals(-2, p.getUInt());
		assertEquals(1.5f, p.getFloat(), 0);
		assertEquals(2.25, p.getDouble(), 0);
		TINT t = p.getTINT();
		assertEquals(2, t.getIndex());
		assertEquals(23450, t.getValue());
		TFLOAT f = p.getTFloat();
		assertEquals(5, f.getIndex());
		assertEquals(-0.5f, f.getValue(), 0);
		assertEquals(7, p.getByte());
		assertEquals(65534, p.getLenght());
		assertEquals("ABC", p.getString());
		assertEquals("Hà Nội", p.getString());
		// Every field was consumed. setCursor(16) then rewinds to read the first int again.
		assertEquals(reply.length, p.getCursor());
		p.setCursor(16);
		assertEquals(-5, p.getInt());
	}

	@Test
	public void decoderFollowsTheReaderAcrossRecords() throws Exception {
		ByteBuffer bb = ByteBuffer.allocate(200);
		// The four bytes after the header stay zero. Each of the two pairs is an int price with an
		// 8-byte date, and the assertions check the second pair as low_250.
		bb.position(20);
		bb.putInt(30000).putShort((short) 8).put("20240102".getBytes())
				.putInt(20000).putShort((short) 8).put("20240103".getBytes());
		// Record count 1.
		bb.putShort((short) 1);
		// one record: rgttype "0", date, price, change, rate, volume, value, open, high, low, last
		bb.putShort((short) 1).put((byte) '0').putShort((short) 8).put("20240105".getBytes());
		bb.put((byte) 2).putInt(25000).put((byte) 2).putInt(500).putFloat(2.04f).putInt(1200).putInt(30000000);
		bb.put((byte) 3).putInt(24500).put((byte) 2).putInt(25100).put((byte) 5).putInt(24400).put((byte) 2).putInt(25000);
		// next, status
		bb.put((byte) 1).putInt(7);
		byte[] reply = Arrays.copyOf(bb.array(), bb.position());
		// Only the size is set here, and the test reads nothing from the header.
		ByteBuffer.wrap(reply).putInt(reply.length);

		DSO302030_RECV r = new DSO302030_RECV();
		r.decoding(reply);
		assertEquals(20000, r.low_250);
		assertEquals("20240103", r.low_250_day);
		assertEquals(1, r.listDSO302030.size());
		DSO302030_LIST row = r.listDSO302030.get(0);
		assertEquals("20240105", row.date);
		assertEquals(1200, row.volume);
		assertEquals(25000, row.last.getValue());
		assertEquals("7", r.status);
	}
}
