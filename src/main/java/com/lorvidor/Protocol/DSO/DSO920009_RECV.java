/*
 * Decodes a reply that lists records. It skips the 16-byte header and 4 more bytes, reads a 4-byte
 * count, then reads a 2-byte unsigned item count that drives a loop building one DSO920009_LIST
 * per item, each starting where the previous one stopped.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO920009_RECV extends JPacket {

    public int count;
    public
    ArrayList<DSO920009_LIST> list = new ArrayList<DSO920009_LIST>();

    public DSO920009_RECV() {
        super();
    }

    @Override
    public void decoding(byte[] data) {
        // body starts after the fixed 16-byte packet header
        cursor = 16;
        try {
            cursor += 4;
            this.count = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;

            byte[] listCountBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
            // The cursor moves 16, 20, 24, 26, so the first item parses from offset 26. Items
            // added before an exception stay in list, and because list is never cleared, a second
            // decoding call appends to it.
            int listCount = ByteBuffer.wrap(listCountBytes).getChar();
            cursor += 2;


            for (int i = 0; i < listCount; i++) {
                DSO920009_LIST list = new DSO920009_LIST(data, cursor);
                this.list.add(list);

                cursor = list.getPassByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
