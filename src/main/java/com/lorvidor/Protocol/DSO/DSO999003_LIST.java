/*
 * Decodes one record of four length-prefixed strings from a received buffer, starting at a given
 * offset, and reports where the record ended so the caller can read the next one. Each string is a
 * 2-byte unsigned big-endian length followed by that many bytes, decoded with the platform default
 * charset.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO999003_LIST extends JPacket {
	public static final int DOUBLE_SIZE = 8;
	private long cursor=0;
	
	public String bankcd;
	public String bnknm;
	public String bankacntno;
	public String bnkacntnm;
	
	/**
	 * Reads bankcd, bnknm, bankacntno and bnkacntnm in that fixed order; from pos 24 with lengths
	 * 3, 10, 12 and 8 the cursor ends at 24+5+12+14+10 = 65.
	 */
	public DSO999003_LIST(byte[] recv,long pos) {
		super();

        cursor = pos;
        byte [] sizeByte = null;
        int size = 0;

        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+2 );
        size = ByteBuffer.wrap(sizeByte).getChar();
        cursor += 2;
        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+size );
        bankcd = new String(sizeByte);
        cursor+=size;
        
        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+2 );
        size = ByteBuffer.wrap(sizeByte).getChar();
        cursor += 2;
        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+size );
        bnknm = new String(sizeByte);
        cursor+=size;
        
        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+2 );
        size = ByteBuffer.wrap(sizeByte).getChar();
        cursor += 2;
        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+size );
        bankacntno = new String(sizeByte);
        cursor+=size;
        
        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+2 );
        size = ByteBuffer.wrap(sizeByte).getChar();
        cursor += 2;
        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+size );
        bnkacntnm = new String(sizeByte);
        cursor+=size;
	}
	
	/**
	 * Offset just past this record, where DSO999003_RECV starts reading the next one.
	 */
	public long getPassByte(){
		return cursor;
	}

}
