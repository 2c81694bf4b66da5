/*
 * Parses a list response. After the 16-byte header and 4 skipped bytes it reads a 4-byte count, a
 * 2-byte record count, that many DSO910010_LIST records laid end to end, and a final 1-byte next
 * value. Each record decodes itself from the shared array at the current offset and reports where
 * it ended. Any exception stops decoding and logs its message, and records already added stay in
 * the list.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO910010_RECV extends JPacket {
    public int count;
    /**
     * Filled only by decoding and never cleared, so decoding twice on the same object appends to
     * the earlier records.
     */
    public ArrayList<DSO910010_LIST> list = new ArrayList<DSO910010_LIST>();
    private byte next;
    private String TAG = "DSO910010";
    public DSO910010_RECV() {
        super();
    }

    @Override
    public void decoding(byte[] bytes) {
        cursor = 16;//header offset
        try {
            int size = 0;
            byte[] readBytes = null;
            cursor += 4;
            //count
            size = 4;
            readBytes = ByteUtils.subbytes(bytes, (int) cursor, (int) cursor + size);
            count = ByteBuffer.wrap(readBytes).getInt();
            cursor += size;

            //list
            size = Short.SIZE / 8;//char Short
            readBytes = ByteUtils.subbytes(bytes, (int)cursor, (int)cursor+size);
            // The loop runs on this 2-byte number, not on count read above.
            int num_DSO910010_LIST = (int)ByteBuffer.wrap(readBytes).getChar();
            cursor += 2;
            for (int i=0; i<num_DSO910010_LIST; i++) {
                // The first record starts at offset 26.
                DSO910010_LIST item = new DSO910010_LIST(bytes, cursor);
                this.list.add(item);
                // Continue just past this record, since each record's length varies with its
                // strings.
                cursor = item.getPassByte();
            }

            //next
            this.next = bytes[(int)cursor];
            cursor += 1;

        }catch(Exception e){
            LogUtils.logError(TAG, "exception decode: "+e.getMessage());
        }
    }
}
