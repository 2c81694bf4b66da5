/*
 * Decodes a single fixed-width record of 16 string fields from a byte array into public fields.
 * The constructor builds one holder per field, each with a zeroed buffer of that field's width,
 * and registers them by name in wire order. Decoding skips a 34-byte header, refills each holder
 * from the next slice of data and copies its value to the matching public field. It reads exactly
 * one record and leaves the cursor 219 bytes past where it started.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class AUTO70 extends JPacket {

	/**
	 * Field widths in wire order. They sum to 185, so a record with its 34-byte header takes 219
	 * bytes. The constructor and decoding both use these constants, so changing a width moves
	 * every later offset.
	 */
	private static final int ORD_NO_SIZE = 10;					// (10) 주문번호
	private static final int CHE_NO_SIZE = 20;					// (20) 체결번호
	private static final int ORIG_NO_SIZE = 10;					// (10) 원주문번호
	private static final int JUMUN_UV_SIZE = 10;				// (10) 주문가
	private static final int JUMUN_QTY_SIZE = 10;				// (10) 주문수량
	private static final int CORQ_QTY_SIZE = 10;				// (10) 정정수량
	private static final int CHE_UV_SIZE = 10;					// (10) 체결가
	private static final int CHE_QTY_SIZE = 10;					// (10) 체결수량
	private static final int CHE_SUM_SIZE = 10;					// (10) 체결금액
	private static final int MARKET_SIZE = 1;					// (01) 시장구분			'0', '1', '2'
	private static final int GUBUN48_SIZE = 1;					// (01) 시장구분 48/36	'0',4 '1',3 '2',cont
	private static final int ACCT_NO_SIZE = 10;					// (10) 계좌번호
	private static final int HTS_ID_SIZE = 15;					// (15) HTS ID
	private static final int TR_TIME_SIZE = 8;					// (08) 체결시각
	private static final int STK_CODE_SIZE = 20;				// (20) 종목코드
	private static final int STK_NAME_SIZE = 30;				// (30) 종목명

	/**
	 * Outputs of decoding, each holding the string value of its holder after the latest call.
	 */
	public String ordno; //주문번호
	public String cheno; //체결번호
	public String origno; //원주문번호
	public String jumunuv; //주문가
	public String jumunqty; //주문수량
	public String corqty; //정정수량
	public String cheuv; //체결가
	public String cheqty; //체결수량
	public String chesum; //체결금액
	public String market; //시장구분			'0', '1', '2'
	public String gubun48; //시장구분 48		'0' 4, '1' 3, '2' cont
	public String acctno; //계좌번호
	public String htsid; //HTS ID
	public String trtime; //체결시각
	public String stkcode; //종목코드
	public String stkname; //종목명

	/**
	 * Holders created in the constructor and refilled on every decoding call.
	 */
	private JNSNumber _ordno = null;
	private JNSNumber _cheno = null;
	private JNSNumber _origno = null;
	private JNSNumber _jumunuv = null;
	private JNSNumber _jumunqty = null;
	private JNSNumber _corqty = null;
	private JNSNumber _cheuv = null;
	private JNSNumber _cheqty = null;
	private JNSNumber _chesum = null;
	private JNSNumber _market = null;
	private JNSNumber _gubun48 = null;
	private JNSNumber _acctno = null;
	private JNSNumber _htsid = null;
	private JNSNumber _trtime = null;
	private JNSNumber _stkcode = null;
	private JNSNumber _stkname = null;

	/**
	 * Registration order matches the order in which decoding reads the fields, so keep both in
	 * step when adding or moving a field.
	 */
	public AUTO70() {
		initPacketHeader();
		_ordno = new JNSNumber(new byte[ORD_NO_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_cheno = new JNSNumber(new byte[CHE_NO_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_origno = new JNSNumber(new byte[ORIG_NO_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_jumunuv = new JNSNumber(new byte[JUMUN_UV_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_jumunqty = new JNSNumber(new byte[JUMUN_QTY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_corqty = new JNSNumber(new byte[CORQ_QTY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_cheuv = new JNSNumber(new byte[CHE_UV_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_cheqty = new JNSNumber(new byte[CHE_QTY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_chesum = new JNSNumber(new byte[CHE_SUM_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_market = new JNSNumber(new byte[MARKET_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_gubun48 =new JNSNumber(new byte[GUBUN48_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_acctno = new JNSNumber(new byte[ACCT_NO_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_htsid = new JNSNumber(new byte[HTS_ID_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_trtime = new JNSNumber(new byte[TR_TIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_stkcode = new JNSNumber(new byte[STK_CODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_stkname = new JNSNumber(new byte[STK_NAME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

		addParameterWithName("ordno", _ordno, JNSNumber.FORMAT.FM_FIXED_STRING, ORD_NO_SIZE);
		addParameterWithName("cheno", _cheno, JNSNumber.FORMAT.FM_FIXED_STRING, CHE_NO_SIZE);
		addParameterWithName("origno", _origno, JNSNumber.FORMAT.FM_FIXED_STRING, ORIG_NO_SIZE);
		addParameterWithName("jumunuv", _jumunuv, JNSNumber.FORMAT.FM_FIXED_STRING, JUMUN_UV_SIZE);
		addParameterWithName("jumunqty", _jumunqty, JNSNumber.FORMAT.FM_FIXED_STRING, JUMUN_QTY_SIZE);
		addParameterWithName("corqty", _corqty, JNSNumber.FORMAT.FM_FIXED_STRING, CORQ_QTY_SIZE);
		addParameterWithName("cheuv", _cheuv, JNSNumber.FORMAT.FM_FIXED_STRING, CHE_UV_SIZE);
		addParameterWithName("cheqty", _cheqty, JNSNumber.FORMAT.FM_FIXED_STRING, CHE_QTY_SIZE);
		addParameterWithName("chesum", _chesum, JNSNumber.FORMAT.FM_FIXED_STRING, CHE_SUM_SIZE);
		addParameterWithName("market", _market, JNSNumber.FORMAT.FM_FIXED_STRING, MARKET_SIZE);
		addParameterWithName("gubun48", _gubun48, JNSNumber.FORMAT.FM_FIXED_STRING, GUBUN48_SIZE);
		addParameterWithName("acctno", _acctno, JNSNumber.FORMAT.FM_FIXED_STRING, ACCT_NO_SIZE);
		addParameterWithName("htsid", _htsid, JNSNumber.FORMAT.FM_FIXED_STRING, HTS_ID_SIZE);
		addParameterWithName("trtime", _trtime, JNSNumber.FORMAT.FM_FIXED_STRING, TR_TIME_SIZE);
		addParameterWithName("stkcode", _stkcode, JNSNumber.FORMAT.FM_FIXED_STRING, STK_CODE_SIZE);
		addParameterWithName("stkname", _stkname, JNSNumber.FORMAT.FM_FIXED_STRING, STK_NAME_SIZE);

	}

	/**
	 * cursor is not reset, so a second call continues from where the first stopped instead of
	 * re-reading from the start. No length check is made before reading; the code assumes data
	 * holds 219 bytes from the current cursor.
	 */
	public void decoding(byte data[]){

		cursor += 34; //Packet Header

		// order number length up to the first zero byte
		int enddata = 0;
		// Only ordno is cut at its first zero byte. For example, '1','2','3',0 followed by more
		// bytes yields a 3-byte slice, and a leading zero yields an empty one.
		for (int k = (int) cursor; k < cursor+ORD_NO_SIZE; k++)
			if (data[k] != (byte) 0x00) enddata++; else break;
		_ordno.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor+enddata), JNSNumber.FORMAT.FM_FIXED_STRING);
		ordno = (String) _ordno.getValue();
		// The full 10 bytes are skipped whatever the trimmed length, which keeps cheno at offset
		// 44 from the record start.
		cursor += ORD_NO_SIZE;

		// From here on, every field is read at full width, so any padding bytes stay in the slice
		// handed to its holder.
		_cheno.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + CHE_NO_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		cheno = (String) _cheno.getValue();
		cursor += CHE_NO_SIZE;

		_origno.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + ORIG_NO_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		origno = (String) _origno.getValue();
		cursor += ORIG_NO_SIZE;

		// jumunuv through chesum are six 10-byte fields covering offsets 74 to 134 from the record
		// start.
		_jumunuv.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + JUMUN_UV_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		jumunuv = (String) _jumunuv.getValue();
		cursor += JUMUN_UV_SIZE;

		_jumunqty.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + JUMUN_QTY_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		jumunqty = (String) _jumunqty.getValue();
		cursor += JUMUN_QTY_SIZE;

		_corqty.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor+ CORQ_QTY_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		corqty = (String) _corqty.getValue();
		cursor += CORQ_QTY_SIZE;

		_cheuv.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + CHE_UV_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		cheuv = (String) _cheuv.getValue();
		cursor += CHE_UV_SIZE;

		_cheqty.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + CHE_QTY_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		cheqty = (String) _cheqty.getValue();
		cursor += CHE_QTY_SIZE;

		_chesum.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + CHE_SUM_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		chesum = (String) _chesum.getValue();
		cursor += CHE_SUM_SIZE;

		// market and gubun48 are single bytes at offsets 134 and 135.
		_market.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + MARKET_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		market = (String) _market.getValue();
		cursor += MARKET_SIZE;

		_gubun48.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + GUBUN48_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		gubun48 = (String) _gubun48.getValue();
		cursor += GUBUN48_SIZE;

		// acctno starts at offset 136, htsid at 146 and trtime at 161.
		_acctno.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + ACCT_NO_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		acctno = (String) _acctno.getValue();
		cursor += ACCT_NO_SIZE;

		_htsid.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + HTS_ID_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		htsid = (String) _htsid.getValue();
		cursor += HTS_ID_SIZE;

		_trtime.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + TR_TIME_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		trtime = (String) _trtime.getValue();
		cursor += TR_TIME_SIZE;

		// stkcode starts at offset 169 and stkname at 189, so the record ends at 219.
		_stkcode.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + STK_CODE_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		stkcode = (String) _stkcode.getValue();
		cursor += STK_CODE_SIZE;

		_stkname.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + STK_NAME_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
		stkname = (String) _stkname.getValue();
		// This last step leaves the cursor just past stkname; no delimiter or trailing byte is
		// skipped after it.
		cursor += STK_NAME_SIZE;
	}

	public void logging() {
	}
}
