/*
 * Decodes a list reply made of a 2-byte record count at offset 24 followed by that many
 * DSO999003_LIST records laid end to end, each collected into list.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO999003_RECV extends JPacket {
	
	public int count;
	public ArrayList<DSO999003_LIST> list = new ArrayList< DSO999003_LIST >();

    public DSO999003_RECV() {
        super();
    }

    public void decoding(byte[] recv){
    	
    	cursor = 16;

        try {
        	// Skips 8 bytes past the 16-byte prefix to reach the count.
        	cursor += 8;
            byte [] sizeByte = null;
            int size = 0;            

            sizeByte = ByteUtils.subbytes(recv, (int)cursor, (int)cursor+2 );
            size = ByteBuffer.wrap(sizeByte).getChar();
            cursor += 2 ;
            
            for (int i=0;i<size;i++){
            	DSO999003_LIST reclist = new DSO999003_LIST(recv, cursor);
            	list.add(reclist);
            	// Each record starts where the previous one ended, so one wrong length shifts
            	// every later record.
            	cursor = reclist.getPassByte();
            }            
        } catch (Exception ex) {            
            // The exception is printed and not rethrown, leaving list with only the records read
            // before the failure.
            ex.printStackTrace();
        }
    }

}
