/*
 * Decodes a response packet. The header is decoded by the DSO base class, then 4 bytes are
 * skipped, followed by a 2-byte record count, that many DSO310020_LIST records, a one-byte next
 * value and a 4-byte int status. The inherited cursor is advanced step by step from where
 * super.decoding leaves it. Failures are logged rather than thrown, so a partly decoded packet
 * keeps whatever records and fields were read.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO310020_RECV extends DSO {
    private static final int NEXT_SIZE = 1;
    private static final int STATUS_SIZE = 4;

    private JNSNumber _next;
    private byte next;

    private JNSNumber _status;
    public String status;

    //List
    private ArrayList<DSO310020_LIST> listDSO310020 = null;
    private String TAG = DSO310020_RECV.class.getSimpleName();
    private int mSizeListDSO = 0;

    public DSO310020_RECV() {
        super();
        initPacketHeader();

        _next = new JNSNumber(new Byte[NEXT_SIZE], FORMAT.FM_FIXED_STRING);
        // next is registered as an unsigned byte and status as a 4-byte fixed string, while
        // decoding reads both directly from the bytes.
        addParameterWithName("next", _next, FORMAT.FM_UNSIGNED_BYTE, NEXT_SIZE);//byte

        _status = new JNSNumber(new byte[STATUS_SIZE], FORMAT.FM_FIXED_STRING);
        addParameterWithName("status", _status, FORMAT.FM_FIXED_STRING, STATUS_SIZE); //int

        listDSO310020 = new ArrayList<DSO310020_LIST>();
    }

    @Override
    public void decoding(byte[] data) {
        /*init packet*/
        super.decoding(data);
        byte[] subBytes;

        try {
            //Read size of list
            cursor += 4;
            LogUtils.logDebug(TAG, "cursor: " + cursor);
            subBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 2);
            int sizeOfList = ByteBuffer.wrap(subBytes).getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "size of list dso: " + sizeOfList);

            // If the count ends at or past the end of data, no records are read and mSizeListDSO
            // stays 0.
            if (cursor < data.length) {
                DSO310020_LIST gs;
                mSizeListDSO = sizeOfList;
                for (int i = 0; i < sizeOfList; ++i) {
                    gs = new DSO310020_LIST();
                    // Each slice starts at the cursor and spans the record's accumulateSize; when
                    // that would reach or pass data.length, the end is clamped to data.length - 1.
                    int listSize = (int) gs.accumulateSize;
                    int fromIdx = (int) cursor;
                    int toIdx = (int) cursor + listSize;
                    if (toIdx >= data.length) {
                        toIdx = data.length - 1;
                    }
                    LogUtils.logDebug(TAG, "BEGIN GET LIST: " + i + "\nSubbyte from: " + fromIdx + "--> to: " + toIdx);
                    gs.decoding(ByteUtils.subbytes(data, fromIdx, toIdx));
                    listDSO310020.add(gs);
                    // The cursor moves by the size the record reports after decoding, because code
                    // and name lengths vary per record; for example, records of 59 and 63 bytes
                    // move it 122 bytes.
                    cursor += gs.getSizeList();
                }
            }
            LogUtils.logInfo(TAG, "cursor: " + cursor);
            // next is one raw byte, and status follows it immediately as a big-endian int.
            next = data[(int) cursor];
            cursor += NEXT_SIZE;
            LogUtils.logInfo(TAG, "next: " + getNext());

            subBytes = ByteUtils.subbytes(data, (int) cursor, (int) cursor + STATUS_SIZE);
            status = String.valueOf(ByteBuffer.wrap(subBytes).getInt());
            LogUtils.logDebug(TAG, "status: " + status);
        }catch (Exception e) {
            // A record's IllegalArgumentException also lands here, leaving earlier records in the
            // list and next and status unset.
            LogUtils.logError(DSO38002x_RECV.class.getSimpleName(), "exception decode: " + e.getMessage());
        }
    }

    public byte getNext() {
        return next;
    }

    public void setNext(byte next) {
        this.next = next;
    }

    public ArrayList<DSO310020_LIST> getListDSO310020() {
        return listDSO310020;
    }

    public void setListDSO310010(ArrayList<DSO310020_LIST> listDSO310020) {
        this.listDSO310020 = listDSO310020;
    }

    public String getStatus() {
        return status;
    }
    public int getSizeListDSO(){
        return mSizeListDSO;
    }

}
