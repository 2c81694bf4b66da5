/*
 * Decodes one list record from a reply byte array, starting at an offset the caller gives. Fields
 * are read strictly in wire order: ten length-prefixed strings, three 8-byte doubles, two more
 * strings and a final double. Each string is a 2-byte big-endian unsigned length followed by that
 * many bytes, turned into text through a fixed-string JNSNumber. The offset moves forward as each
 * field is read, and getPassByte returns the offset just past the record so the caller can start
 * the next record there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO506002_LIST extends JPacket {

	/**
	 * Width in bytes of each double read from the buffer; ByteBuffer.getDouble consumes exactly
	 * this many.
	 */
	public static final int DOUBLE_SIZE = 8;	
	/**
	 * Absolute offset into the caller's array of the next unread byte, not an offset relative to
	 * this record; after the constructor it points one byte past the record.
	 */
	private	 long			cursor				= 0;

	public String loantp;  //대출구분
	public String loannm;  //대출구분명
	public String account;  //계좌번호
	public String subno;  //계좌부번호
	public String loandate;  //대출일자
	public String mrtgdate;  //약정일자
	public String loanbankcd;  //대출기관코드
	public String loanbanknm;  //대출기관명
	public String stkcode; //종목코드
	public String stkname; //종목명
	public double mrtgrmnqtty; //미상환수량
	public double mrtgrmnamt; //미상환금액
	public double psblloanqtty; //대출가능수량
	public String contractno; //약정번호
	public String duedate; //만기일자
	public double overdueint; //연체이자

	/**
	 * aCursor must point at this record's first length prefix, because no marker or total length
	 * is checked before the fields are read.
	 */
	public DSO506002_LIST(byte[] aData, long aCursor) {
		
		int		inSize = 0; 
		byte[]	byToken= null;
		
		cursor = aCursor;
		
		/**
		 *  대출구분 - loantp
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		// The length is read as a big-endian unsigned 16-bit char, so it ranges from 0 to 65535;
		// for prefix bytes 0x00 0x05, inSize is 5, the cursor moves 2 past the prefix here and 5
		// more past the text below.
		cursor += 2;
		// Sized to the declared length so the JNSNumber is built as a fixed-string field of
		// exactly inSize bytes before its value is set from the record's bytes.
		byToken = new byte[inSize];
		JNSNumber _loantp = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_loantp.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		// getValue is cast to String, which matches the FM_FIXED_STRING format used to build and
		// fill this JNSNumber.
		loantp	= (String) _loantp.getValue();
		// Without this advance the next length prefix would be read from inside this string's
		// bytes, shifting every later field.
		cursor += inSize;			

		/**
		 *  대출구분명 - loannm
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _loannm = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_loannm.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		loannm	= (String) _loannm.getValue();
		cursor += inSize;			

		/**
		 *  계좌번호 - account
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _account = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_account.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		account	= (String) _account.getValue();
		cursor += inSize;			

		/**
		 *  계좌부번호 - subno
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _subno = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_subno.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		subno	= (String) _subno.getValue();
		cursor += inSize;			

		/**
		 *  대출일자 - loandate
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _loandate = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_loandate.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		loandate	= (String) _loandate.getValue();
		cursor += inSize;			

		/**
		 *  약정일자 - mrtgdate
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _mrtgdate = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_mrtgdate.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		mrtgdate	= (String) _mrtgdate.getValue();
		cursor += inSize;			

		/**
		 *  대출기관코드 - loanbankcd
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _loanbankcd = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_loanbankcd.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		loanbankcd	= (String) _loanbankcd.getValue();
		cursor += inSize;			

		/**
		 *  대출기관명 - loanbanknm
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _loanbanknm = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_loanbanknm.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		loanbanknm	= (String) _loanbanknm.getValue();
		cursor += inSize;			

		/**
		 *  종목코드 - stkcode
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _stkcode = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_stkcode.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		stkcode	= (String) _stkcode.getValue();
		cursor += inSize;			

		/**
		 *  종목명 - stkname
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _stkname = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_stkname.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		stkname	= (String) _stkname.getValue();
		cursor += inSize;			

		/**
		 *  미상환수량 - mrtgrmnqtty
		 */			
		mrtgrmnqtty	= ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
		// Doubles carry no length prefix: they take exactly eight big-endian bytes, so the cursor
		// moves by DOUBLE_SIZE alone.
		cursor += DOUBLE_SIZE;

		/**
		 *  미상환금액 - mrtgrmnamt
		 */			
		mrtgrmnamt	= ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
		cursor += DOUBLE_SIZE;

		/**
		 *  대출가능수량 - psblloanqtty
		 */			
		psblloanqtty	= ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
		// After the three doubles the layout switches back to length-prefixed strings for
		// contractno and duedate, then ends with one more double.
		cursor += DOUBLE_SIZE;

		/**
		 *  약정번호 - contractno
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _contractno = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_contractno.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		contractno	= (String) _contractno.getValue();
		cursor += inSize;			

		/**
		 *  만기일자 - duedate
		 */			
		inSize  = ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + 2)).getChar();
		cursor += 2;
		byToken = new byte[inSize];
		JNSNumber _duedate = new JNSNumber(byToken, JNSNumber.FORMAT.FM_FIXED_STRING);
		_duedate.setJNSNumberWith(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + inSize), JNSNumber.FORMAT.FM_FIXED_STRING);
		duedate	= (String) _duedate.getValue();
		cursor += inSize;			

		/**
		 *  연체이자 - overdueint
		 */			
		overdueint	= ByteBuffer.wrap(ByteUtils.subbytes (aData, (int)cursor, (int)cursor + DOUBLE_SIZE)).getDouble();
		// The cursor now marks the end of the record; one whose twelve strings are all empty spans
		// 12 × 2 prefix bytes plus 4 × 8 double bytes, 24 + 32 = 56 bytes.
		cursor += DOUBLE_SIZE;

	}
	
	/**
	 * Returns an absolute offset, not a byte count; a record starting at offset 26 with all
	 * strings empty returns 82, which is where the caller reads the next record.
	 */
	public long getPassByte() {
		return cursor;
	}
	
}
