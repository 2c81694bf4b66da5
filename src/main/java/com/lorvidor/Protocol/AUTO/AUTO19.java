/*
 * Decodes one or more fixed-layout index records from a byte array into public fields. Each record
 * is a 34-byte header skip, a zero-trimmed 4-byte code, an 8-byte time, then 5-byte TFLOAT values
 * and 4-byte big-endian floats and ints. The constructor creates and registers holders for the two
 * string fields, and decoding reuses those holders. Every record overwrites the same fields, so
 * after decoding only the last record's values remain.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TFLOAT;

import java.nio.ByteBuffer;

public class AUTO19 extends JPacket {

	/**
	 * Widths used both for the constructor's zeroed buffers and for decoding's cursor steps, so
	 * changing one changes both.
	 */
	private static final int INDEXCODE_SIZE = 4;
	private static final int TIME_SIZE = 8;
	
	public String IndexCode; //지수코드
	public String Time; //시간
	public TFLOAT Open; //시가 (5)
	public TFLOAT High; //고가 (5)
	public TFLOAT Low; //저가 (5)
	public TFLOAT Last; //현재가 (5)
	public float Change; //전일대비 (4)
	public float Rate; //전일대비율 (4)
	public int Volume; //거래량 (4)
	public int Value; //거래대금 (4)
	public int Matchvol; //매칭거래량 (4)
	public int CntCeiling; //상한종목수(4)
	public int CntUp; //상승종목수(4)
	public int CntSame; //보합종목수(4)
	public int CntDown; //하락종목수(4)
	public int CntFloor; //하한 종목수(4)
	public TFLOAT Sess1Last;  //장 1 지수 (5)
	public float Sess1Change; //장 1 전일대비 (4)
	public float Sess1Rate; //장 1 전일 대비율(4)
	public int Sess1Volume; //장 1 거래량 (4)
	public int Sess1Money; //장 1 거래대금 (4)
	public TFLOAT Sess2Last; //장 2 지수 (5)
	public float Sess2Change; //장 2 전일대비 (4)
	public float Sess2Rate; //장 2 전일 대비율(4)
	public int Sess2Volume; //장 2 거래량 (4)
	public int Sess2Money; //장 2 거래대금 (4)
	public TFLOAT Sess3Last;  //장 3 지수 (5)
	public float Sess3Change; //장 3 전일대비 (4)
	public float Sess3Rate; //장 3 전일 대비율(4)
	public int Sess3Volume; //장 3 거래량 (4)
	public int Sess3Money; //장 3 거래대금 (4)
	
	/**
	 * Reused holders that decoding refills for each record before copying their values into
	 * IndexCode and Time.
	 */
	private JNSNumber _IndexCode = null; //지수코드  (4)
	private JNSNumber _Time = null; //시간  (8)

	/**
	 * initPacketHeader runs first, then the two holders start as zeroed buffers of the field
	 * widths and are registered by name. Only these two fields are registered; the numeric fields
	 * are set only by decoding.
	 */
	public AUTO19() {
		initPacketHeader();
		_IndexCode = new JNSNumber(new byte[INDEXCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		_Time = new JNSNumber(new byte[TIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
		
		addParameterWithName("IndexCode", _IndexCode, JNSNumber.FORMAT.FM_FIXED_STRING, INDEXCODE_SIZE); //지수코드  (4)
		addParameterWithName("Time", _Time, JNSNumber.FORMAT.FM_FIXED_STRING, TIME_SIZE); //시간  (8)
		
	}

	/**
	 * cursor is not reset here, so decoding starts from whatever value it already holds and keeps
	 * advancing it. Each pass of the loop reads one record starting at the cursor.
	 */
	public void decoding(byte data[]){
		while(cursor < data.length){
			// Start of this record, kept so the record's length can be measured for the stop test
			// below.
			long orig_cursor = cursor;
			
			cursor += 34; //Packet Header

			// index code length up to the first zero byte
			int enddata = 0;
			// Counts the non-zero bytes before the first zero, at most 4. For example, 'K','S',0,0
			// gives 2, and a leading zero gives an empty code.
			for (int k = (int) cursor; k < cursor+INDEXCODE_SIZE; k++)
				if (data[k] != (byte) 0x00) enddata++; else break;
			_IndexCode.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor+enddata), JNSNumber.FORMAT.FM_FIXED_STRING);
			IndexCode = (String) _IndexCode.getValue();
			// Advances the full width even when the code was shorter, so the next field stays
			// aligned.
			cursor += INDEXCODE_SIZE;

			// Time takes all 8 bytes with no trimming at a zero byte.
			_Time.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + TIME_SIZE)), JNSNumber.FORMAT.FM_FIXED_STRING);
			Time = (String) _Time.getValue();
			cursor += TIME_SIZE;

			byte[] floatTemp = ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 5));
			Open = new TFLOAT(floatTemp);
			cursor += 5;

			floatTemp = ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 5));
			High = new TFLOAT(floatTemp);
			cursor += 5;

			floatTemp = ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 5));
			Low = new TFLOAT(floatTemp);
			cursor += 5;

			floatTemp = ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 5));
			Last = new TFLOAT(floatTemp);
			cursor += 5;

			// ByteBuffer reads big-endian by default, so the most significant byte comes first.
			Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			// Reading the bytes as a float and then taking its raw bits gives the same 32-bit
			// pattern as getInt on those bytes. Volume, Value and Matchvol therefore hold plain
			// big-endian ints.
			Volume = Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat());
			cursor += 4;

			Value = Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat());
			cursor += 4;

			Matchvol = Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat());
			cursor += 4;

			CntCeiling = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			CntUp = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			CntSame = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			CntDown = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			CntFloor = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			// Each of the three session blocks is 21 bytes: a 5-byte TFLOAT, two floats and two
			// ints, in this order.
			floatTemp = ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 5));
			Sess1Last = new TFLOAT(floatTemp);
			cursor += 5;

			Sess1Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			Sess1Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			Sess1Volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			Sess1Money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			floatTemp = ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 5));
			Sess2Last = new TFLOAT(floatTemp);
			cursor += 5;

			Sess2Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			Sess2Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			Sess2Volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			Sess2Money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			floatTemp = ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 5));
			Sess3Last = new TFLOAT(floatTemp);
			cursor += 5;

			Sess3Change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			Sess3Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getFloat();
			cursor += 4;

			Sess3Volume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			Sess3Money = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) (cursor + 4))).getInt();
			cursor += 4;

			// With this layout blockSize is 169. The loop stops if the delimiter and another 169
			// bytes would not fit. Starting at 0 with 339 bytes: the first record ends at 169 and
			// 169 + 1 + 169 = 339 <= 339, so the delimiter is skipped. The second record ends at
			// 339 and the loop breaks.
			long blockSize = cursor - orig_cursor;
			if(cursor+1+blockSize > data.length) break;
			
			// This step is reached only when another full record fits, so the single byte between
			// records is skipped without being read.
			cursor += 1;//delimiter size
		}
	}

	public void logging() {
	}
}
