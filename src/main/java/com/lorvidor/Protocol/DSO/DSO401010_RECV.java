/*
 * Decodes a group-list response into grpcnt and a list of DSO401010_LIST entries. Each entry is
 * parsed at the cursor inherited from JPacket, and the cursor then moves to the end offset that
 * entry reports.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO401010_RECV extends JPacket {

    /**
     * Same width as the stock-code slots that DSO401010_LIST reads.
     */
    public static final int STRING_ITEMS_SIZE = 12;

    private static final int GRPCNT_SIZE = 4;

    private int grpcnt;
    private ArrayList<DSO401010_LIST> list = new ArrayList<DSO401010_LIST>();

    /**
     * Layout: 16-byte header, 4 skipped bytes, 4-byte grpcnt, 2-byte group count, then
     * back-to-back group entries. Any exception is only logged, keeping the groups parsed before it.
     */
    @Override
    public void decoding(byte[] recvData) {

        // skip header
        cursor = 16;

        try {
            // skip param
            cursor += GRPCNT_SIZE;

            byte[] cbGrpcnt = ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + GRPCNT_SIZE);
            // Big-endian signed int kept for getgrpcnt; the loop below is driven by the 2-byte
            // count instead.
            grpcnt = ByteBuffer.wrap(cbGrpcnt).getInt();
            cursor += 4;

            int num_DSO401010_LIST = ByteBuffer.wrap(ByteUtils.subbytes(recvData, (int) cursor, (int) cursor + 2)).getChar();
            cursor += 2;

            for (int i = 0; i < num_DSO401010_LIST; i++) {
                DSO401010_LIST object = new DSO401010_LIST(recvData, cursor);
                list.add(object);
                // Continuing from getPassByte keeps the entries back to back, and a group that
                // throws ends the loop.
                cursor = object.getPassByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getgrpcnt() {
        return this.grpcnt;
    }

    public ArrayList<DSO401010_LIST> getDSO401010_LIST() {
        return this.list;
    }

}
