/*
 * Decodes a list response. Decoding starts at offset 16 and skips 4 bytes. It then reads a
 * four-byte count, a two-byte record count, and that many list records chained by their end
 * offsets, followed by one trailing byte. On any exception it logs the message and stops, leaving
 * list holding the records parsed so far.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO910012_RECV extends JPacket {

	public int count; // 정상반환 건수
	/**
	 * decoding only appends to this list, so decoding twice on one instance accumulates records.
	 */
	public ArrayList<DSO910012_LIST> list = new ArrayList<DSO910012_LIST>();
	private String TAG = "DSO910012";
	private byte next;

	@Override
	public void decoding(byte[] byteArr) {
		cursor = 16; // 시작커서.

		try {
			int iStruct_DSO_Size = 4;

			// 4바이트를 건너뛴 뒤 정상반환 건수 4바이트
			cursor = cursor + iStruct_DSO_Size;
			// With cursor at 20, count occupies bytes 20–23, the record count occupies 24–25, and
			// the first record starts at 26.
			byte[] countByte = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + iStruct_DSO_Size);
			count = ByteBuffer.wrap(countByte).getInt();

			cursor = cursor + iStruct_DSO_Size;

			// 리스트 개수 num_DSO910012_LIST
			byte[] listCountByte = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
			int num_DSO910012_LIST = ByteBuffer.wrap(listCountByte).getChar();
			cursor = cursor + 2;

			for (int i = 0; i < num_DSO910012_LIST; i++) {

				DSO910012_LIST iStockList = new DSO910012_LIST(byteArr, cursor);
				list.add(iStockList);
				// Each record starts where the previous one ended.
				cursor = iStockList.getPassByte();

			}
			// Reads one byte after the last record. If the array ends there, the exception is
			// caught and logged below.
			next = byteArr[(int)cursor];
			cursor = cursor + 1;

		} catch (Exception e) {
			LogUtils.logError(TAG, "exception decode: " + e.getMessage());
		}
	}

}
