/*
 * Parses a response body into a stock code, a stock name, and the upper and lower limit prices. It
 * walks the inherited cursor forward through the bytes. The two strings are each read as a 2-byte
 * length followed by that many bytes. Each price is read as a 5-byte TINT.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO301003_RECV extends JPacket {
	
	private String TAG = "DSO301003";
	
	/*
	종목코드
	*/
	public String scode;
	
	/*
	종목명
	*/
	public String sname;
	
	/*
	상한가
	*/
	public TINT estmceiling;
	
	/*
	하한가
	*/
	public TINT estmfloor;
	
	@Override
	public void decoding(byte[] recvData) 
	{
		// The fields begin at offset 20: 16 bytes are skipped here and another 4 bytes, for the
		// size field, are skipped just below.
		cursor = 16;
		// Any exception ends decoding and is logged. Fields already set keep their values, and the rest
		// stay null.
		try{
			// size
			cursor +=4;
			
			// getChar reads an unsigned big-endian 16-bit length. For example, a length of 6 at
			// offsets 20–21 makes scode the bytes from 22 to 28, and the cursor ends at 28.
			int size = ByteBuffer.wrap(ByteUtils.subbytes(recvData, (int)cursor, (int)cursor + 2)).getChar();
			cursor+=2;
			JNSNumber _scode = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
			_scode.setJNSNumberWith(ByteUtils.subbytes(recvData, (int)cursor, (int)cursor+size), JNSNumber.FORMAT.FM_FIXED_STRING);
			scode = (String)_scode.getValue();
			cursor += size;
			
			size = ByteBuffer.wrap(ByteUtils.subbytes(recvData, (int)cursor, (int)cursor + 2)).getChar();
			cursor+=2;
			JNSNumber _sname = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
			_sname.setJNSNumberWith(ByteUtils.subbytes(recvData, (int)cursor, (int)cursor+size), JNSNumber.FORMAT.FM_FIXED_STRING);
			sname = (String)_sname.getValue();			
			cursor += size;
			
			byte[] temp; 
			// Both prices are fixed 5-byte TINT values, so no length prefix is read for them.
			temp = ByteUtils.subbytes(recvData, (int)cursor, (int)cursor + 5);
			estmceiling = new TINT(temp);
			cursor += 5;

			temp = ByteUtils.subbytes(recvData, (int)cursor, (int)cursor + 5);
			estmfloor = new TINT(temp);
			cursor += 5;
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
}
