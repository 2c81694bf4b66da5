package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;

import java.nio.ByteBuffer;

/**
 * The wire form is an index byte followed by a 4-byte float, 5 bytes in all.
 */
public class TFLOAT {
	public static final int FIXED_FLOAT_SIZE = 4;

	public static final int FIXED_TFLOAT_SIZE = 5;

	private byte index;

	private float values;

	
	/**
	 * @param index
	 * @param values
	 * @brief TFLOAT
	 */
	public TFLOAT(byte index, float values) {
		super();
		this.index = index;
		this.values = values;
	}

	
	/**
	 * @param byteArr
	 * @brief TFLOAT
	 */
	public TFLOAT(byte[] byteArr) {
		int cursor = 0;

		// The index is at offset 0 and the value bytes start at offset 1.
		index = byteArr[cursor++];

		byte valuesBuffer[] = ByteUtils.subbytes(byteArr, cursor, FIXED_TFLOAT_SIZE);

		// ByteBuffer is big-endian by default, so the most significant byte of the float comes
		// first.
		values = ByteBuffer.wrap(valuesBuffer).getFloat();
	}

	
	/**
	 * @return byte
	 * @brief getIndex
	 */
	public byte getIndex() {
		return index;
	}

	
	/**
	 * @return float
	 * @brief getValue
	 */
	public float getValue() {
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
	public void setValue(float value) {
		this.values = value;
	}

	
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("(" + index + ")");

		sb.append(" " + values);

		return sb.toString();
	}

}
