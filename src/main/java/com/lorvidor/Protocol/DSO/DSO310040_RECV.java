/*
 * Decodes the 310040 response body after the base class handles the header. It reads a record
 * count, decodes each DSO310040_LIST record from its own slice of the body, then reads a one-byte
 * next flag and a four-byte status. The cursor inherited from DSO carries the position from step
 * to step, and each record reports how many bytes it used. baseFromDate and baseToDate are
 * registered as parameters but are not filled by decoding; they change only through their setters.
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

public class DSO310040_RECV extends DSO {

    private String baseFromDate;
    private String baseToDate;
    private byte next;
    public String status;
    private JNSNumber _next;
    private JNSNumber _baseFromDate;
    private JNSNumber _baseToDate;
    private JNSNumber _status;
    // initialize size
    private final static int NEXT_SIZE = 1;
    private final static int BASE_FROM_DATE_SIZE = 8;
    private final static int BASE_TO_DATE_SIZE = 8;
    private final static int STATUS_SIZE = 4;
    private ArrayList<DSO310040_LIST> listDSO310040 = null;
    private String TAG = DSO310040_RECV.class.getSimpleName();
    private int mSizeListDSO = 0;

    /**
     * Registers next, the two base dates and status by name, each with its fixed size. The list is
     * created so that getters return an empty list before decoding.
     */
    public DSO310040_RECV() {
        super();
        this.initPacketHeader();
        _next = new JNSNumber(new Byte[NEXT_SIZE], FM_FIXED_STRING);
        _baseFromDate = new JNSNumber(new Byte[BASE_FROM_DATE_SIZE], FM_FIXED_STRING);
        _baseToDate = new JNSNumber(new Byte[BASE_TO_DATE_SIZE], FM_FIXED_STRING);

        this.addParameterWithName("next", _next, FM_UNSIGNED_BYTE, NEXT_SIZE);
        this.addParameterWithName("baseFromDate", _baseFromDate, FM_FIXED_STRING, BASE_FROM_DATE_SIZE);
        this.addParameterWithName("baseToDate", _baseToDate, FM_FIXED_STRING, BASE_TO_DATE_SIZE);

        listDSO310040 = new ArrayList<DSO310040_LIST>();

        _status = new JNSNumber(new byte[STATUS_SIZE], FM_FIXED_STRING);
        this.addParameterWithName("status", _status, FM_FIXED_STRING, STATUS_SIZE);
    }

    @Override
    public void decoding(byte body[]) {
        super.decoding(body);

        try {
            // Four bytes after the header are skipped unread.
            cursor = cursor + 4;
            LogUtils.logDebug(TAG, "cursor: " + cursor);

            byte[] subLenghtBytes = ByteUtils.subbytes(body, (int) cursor, ((int) cursor + 2));

            // Read as a big-endian signed short: bytes 0x00 0x02 give two records, and a value
            // above 0x7FFF is negative, so no records are read.
            int listDSOLenght = ByteBuffer.wrap(subLenghtBytes).getShort();
            cursor = cursor + 2;

            LogUtils.logDebug(TAG, "size of list dso: " + listDSOLenght);

            // Records are read only if bytes remain after the count. The count is stored even if a
            // later record fails.
            if (cursor < body.length) {
                mSizeListDSO = listDSOLenght; // mSizeList is item object, listDSOLenght is number size of list dso
                for (int i = 0; i < listDSOLenght; i++) {
                    DSO310040_LIST dso310040List = new DSO310040_LIST();
                    // accumulateSize only sets the slice length; the cursor moves later by what
                    // the record reports instead.
                    int sizeDso310010List = (int) dso310040List.accumulateSize;
                    int inc_cursor = 0;

                    int from = (int) cursor;
                    int to = ((int) cursor) + sizeDso310010List;

                    // Keeps the slice end inside the body: a body of length 120, cursor 100 and
                    // accumulateSize 40 give to 119 rather than 140.
                    if (to >= body.length) {
                        to = body.length - 1;
                    }
                    LogUtils.logDebug(TAG, "BEGIN GET LIST: " + i + "\nSubbyte from: " + from + "--> to: " + to);

                    byte[] list = ByteUtils.subbytes(body, from, to);

                    // A record that fails throws IllegalArgumentException, which the catch below
                    // logs; later records, next and status are then not read.
                    dso310040List.decoding(list);
                    listDSO310040.add(dso310040List);
                    inc_cursor = dso310040List.getSizeList();

                    // Advancing by getSizeList keeps the cursor on the next record start, because
                    // record lengths vary with their strings.
                    cursor = cursor + inc_cursor;
                }
            }
            // next is the byte right after the last record. It is followed by the four-byte
            // status, stored as a decimal string.
            next = body[(int) cursor];
            cursor++;
            LogUtils.logInfo(TAG, "next: " + getNext());

            byte statusBytes[] = ByteUtils.subbytes(body, (int) cursor, (int) cursor + 4);
            status = String.valueOf(ByteBuffer.wrap(statusBytes).getInt());
            LogUtils.logDebug(TAG, "status: " + status);

            LogUtils.logDebug(TAG, "cursor end: " + cursor);
        } catch (Exception exp) {
            LogUtils.logError(DSO310040_RECV.class.getSimpleName(), "exception decode: " + exp.getMessage());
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
     * @return the baseFromDate
     */
    public String getBaseFromDate() {
        return baseFromDate;
    }

    /**
     * @param baseFromDate the baseFromDate to set
     */
    public void setBaseFromDate(String baseFromDate) {
        this.baseFromDate = baseFromDate;
    }

    /**
     * @return the baseToDate
     */
    public String getBaseToDate() {
        return baseToDate;
    }

    /**
     * @param baseToDate the baseToDate to set
     */
    public void setBaseToDate(String baseToDate) {
        this.baseToDate = baseToDate;
    }

    /**
     * @return the listDSO310040
     */
    public ArrayList<DSO310040_LIST> getListDSO310040() {
        return listDSO310040;
    }

    /**
     * @param listDSO310040 the listDSO310040 to set
     */
    public void setListDSO310040(ArrayList<DSO310040_LIST> listDSO310040) {
        this.listDSO310040 = listDSO310040;
    }

    /**
     * Count read from the body, which can exceed the list size when a record failed to decode.
     */
    public int getSizeListDSO() {
        return mSizeListDSO;
    }
}
