/*
 * Decodes a DSO310060 reply. After JPacket's decoding it continues from the inherited cursor,
 * skips a 4-byte seq, and reads an unsigned 2-byte record count. It builds that many
 * DSO310060_LIST records from the full body, then reads the one-byte next flag and the 4-byte
 * status.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO310060_RECV extends JPacket {
    public byte next;                   //다음여부
    public int status;                  //Status
    private ArrayList<DSO310060_LIST> list = new ArrayList<DSO310060_LIST>();
    private String TAG = "DSO310060";

    /**
     * The packet header is set up in the constructor, before any decoding.
     */
    public DSO310060_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] contentBodyBytes) {
        // The parent runs first, and this method continues from whatever cursor the parent leaves.
        super.decoding(contentBodyBytes);
        try {
            //skip seq
            this.cursor += 4;

            byte[] byteArr = ByteUtils.subbytes(contentBodyBytes, (int) this.cursor, (int) this.cursor + 2);
            int num_DSO310060_LIST = ByteBuffer.wrap(byteArr).getChar();
            this.cursor += 2;

            //get list
            for (int i = 0; i < num_DSO310060_LIST; i++) {
                DSO310060_LIST dso310060List = new DSO310060_LIST(contentBodyBytes, this.cursor);
                list.add(dso310060List);
                // Each record reports an absolute offset, so the cursor is assigned, not
                // incremented. A count of 3 reads three records back to back.
                this.cursor = dso310060List.getPassByte();
            }

            // next sits right after the last record, and status is read without moving the cursor
            // past it.
            this.next = contentBodyBytes[(int) cursor];
            this.cursor += 1;

            byteArr = ByteUtils.subbytes(contentBodyBytes, (int) this.cursor, (int) this.cursor + 4);
            status = ByteBuffer.wrap(byteArr).getInt();
        } catch (Exception e) {
            // Only the message is logged. Records added before the failure stay in list, which is
            // never cleared, and next and status keep their prior values.
            LogUtils.logError(TAG, "exception decode: " + e.getMessage());
        }
    }

    public ArrayList<DSO310060_LIST> getDSO310060_LIST() {
        return list;
    }

}
