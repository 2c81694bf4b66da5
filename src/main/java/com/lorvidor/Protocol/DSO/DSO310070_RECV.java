/*
 * Decodes a DSO310070 reply. After JPacket's decoding it skips a 4-byte seq from the inherited
 * cursor and reads an unsigned 2-byte record count. It builds that many DSO310070_LIST records
 * from the full body, chaining each from the previous record's end offset, then reads the one-byte
 * next flag and the 4-byte status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO310070_RECV extends JPacket {
    public byte next;                   //다음여부
    public int status;                  //Status
    private ArrayList<DSO310070_LIST> list = new ArrayList<DSO310070_LIST>();

    /**
     * The packet header is set up at construction, before any decoding.
     */
    public DSO310070_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] contentBodyBytes) {
        // The parent runs first, and the steps below continue from the cursor it leaves.
        super.decoding(contentBodyBytes);
        // Any exception below is logged and not rethrown. Items decoded before it stay in list, and
        // next and status keep their previous values.
        try {
            //skip seq
            this.cursor += 4;

            byte[] byteArr = ByteUtils.subbytes(contentBodyBytes, (int) this.cursor, (int) this.cursor + 2);
            int num_DSO310070_LIST = ByteBuffer.wrap(byteArr).getChar();
            this.cursor += 2;

            //get list
            for (int i = 0; i < num_DSO310070_LIST; i++) {
                DSO310070_LIST dso310070List = new DSO310070_LIST(contentBodyBytes, this.cursor);
                list.add(dso310070List);
                // Records return absolute offsets, so the cursor is assigned rather than
                // incremented.
                this.cursor = dso310070List.getPassByte();
            }

            // next follows the last record, and status is read without advancing the cursor beyond
            // it. The list is never cleared, so a second decoding appends to it.
            this.next = contentBodyBytes[(int) cursor];
            this.cursor += 1;

            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) this.cursor, (int) this.cursor + 4);
            status = ByteBuffer.wrap(byteArr).getInt();
        } catch (Exception e) {
            // The trace goes to standard error rather than through LogUtils.
            e.printStackTrace();
        }
    }

    public ArrayList<DSO310070_LIST> getDSO310070_LIST() {
        return list;
    }

}
