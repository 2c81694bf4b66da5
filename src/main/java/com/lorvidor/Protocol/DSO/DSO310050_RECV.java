/*
 * Decodes the body of a DSO310050 reply. Starting from the inherited cursor, it skips a 4-byte
 * seq, reads a 2-byte record count, and cuts one slice per record for DSO310050_LIST.decoding. It
 * then reads a one-byte next flag and a 4-byte status. The shared cursor carries the position
 * through every step, and each record advances it by that record's getSizeList.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO310050_RECV extends DSO310010_RECV {
    private String TAG = DSO310050_RECV.class.getSimpleName();
    /**
     * Created once in the constructor and only appended to. Decoding a second body into the same
     * object adds its records after the first body's.
     */
    private ArrayList<DSO310050_LIST> listDSO310050 = null;

    public DSO310050_RECV() {
        super();
        listDSO310050 = new ArrayList<DSO310050_LIST>();
    }

    @Override
    protected void decodeContent(byte[] byte_body) {
        try {
            cursor += 4; //ignore seq
            LogUtils.logDebug(TAG, "cursor: " + cursor);
            byte[] byteArr = ByteUtils.subbytes(byte_body, (int) cursor, (int) cursor + 2);

            int sizeList = ByteBuffer.wrap(byteArr).getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "size of list dso: " + sizeList);
            // Records are read only when bytes remain after the count. Otherwise mSizeListDSO is
            // left unset and the loop is skipped.
            if (cursor < byte_body.length) {
                this.mSizeListDSO = sizeList;
                for (int i = 0; i < sizeList; i++) {
                    DSO310050_LIST dso310050_list = new DSO310050_LIST();
                    // accumulateSize sets the slice length requested. The end is clamped, so with
                    // a 100-byte body, cursor 90 and itemSize 20, end becomes 99.
                    int itemSize = (int) dso310050_list.accumulateSize;
                    int end = (int) cursor + itemSize >= byte_body.length ? byte_body.length - 1 : (int) cursor + itemSize;
                    LogUtils.logDebug(TAG, "BEGIN GET LIST: " + i + "\nSubbyte from: " + (int) cursor + "--> to: " + end);
                    dso310050_list.decoding(ByteUtils.subbytes(byte_body, (int) cursor, end));
                    listDSO310050.add(dso310050_list);
                    cursor += dso310050_list.getSizeList();
                }
            }

            // next and status follow the last record, and status is read without moving the
            // cursor. Exceptions are logged and swallowed, so records already added stay in the
            // list.
            next = byte_body[(int) cursor];
            cursor += 1;
            LogUtils.logInfo(TAG, "next: " + (int) getNext());

            byteArr = ByteUtils.subbytes(byte_body, (int) cursor, (int) cursor + 4);
            status = String.valueOf(ByteBuffer.wrap(byteArr).getInt());
            LogUtils.logDebug(TAG, "status: " + status);
            LogUtils.logDebug(TAG, "cursor end: " + cursor);

        } catch (Exception e) {
            LogUtils.logError(TAG, "exception decode: " + e.getMessage());
        }
    }

    public ArrayList<DSO310050_LIST> getListDSO310050() {
        return listDSO310050;
    }

    public void setListDSO310050(ArrayList<DSO310050_LIST> listDSO310050) {
        this.listDSO310050 = listDSO310050;
    }
}
