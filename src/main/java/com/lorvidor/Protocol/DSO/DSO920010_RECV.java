/*
 * Decodes a received reply into a list of DSO920010_LIST entries. Reading starts at offset 16 and
 * skips a 4-byte field. It stores a big-endian 4-byte count in listcnt, then reads a 2-byte
 * unsigned entry count and parses that many entries back to back. The single byte after the last
 * entry goes into next.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO920010_RECV extends JPacket {
    public ArrayList<DSO920010_LIST> list = new ArrayList<DSO920010_LIST>();
    public int listcnt;

    private byte next;
    @Override
    public void decoding(byte[] data)
    {
        cursor = 16;

        try {
            int listcntsize = 4;
            // skip the 4-byte field that follows the header
            cursor += 4;
            listcnt = ByteBuffer.wrap(ByteUtils.subbytes(data ,(int) cursor, (int) cursor + listcntsize)).getInt();
            cursor += listcntsize;

            int listSize = 2;
            int listLength = ByteBuffer.wrap(ByteUtils.subbytes(data ,(int) cursor, (int) cursor + listSize)).getChar();
            cursor += listSize;
            // The loop runs on the 2-byte count, not on listcnt; each entry's getPassByte() sets
            // the offset the next read starts from.
            for (int i=0; i<listLength; i++) {

                DSO920010_LIST l = new DSO920010_LIST(data, cursor);
                list.add(l);

                cursor = l.getPassByte();
            }
            next = data[(int) cursor];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
