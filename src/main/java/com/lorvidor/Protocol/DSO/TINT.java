package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;

import java.nio.ByteBuffer;

/**
 * The wire form is an index byte followed by a 4-byte int, 5 bytes in all.
 */
public class TINT {
	public static final int FIXED_INT_SIZE = 4;

	public static final int FIXED_TINT_SIZE = 5;

	private byte index;

	private int values;

	
	/**
	 * @param index
	 * @param values
	 * @brief TINT
	 */
	public TINT(byte index, int values) {
		super();
		this.index = index;
		this.values = values;
	}

	
	/**
	 * @param byteArr
	 * @brief TINT
	 */
	public TINT(byte[] byteArr) {
		int cursor = 0;

		// The index is at offset 0 and the value bytes start at offset 1.
		index = byteArr[cursor++];

		byte valuesBuffer[] = ByteUtils.subbytes(byteArr, cursor, FIXED_TINT_SIZE);

		// ByteBuffer is big-endian by default, so the most significant byte of the int comes
		// first.
		values = ByteBuffer.wrap(valuesBuffer).getInt();
	}

	
	/**
	 * @return byte
	 * @brief getIndex
	 */
	public byte getIndex() {
		return index;
	}

	
	/**
	 * @return int
	 * @brief getValue
	 */
	public int getValue() {
		return values;
	}

	
	/**
	 * @param index
	 * @brief setIndex
	 */
	public void setIndex(byte index) {
		this.index = index;
	}

	
	/**
	 * @param value
	 * @brief setValue
	 */
	public void setValue(int value) {
		this.values = value;
	}

	
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("(" + index + ")");

		sb.append(" " + values);

		return sb.toString();
	}

}
