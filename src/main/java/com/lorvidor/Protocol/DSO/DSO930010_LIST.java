/*
 * Decodes one list record from a reply payload, starting at a given byte offset and reading ten
 * fields in a fixed order. Each string is a 2-byte big-endian unsigned length followed by that
 * many bytes, decoded with the platform default charset. Each int is 4 big-endian bytes with no
 * prefix. The constructor moves a private cursor past every field, and getPassByte reports where
 * the next record starts so that a caller can read records back to back.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930010_LIST extends JPacket {

	public String stk_code; //STRING
	public String stk_name; //STRING
	public int seq_no; //INT
	public String base_date; //STRING
	public String right_status; //STRING
	public String subpn_sdate; //STRING
	public String subpn_edate; //STRING
	public int right_price; //INT
	public int subpn_avail_qty; //INT
	public String desc; //STRING
	
	/**
	 * Absolute offset into payload. It is kept as a long but cast to int for every subbytes call.
	 */
	private long cursor = 0;
	public final static int DOUBLE_SIZE = 8;

	public DSO930010_LIST(byte[] payload, long cursor) {
		this.cursor = cursor;
		byte[] buffer;
		int size;

		// getChar reads the two bytes as an unsigned big-endian value, so 00 03 gives size 3, and
		// the string read then moves the cursor 5 bytes in all.
		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size);
		// new String(byte[]) decodes with the platform default charset.
		this.stk_code = new String(buffer);
		this.cursor += size;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size);
		this.stk_name = new String(buffer);
		this.cursor += size;

		// seq_no has no length prefix and is always 4 bytes, read as a signed int.
		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 4);
		this.seq_no = ByteBuffer.wrap(buffer).getInt();
		this.cursor += 4;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size);
		this.base_date = new String(buffer);
		this.cursor += size;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size);
		this.right_status = new String(buffer);
		this.cursor += size;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size);
		this.subpn_sdate = new String(buffer);
		this.cursor += size;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size);
		this.subpn_edate = new String(buffer);
		this.cursor += size;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 4);
		this.right_price = ByteBuffer.wrap(buffer).getInt();
		this.cursor += 4;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 4);
		this.subpn_avail_qty = ByteBuffer.wrap(buffer).getInt();
		this.cursor += 4;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + 2);
		size = ByteBuffer.wrap(buffer).getChar();
		this.cursor += 2;

		buffer = ByteUtils.subbytes(payload, (int) this.cursor, (int) this.cursor + size);
		this.desc = new String(buffer);
		this.cursor += size;

	}



	/**
	 * Returns the offset just past desc, which is the starting cursor plus every byte this record
	 * consumed.
	 */
	public long getPassByte() {
		return this.cursor;
	}

}
