/*
 * Parses a reply carrying one length-prefixed text message after a fixed prefix and stores it in
 * msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO930014_RECV extends JPacket {
	
	/**
	 * Stays empty until decoding succeeds.
	 */
	public String msg="";

    public DSO930014_RECV() {
        super();

        initPacketHeader();
    }

    public void decoding(byte[] recv){
    	super.decoding(recv);
    	// The 2-byte length sits at offset 20 (16 plus the 4 skipped bytes), and getChar reads it
    	// as unsigned big-endian, so 00 05 there takes msg from bytes 22 to 26.
    	cursor = 16;
		
		try {
			cursor += 4;
			byte [] sizeByte = null;
	        int size = 0;
	        
	        sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+2 );
			size = ByteBuffer.wrap(sizeByte).getChar();
	        cursor += 2;
	        JNSNumber _msg = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);

	        _msg.setJNSNumberWith(ByteUtils.subbytes(recv, (int)cursor, (int)cursor+size), JNSNumber.FORMAT.FM_FIXED_STRING);
	        msg = (String)_msg.getValue();	        
	        cursor+=size;
			
		} catch (Exception ex) {
			// Any failure while slicing or converting, such as a length running past the buffer,
			// is rethrown as IllegalArgumentException with the cause attached.
			throw new IllegalArgumentException("Malformed DSO930014 packet", ex);
		}
    }
    
}
