/*
 * Decodes a DSO340020 reply. After super.decoding has run, it advances the inherited cursor 4
 * bytes and reads a 2-byte unsigned item count. It then builds that many DSO340020_LIST records
 * back to back, reads a one-byte next value, and reads a 4-byte int status kept as a decimal
 * string.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO340020_RECV extends JPacket {

	/**
	 * Never cleared, so a second decoding call appends to the items from the first.
	 */
	private ArrayList<DSO340020_LIST> list = new ArrayList<DSO340020_LIST>();

	private byte next;

	protected String status;

	/**
	 * Number of list items in the received packet
	 */
	protected int mSizeListDSO = 0;

	public DSO340020_RECV() {
		super();
		initPacketHeader();
	}

	@Override
	public void decoding(byte[] mBuffer) {
		super.decoding(mBuffer);
		// Any exception is discarded silently; items and fields read before the failure keep their
		// values, so the list may hold fewer entries than mSizeListDSO.
		try {
			cursor = cursor + 4;

			byte[] big = ByteUtils.subbytes(mBuffer, (int) cursor,
					(int) cursor + 2);
			ByteBuffer buffer = ByteBuffer.wrap(big);
			int num_DSO340020_LIST = buffer.getChar();
			mSizeListDSO = num_DSO340020_LIST;
			cursor = cursor + 2;

			for (int i = 0; i < num_DSO340020_LIST; i++) {
				DSO340020_LIST listItem = new DSO340020_LIST(mBuffer, cursor);
				list.add(listItem);
				// Each record reports where it ended, so the shared cursor moves past
				// variable-length strings without this class knowing their sizes.
				cursor = listItem.getPassByte();
			}

			next = mBuffer[(int) cursor];
			cursor = cursor + 1;

			big = ByteUtils.subbytes(mBuffer, (int) cursor, (int) cursor + 4);
			buffer = ByteBuffer.wrap(big);
			status = String.valueOf(buffer.getInt());
		} catch (Exception e) {

		}

	}

	/**
	 * Returns the field itself, so changes a caller makes to the list show up here.
	 */
	public ArrayList<DSO340020_LIST> getDSO401010_LIST() {
		return list;
	}

	public int getSizeListDSO() {
		return mSizeListDSO;
	}

	public void setSizeListDSO(int mSizeListDSO) {
		this.mSizeListDSO = mSizeListDSO;
	}

	public byte getNext() {
		return next;
	}

	public String getStatus() {
		return status;
	}

}
