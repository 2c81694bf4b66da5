/*
 * Decodes a response body into a list of DSO310030_LIST records, followed by a one-byte next flag
 * and a four-byte status. Decoding continues from the inherited cursor that super.decoding leaves
 * behind. It skips four bytes, reads a record count, and hands each record its own slice of the
 * body to decode. It then advances by the number of bytes the record reports using. Decoded values
 * go into plain fields rather than into the registered JNSNumber holders.
 */
package com.lorvidor.Protocol.DSO;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.FM_FIXED_STRING;
import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.FM_UNSIGNED_BYTE;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO310030_RECV extends DSO {

    private byte next;
    public String status;
    private JNSNumber _next;
    private JNSNumber _status;

    // initialize size
    private final static int NEXT_SIZE = 1;
    private final static int STATUS_SIZE = 4;
    private ArrayList<DSO310030_LIST> listDSO310030 = null;
    private String TAG = DSO310030_RECV.class.getSimpleName();
    private int mSizeListDSO = 0;

    /**
     * Registers next and status by name with their fixed sizes. The list is created here so that
     * getListDSO310030 returns an empty list, not null, before any decoding.
     */
    public DSO310030_RECV() {
        this.initPacketHeader();
        _next = new JNSNumber(new Byte[NEXT_SIZE], FM_FIXED_STRING);
        _status = new JNSNumber(new byte[STATUS_SIZE], FM_FIXED_STRING);

        this.addParameterWithName("next", _next, FM_UNSIGNED_BYTE, NEXT_SIZE);
        this.addParameterWithName("status", _status, FM_FIXED_STRING, STATUS_SIZE);

        listDSO310030 = new ArrayList<>();
    }

    @Override
    public void decoding(byte body[]) {
        super.decoding(body);

        try {
            // Skips four bytes past where super.decoding left the cursor; their content is not
            // read.
            cursor = cursor + 4;
            LogUtils.logDebug(TAG, "cursor: " + cursor);

            byte[] subLenghtBytes = ByteUtils.subbytes(body, (int) cursor, ((int) cursor + 2));

            // ByteBuffer reads big-endian by default, so bytes 0x00 0x03 give a count of 3. A
            // value above 0x7FFF comes out negative, and the loop then runs zero times.
            int listDSOLenght = ByteBuffer.wrap(subLenghtBytes).getShort();
            cursor = cursor + 2;

            LogUtils.logDebug(TAG, "size of list dso: " + listDSOLenght);

            // Records are read only if bytes remain after the count; otherwise mSizeListDSO keeps
            // its prior value.
            if (cursor < body.length) {
                mSizeListDSO = listDSOLenght; // mSizeList is item object, listDSOLenght is number size of list dso
                for (int i = 0; i < listDSOLenght; i++) {
                    DSO310030_LIST dso310030List = new DSO310030_LIST();
                    // accumulateSize only sets the slice length handed to the record; the cursor
                    // later moves by what the record reports.
                    int sizeDso310010List = (int) dso310030List.accumulateSize;
                    int inc_cursor = 0;

                    int from = (int) cursor;
                    int to = ((int) cursor) + sizeDso310010List;

                    // Clamps the slice end to the body: with a 100-byte body, cursor 80 and
                    // accumulateSize 30, to becomes 99 instead of 110.
                    if (to >= body.length) {
                        to = body.length - 1;
                    }
                    LogUtils.logDebug(TAG, "BEGIN GET LIST: " + i + "\nSubbyte from: " + from + "--> to: " + to);

                    byte[] list = ByteUtils.subbytes(body, from, to);

                    dso310030List.decoding(list);
                    listDSO310030.add(dso310030List);
                    // Advancing by the bytes the record consumed, not by the slice length, keeps
                    // the cursor on the next record start.
                    inc_cursor = dso310030List.getSizeList();

                    cursor = cursor + inc_cursor;
                }
            }

            // next and status follow the last record; reading next past the end of body throws and
            // lands in the catch.
            next = body[(int) cursor];
            cursor++;
            LogUtils.logInfo(TAG, "next: " + getNext());

            byte statusBytes[] = ByteUtils.subbytes(body, (int) cursor, (int) cursor + 4);
            status = String.valueOf(ByteBuffer.wrap(statusBytes).getInt());
            LogUtils.logDebug(TAG, "status: " + status);

            LogUtils.logDebug(TAG, "cursor end: " + cursor);
        } catch (Exception exp) {
            LogUtils.logError(DSO38002x_RECV.class.getSimpleName(), "exception decode: " + exp.getMessage());
        }
    }

    /**
     * @return the next
     */
    public byte getNext() {
        return next;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param next the next to set
     */
    public void setNext(byte next) {
        this.next = next;
    }

    /**
     * @return the listDSO310030
     */
    public ArrayList<DSO310030_LIST> getListDSO310030() {
        return listDSO310030;
    }

    /**
     * @param listDSO310030 the listDSO310030 to set
     */
    public void setListDSO310030(ArrayList<DSO310030_LIST> listDSO310030) {
        this.listDSO310030 = listDSO310030;
    }

    /**
     * Returns the count read from the body, which can exceed the list size if decoding stopped
     * early.
     */
    public int getSizeListDSO() {
        return mSizeListDSO;
    }
}
