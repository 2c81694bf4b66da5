/*
 * Decodes one record of the 310040 response from a byte slice that starts at the record, using a
 * local cursor in a fixed order. The order is: sequence, length-prefixed stock code and name,
 * price and volume numbers, then a new and an old high-low value, each followed by a
 * length-prefixed day string. Numbers are read big-endian and kept as decimal strings; the code,
 * name and day bytes are turned into strings through their JNSNumber holders. The bytes consumed
 * are added to mSizeList, so the enclosing response can step to the next record.
 */
package com.lorvidor.Protocol.DSO;

import static com.lorvidor.Protocol.Base.JNSNumber.FORMAT.FM_FIXED_STRING;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO310040_LIST extends DSO310010_LIST {

    private String newhl;
    private String newday;
    private String oldhl;
    private String oldday;

    private JNSNumber _newhl;
    private JNSNumber _newday;
    private JNSNumber _oldhl;
    private JNSNumber _oldday;

    private final static int NEW_HL_SIZE = 4;
    private final static int NEW_DAY_SIZE = 10;
    private final static int OLD_HL_SIZE = 4;
    private final static int OLD_DAY_SIZE = 10;
    private static final String TAG = DSO310040_LIST.class.getSimpleName();

    @Override
    protected void initParam() {
        _newhl = new JNSNumber(new Byte[NEW_HL_SIZE], FM_FIXED_STRING);
        _newday = new JNSNumber(new Byte[NEW_DAY_SIZE], FM_FIXED_STRING);
        _oldhl = new JNSNumber(new Byte[OLD_HL_SIZE], FM_FIXED_STRING);
        _oldday = new JNSNumber(new Byte[OLD_DAY_SIZE], FM_FIXED_STRING);

        this.addParameterWithName("newhl", _newhl, FM_FIXED_STRING, NEW_HL_SIZE);
        this.addParameterWithName("newday", _newday, FM_FIXED_STRING, NEW_DAY_SIZE);
        this.addParameterWithName("oldhl", _oldhl, FM_FIXED_STRING, OLD_HL_SIZE);
        this.addParameterWithName("olday", _oldday, FM_FIXED_STRING, OLD_DAY_SIZE);
    }

    @Override
    public void decoding(byte list[]) {
        // Local cursor counting from the slice start; by the end it equals the record's length in
        // bytes.
        long cursor = 0;

        int offset = (int) cursor;
        int lenght = (int) cursor + 4; // seq
        try {
            seq = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(list, offset, lenght)).getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getSeq: " + getSeq());

            // A two-byte big-endian length is followed by that many bytes of stock code; a length
            // of 3 moves the cursor from 6 to 9.
            int stockCodeLenght = ByteBuffer
                    .wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 2))
                    .getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "stock code Lenght: " + stockCodeLenght);

            _stkCode.setJNSNumberWith(ByteUtils.subbytes(list, (int) cursor, (int) cursor + stockCodeLenght),
                    FM_FIXED_STRING);
            stkCode = (String) _stkCode.getValue();
            cursor += stockCodeLenght;
            LogUtils.logInfo(TAG, "getStkCode: " + getStkCode());

            int stockNameLenght = ByteBuffer
                    .wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 2))
                    .getShort();
            cursor += 2;
            LogUtils.logDebug(TAG, "stock name Lenght: " + stockNameLenght);

            _stkName.setJNSNumberWith(ByteUtils.subbytes(list, (int) cursor, (int) cursor + stockNameLenght),
                    FM_FIXED_STRING);
            stkName = (String) _stkName.getValue();
            cursor += stockNameLenght;
            LogUtils.logInfo(TAG, "getStkName: " + getStkName());

            // One unread byte precedes last and another precedes change; both are skipped without
            // being stored.
            cursor++; // skip 1 byte

            last = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 4))
                    .getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getLast: " + getLast());

            cursor++; // skip 1 byte

            change = String
                    .valueOf(ByteBuffer.wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 4))
                            .getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getChange: " + getChange());

            // changeRate is a four-byte IEEE float, unlike the ints around it, so String.valueOf
            // gives a form such as 1.25.
            changeRate = String.valueOf(
                    (ByteBuffer.wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 4))
                            .getFloat()));
            cursor += 4;
            LogUtils.logInfo(TAG, "getChangerate: " + getChangeRate());

            volume = String
                    .valueOf(ByteBuffer.wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 4))
                            .getInt());
            cursor += 4;
            LogUtils.logInfo(TAG, "getVolume: " + getVolume());

            // newhl is read as a four-byte int, although its holder was registered as a fixed
            // string.
            newhl = String
                    .valueOf(ByteBuffer.wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + NEW_HL_SIZE))
                            .getInt());
            cursor += NEW_HL_SIZE;
            LogUtils.logInfo(TAG, "getNewHl: " + getNewHl());

            // The day strings are length-prefixed, so their registered 10-byte size does not limit
            // how many bytes are read.
            int newDayLenght = ByteBuffer
                    .wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 2))
                    .getShort();
            LogUtils.logDebug(TAG, "new day Lenght: " + newDayLenght);
            cursor += 2;// LENGTH NEW DAY INFO

            _newday.setJNSNumberWith(ByteUtils.subbytes(list, (int) cursor, (int) cursor + newDayLenght),
                    FM_FIXED_STRING);
            newday = (String) _newday.getValue();
            cursor += newDayLenght;
            LogUtils.logInfo(TAG, "getNewDay: " + getNewDay());

            oldhl = String
                    .valueOf(ByteBuffer.wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + OLD_HL_SIZE))
                            .getInt());
            cursor += OLD_HL_SIZE;
            LogUtils.logInfo(TAG, "getOldHl: " + getOldHl());

            int oldDayLenght = ByteBuffer
                    .wrap(ByteUtils.subbytes(list, (int) cursor, (int) cursor + 2))
                    .getShort();
            LogUtils.logDebug(TAG, "old day Lenght: " + oldDayLenght);
            cursor += 2;// LENGTH OLD DAY INFO

            _oldday.setJNSNumberWith(ByteUtils.subbytes(list, (int) cursor, (int) cursor + oldDayLenght),
                    FM_FIXED_STRING);
            oldday = (String) _oldday.getValue();
            cursor += oldDayLenght;
            LogUtils.logInfo(TAG, "getOldDay: " + getOldDay());

            // The fixed parts total 38 bytes, so a 3-byte code, a 5-byte name and two 8-byte days
            // give a cursor of 62. Because this adds, decoding the same object twice would add
            // again.
            mSizeList += cursor;

            LogUtils.logDebug(TAG, "size of list: " + mSizeList);
        } catch (Exception exp) {
            throw new IllegalArgumentException("DSO310040 record could not be decoded", exp);
        }
    }

    /**
     * @return the newhl
     */
    public String getNewHl() {
        return newhl;
    }

    /**
     * @return the newday
     */
    public String getNewDay() {
        return newday;
    }

    /**
     * @return the oldhl
     */
    public String getOldHl() {
        return oldhl;
    }

    /**
     * @return the oldday
     */
    public String getOldDay() {
        return oldday;
    }
}
