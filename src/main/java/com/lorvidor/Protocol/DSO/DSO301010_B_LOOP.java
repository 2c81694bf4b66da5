/*
 * Decodes one 26-byte bid/offer entry. Each side is a 5-byte TINT price followed by two 4-byte
 * big-endian ints for volume and volume change. The constructor reads the fields in a fixed order
 * starting at offset 0 of the array it is given.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO301010_B_LOOP extends JPacket {

	/*
	Size of one entry in bytes
	 */
	public static final int DSO301010_B_LOOP_SIZE = 26;
	
	/*
	BID
	*/
	public TINT bid;	
	
	/*
	BVOL
	*/
	public int bVol;
	
	/*
	BVOLCHG
	*/
	public int bVolChg;	
	
	/*
	OFFER
	*/
	public TINT offer;	
	
	/*
	OVOL
	*/
	public int oVol;
	
	/*
	OVOLCHG
	*/
	public int oVolChg;	
	
	public DSO301010_B_LOOP(byte[] recvData)
	{
		// Offsets are relative to the start of recvData, so the caller must pass an array that
		// begins at this entry. The fields add up as 5+4+4+5+4+4 = 26, which equals
		// DSO301010_B_LOOP_SIZE.
		int cursor = 0;
		int size = 0;

		byte[] temp;
		
		// bid
		size = 5;
		temp = ByteUtils.subbytes(recvData, cursor, cursor + size);
		bid = new TINT(temp);
		cursor += size;		
		// bvol
		size = 4;
		// ByteBuffer defaults to big-endian order, so these 4 bytes are read as a signed
		// big-endian int.
		bVol = ByteBuffer.wrap(ByteUtils.subbytes(recvData, cursor, cursor + size)).getInt();
		cursor += size;
		// bvolchg
		size = 4;
		bVolChg = ByteBuffer.wrap(ByteUtils.subbytes(recvData, cursor, cursor + size)).getInt();
		cursor += size;		
		
		// offer
		size = 5;
		temp = ByteUtils.subbytes(recvData, cursor, cursor + size);
		offer = new TINT(temp);
		cursor += size;		
		// ovol
		size = 4;
		oVol = ByteBuffer.wrap(ByteUtils.subbytes(recvData, cursor, cursor + size)).getInt();
		cursor += size;
		// ovolchg
		size = 4;
		oVolChg = ByteBuffer.wrap(ByteUtils.subbytes(recvData, cursor, cursor + size)).getInt();
		cursor += size;		
	}
}
