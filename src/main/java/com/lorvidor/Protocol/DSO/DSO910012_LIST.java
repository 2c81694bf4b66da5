/*
 * Parses one list record out of a received byte array, starting at a caller-given offset. The
 * constructor reads the fields in a fixed order: three strings (loandate, selldate, shortcode), a
 * four-byte int, four eight-byte doubles, then three more strings (status, bankcode, bankname).
 * Each string is stored as a two-byte length followed by that many bytes. The private cursor
 * advances past each field, and getPassByte hands the end offset back so a caller can chain
 * records.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO910012_LIST extends JPacket {

	public String loandate; // 대출일자
	public String selldate;
	public String shortcode; // 종목코드
	public int sellqtty; // 매도수량
	public double adjustamt; // 예수금액
	public double loanamt; // 대출금액
	public double repaymentamt; // 원금상환금액
	public double nonredemptionamt;
	public String status; // 상태
	public String bankcode;
	public String bankname;
	/**
	 * Width of each big-endian double read by ByteBuffer.getDouble.
	 */
	public final static int DOUBLE_SIZE = 8;

	/**
	 * Absolute offset into byteArr. It starts at the constructor's index and ends just past the
	 * record.
	 */
	private long cursor = 0;

	private String TAG = "DSO910012";

	// 생성자
	public DSO910012_LIST(byte[] byteArr, long index) {

		this.cursor = index; // 파싱시작하는 커서

		// 각 문자열 필드는 2바이트 길이 뒤에 본문이 오는 형식
		int length = 2;

		// ByteBuffer.wrap defaults to big-endian, so getChar reads an unsigned 16-bit length from
		// 0 to 65535. A length of 0 gives an empty string buffer, and the cursor moves only past
		// the two length bytes.
		byte[] lengthBytes = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + length);
		length = ByteBuffer.wrap(lengthBytes).getChar();

		cursor = cursor + 2;
		JNSNumber fieldValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		// For a record at index 100 whose loandate length is 8: the length occupies 100–101, the
		// text occupies 102–109, and the next length starts at 110.
		fieldValue.setJNSNumberWith(ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
		loandate = (String) fieldValue.getValue();

		// Skipping the string bytes here is what keeps every later field aligned. If this step is
		// dropped, each following read shifts.
		cursor = cursor + length;

		lengthBytes = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
		length = ByteBuffer.wrap(lengthBytes).getChar();

		cursor = cursor + 2;
		fieldValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		fieldValue.setJNSNumberWith(ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
		selldate = (String) fieldValue.getValue();

		cursor = cursor + length;

		lengthBytes = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
		length = ByteBuffer.wrap(lengthBytes).getChar();

		cursor = cursor + 2;
		fieldValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		fieldValue.setJNSNumberWith(ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
		shortcode = (String) fieldValue.getValue();

		cursor = cursor + length;
		// 매도수량들어감
		int intLengthByte = 4;
		// sellqtty is a signed big-endian 32-bit int, read with no length prefix.
		byte[] sellqttyByte = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + intLengthByte);
		sellqtty = ByteBuffer.wrap(sellqttyByte).getInt();
		// adjustamt 예수금액 들어가는 부분
		cursor = cursor + intLengthByte;
		// The four amounts sit back to back as big-endian doubles, 32 bytes in all.
		byte[] byteSample = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + DOUBLE_SIZE);
		adjustamt = ByteBuffer.wrap(byteSample).getDouble();
		cursor = cursor + DOUBLE_SIZE;

		// loanamt 대출금액 들어가는 부분
		byteSample = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + DOUBLE_SIZE);
		loanamt = ByteBuffer.wrap(byteSample).getDouble();
		cursor = cursor + DOUBLE_SIZE;

		// repaymentamt 들어가는 부분
		byteSample = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + DOUBLE_SIZE);
		repaymentamt = ByteBuffer.wrap(byteSample).getDouble();
		cursor = cursor + DOUBLE_SIZE;

		// nonredemptionamt 들어가는 부분
		byteSample = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + DOUBLE_SIZE);
		nonredemptionamt = ByteBuffer.wrap(byteSample).getDouble();
		cursor = cursor + DOUBLE_SIZE;

		// 상태
		lengthBytes = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
		length = ByteBuffer.wrap(lengthBytes).getChar();

		cursor = cursor + 2;
		fieldValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		fieldValue.setJNSNumberWith(ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
		status = (String) fieldValue.getValue();

		cursor = cursor + length;
		// 은행코드
		lengthBytes = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
		length = ByteBuffer.wrap(lengthBytes).getChar();

		cursor = cursor + 2;
		fieldValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		fieldValue.setJNSNumberWith(ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
		bankcode = (String) fieldValue.getValue();

		cursor = cursor + length;
		// 은행명
		lengthBytes = ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + 2);
		length = ByteBuffer.wrap(lengthBytes).getChar();

		cursor = cursor + 2;
		fieldValue = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		fieldValue.setJNSNumberWith(ByteUtils.subbytes(byteArr, (int) cursor, (int) cursor + length), JNSNumber.FORMAT.FM_FIXED_STRING);
		bankname = (String) fieldValue.getValue();

		cursor = cursor + length;

	}

	/**
	 * Offset just past the record. For the example at index 100 with all string lengths 8, that is
	 * 100 + 6×(2+8) + 4 + 32 = 196.
	 */
	public long getPassByte() {
		return cursor;
	}

}
