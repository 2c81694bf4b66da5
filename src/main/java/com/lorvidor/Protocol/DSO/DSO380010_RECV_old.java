/*
 * Decodes one fixed-layout binary body into 31 market fields held as strings, and builds copies of
 * those fields from an AUTO19 update. The constructor sets up the JPacket header, then creates one
 * fixed-string JNSNumber holder per field and registers each with its name and width. decoding
 * first lets JPacket process the data, then moves the inherited cursor forward through the body.
 * Seven price fields are 5-byte values turned into floats by TFLOAT, the other numbers are 4-byte
 * big-endian floats or ints, and the date and time are 8-byte fixed strings. mergeFromAuto returns
 * a fresh instance filled from an AUTO19 but keeps this instance's date.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.nio.ByteBuffer;

public class DSO380010_RECV_old extends JPacket {

    /**
     * Byte widths of the body fields. The seven price fields (lastprice, open, high, low and the
     * three sess*last) are read in decoding as their size plus one, so 5 bytes each; every other
     * numeric field is read as exactly 4 bytes.
     */
    private static final int LASTPRICE_SIZE = 4;    // 최종가격
    private static final int LASTCHANGE_SIZE = 4;   // 대비가격
    private static final int LASTRATE_SIZE = 4;     // 등락률
    private static final int VOLUME_SIZE = 4;       // 누적체결량
    private static final int PREVVOL_SIZE = 4;      // 전일체결량
    private static final int MONEY_SIZE = 4;        // 누적체결금액
    private static final int OPEN_SIZE = 4;         // 시가
    private static final int HIGH_SIZE = 4;         // 고가
    private static final int LOW_SIZE = 4;          // 저가
    private static final int CNTCEILING_SIZE = 4;   // 상한가갯수
    private static final int CNTUP_SIZE = 4;        // 상승종목수
    private static final int CNTSAME_SIZE = 4;      // 보합종목수
    private static final int CNTDOWN_SIZE = 4;      // 하락종목수
    private static final int CNTFLOOR_SIZE = 4;     // 하한가종목수
    private static final int SESS1LAST_SIZE = 4;    // 오전가격
    private static final int SESS1CHANGE_SIZE = 4;  // 오전대비
    private static final int SESS1RATE_SIZE = 4;    // 오전등락
    private static final int SESS2LAST_SIZE = 4;    // 최종가격
    private static final int SESS2CHANGE_SIZE = 4;  // 최종대비
    private static final int SESS2RATE_SIZE = 4;    // 최종등락
    private static final int SESS3LAST_SIZE = 4;    // 가격0
    private static final int SESS3CHANGE_SIZE = 4;  // 가격1
    private static final int SESS3RATE_SIZE = 4;    // 가격2
    private static final int SESS1VOLUME_SIZE = 4;  // 오전거래량
    private static final int SESS1MONEY_SIZE = 4;   // 오전거래대금
    private static final int SESS2VOLUME_SIZE = 4;  // 최종거래량
    private static final int SESS2MONEY_SIZE = 4;   // 최종거래대금
    private static final int SESS3VOLUME_SIZE = 4;  // 거래량0
    private static final int SESS3MONEY_SIZE = 4;   // 거래대금0
    /**
     * Date and time are 8-byte fixed strings, not binary numbers; decoding passes them through
     * JNSNumber instead of ByteBuffer.
     */
    private static final int QDATE_SIZE = 8;        // 기준일자
    private static final int QTIME_SIZE = 8;        // 기준시간

    private static final int OFFSET_DATE_TIME = 2;

    /**
     * Decoded values as text, filled by decoding, by the setters or by mergeFromAuto; each stays
     * null on a fresh instance until one of those assigns it.
     */
    private String lastprice;    // 최종가격
    private String lastchange;   // 대비가격
    private String lastrate;     // 등락률
    private String volume;       // 누적체결량
    private String prevvol;      // 전일체결량
    private String money;        // 누적체결금액
    private String open;         // 시가
    private String high;         // 고가
    private String low;          // 저가
    private String cntceiling;   // 상한가갯수
    private String cntup;        // 상승종목수
    private String cntsame;      // 보합종목수
    private String cntdown;      // 하락종목수
    private String cntfloor;     // 하한가종목수
    private String sess1last;    // 오전가격
    private String sess1change;  // 오전대비
    private String sess1rate;    // 오전등락
    private String sess2last;    // 최종가격
    private String sess2change;  // 최종대비
    private String sess2rate;    // 최종등락
    private String sess3last;    // 가격0
    private String sess3change;  // 가격1
    private String sess3rate;    // 가격2
    private String sess1volume;  // 오전거래량
    private String sess1money;   // 오전거래대금
    private String sess2volume;  // 최종거래량
    private String sess2money;   // 최종거래대금
    private String sess3volume;  // 거래량0
    private String sess3money;   // 거래대금0
    private String qdate;        // 기준일자
    private String qtime;        // 기준시간


    public String separater = "";
    /**
     * Log tag for every message written by decoding, including the error message.
     */
    private String TAG = "DSO380010";

    // constructor
    public DSO380010_RECV_old() {
        // Header setup from JPacket runs before any body field holder is created or registered.
        initPacketHeader();

        // 데이터 초기화
        _lastprice = new JNSNumber(new byte[LASTPRICE_SIZE + 1], JNSNumber.FORMAT.FM_FIXED_STRING);
        // Each holder wraps a new zero-filled byte array sized from that field's size constant, in
        // fixed-string format.
        _lastchange = new JNSNumber(new byte[LASTCHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _lastrate = new JNSNumber(new byte[LASTRATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _volume = new JNSNumber(new byte[VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _prevvol = new JNSNumber(new byte[PREVVOL_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _money = new JNSNumber(new byte[MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _open = new JNSNumber(new byte[OPEN_SIZE + 1], JNSNumber.FORMAT.FM_FIXED_STRING);
        _high = new JNSNumber(new byte[HIGH_SIZE + 1], JNSNumber.FORMAT.FM_FIXED_STRING);
        _low = new JNSNumber(new byte[LOW_SIZE + 1], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntceiling = new JNSNumber(new byte[CNTCEILING_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntup = new JNSNumber(new byte[CNTUP_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntsame = new JNSNumber(new byte[CNTSAME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntdown = new JNSNumber(new byte[CNTDOWN_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _cntfloor = new JNSNumber(new byte[CNTFLOOR_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1last = new JNSNumber(new byte[SESS1LAST_SIZE + 1], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1change = new JNSNumber(new byte[SESS1CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1rate = new JNSNumber(new byte[SESS1RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1volume = new JNSNumber(new byte[SESS1VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess1money = new JNSNumber(new byte[SESS1MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2last = new JNSNumber(new byte[SESS2LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2change = new JNSNumber(new byte[SESS1CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2rate = new JNSNumber(new byte[SESS1RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2volume = new JNSNumber(new byte[SESS2VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess2money = new JNSNumber(new byte[SESS2MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3last = new JNSNumber(new byte[SESS3LAST_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3change = new JNSNumber(new byte[SESS3CHANGE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3rate = new JNSNumber(new byte[SESS3RATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3volume = new JNSNumber(new byte[SESS3VOLUME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _sess3money = new JNSNumber(new byte[SESS3MONEY_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _qdate = new JNSNumber(new byte[QDATE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _qtime = new JNSNumber(new byte[QTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

        // Fields are registered with JPacket by name, holder, format and width, in the same order
        // that decoding reads them from the data.
        addParameterWithName("lastprice", _lastprice, JNSNumber.FORMAT.FM_FIXED_STRING, LASTPRICE_SIZE + 1);
        addParameterWithName("lastchange", _lastchange, JNSNumber.FORMAT.FM_FIXED_STRING, LASTCHANGE_SIZE);
        addParameterWithName("lastrate", _lastrate, JNSNumber.FORMAT.FM_FIXED_STRING, LASTRATE_SIZE);
        addParameterWithName("volume", _volume, JNSNumber.FORMAT.FM_FIXED_STRING, VOLUME_SIZE);
        addParameterWithName("prevvol", _prevvol, JNSNumber.FORMAT.FM_FIXED_STRING, PREVVOL_SIZE);
        addParameterWithName("money", _money, JNSNumber.FORMAT.FM_FIXED_STRING, MONEY_SIZE);
        addParameterWithName("open", _open, JNSNumber.FORMAT.FM_FIXED_STRING, OPEN_SIZE);
        addParameterWithName("high", _high, JNSNumber.FORMAT.FM_FIXED_STRING, HIGH_SIZE);
        addParameterWithName("low", _low, JNSNumber.FORMAT.FM_FIXED_STRING, LOW_SIZE);
        addParameterWithName("cntceiling", _cntceiling, JNSNumber.FORMAT.FM_FIXED_STRING, CNTCEILING_SIZE);
        addParameterWithName("cntup", _cntup, JNSNumber.FORMAT.FM_FIXED_STRING, CNTUP_SIZE);
        addParameterWithName("cntsame", _cntsame, JNSNumber.FORMAT.FM_FIXED_STRING, CNTSAME_SIZE);
        addParameterWithName("cntdown", _cntdown, JNSNumber.FORMAT.FM_FIXED_STRING, CNTDOWN_SIZE);
        addParameterWithName("cntfloor", _cntfloor, JNSNumber.FORMAT.FM_FIXED_STRING, CNTFLOOR_SIZE);
        addParameterWithName("sess1last", _sess1last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1LAST_SIZE + 1);
        addParameterWithName("sess1change", _sess1change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1CHANGE_SIZE);
        addParameterWithName("sess1rate", _sess1rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1RATE_SIZE);
        addParameterWithName("sess1volume", _sess1volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1VOLUME_SIZE);
        addParameterWithName("sess1money", _sess1money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS1MONEY_SIZE);
        addParameterWithName("sess2last", _sess2last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2LAST_SIZE + 1);
        addParameterWithName("sess2change", _sess2change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2CHANGE_SIZE);
        addParameterWithName("sess2rate", _sess2rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2RATE_SIZE);
        addParameterWithName("sess2volume", _sess2volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2VOLUME_SIZE);
        addParameterWithName("sess2money", _sess2money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS2MONEY_SIZE);
        addParameterWithName("sess3last", _sess3last, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3LAST_SIZE + 1);
        addParameterWithName("sess3change", _sess3change, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3CHANGE_SIZE);
        addParameterWithName("sess3rate", _sess3rate, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3RATE_SIZE);
        addParameterWithName("sess3volume", _sess3volume, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3VOLUME_SIZE);
        addParameterWithName("sess3money", _sess3money, JNSNumber.FORMAT.FM_FIXED_STRING, SESS3MONEY_SIZE);
        addParameterWithName("qdate", _qdate, JNSNumber.FORMAT.FM_FIXED_STRING, QDATE_SIZE);
        addParameterWithName("qtime", _qtime, JNSNumber.FORMAT.FM_FIXED_STRING, QTIME_SIZE);
    }

    /**
     * Reads the body after the parent's decoding, advancing cursor field by field; with a start
     * offset c, the body spans c through c+147 (4 skipped bytes, seven 5-byte prices, twenty-two
     * 4-byte numbers, a 2-byte gap, the 8-byte date, another 2-byte gap and the 8-byte time), and
     * the decoded strings are logged at the end.
     */
    @Override
    public void decoding(byte[] data) {
        // This method reads onward from whatever cursor value the parent's decoding leaves, so it
        // must run first.
        super.decoding(data);
        // Any exception from a read ends decoding and is logged. Fields set before the failure keep
        // their new values, later ones keep their previous values (null on a fresh instance).
        try {
            // The 4 bytes before the first price are skipped and not interpreted; lastprice
            // therefore starts at c+4.
            cursor += 4;

            // Reused for each 5-byte price slice; despite its name it holds LASTPRICE_SIZE + 1
            // bytes each time.
            byte[] three_byte_array;
            three_byte_array = ByteUtils.subbytes(data, (int) cursor, (int) cursor + LASTPRICE_SIZE + 1);
            // TFLOAT turns the 5-byte slice into a float, and Float.toString gives its text; a
            // whole value such as 250 comes out as "250.0".
            lastprice = Float.toString(new TFLOAT(three_byte_array).getValue());
            cursor += (LASTPRICE_SIZE + 1);

            // ByteBuffer.wrap reads big-endian by default, so the 4 bytes form an IEEE 754 float
            // with the first byte most significant; bytes 3F C0 00 00 give 1.5 and the string
            // "1.5".
            lastchange = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + LASTCHANGE_SIZE)).getFloat());
            cursor += LASTCHANGE_SIZE;

            lastrate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + LASTRATE_SIZE)).getFloat());
            cursor += LASTRATE_SIZE;

            // getInt reads the 4 bytes as a big-endian signed int; 00 00 01 2C gives "300", and a
            // first byte of 0x80 or higher gives a negative number.
            volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + VOLUME_SIZE)).getInt());
            cursor += VOLUME_SIZE;

            prevvol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + PREVVOL_SIZE)).getInt());
            cursor += PREVVOL_SIZE;

            money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + MONEY_SIZE)).getInt());
            cursor += MONEY_SIZE;

            // open, high and low use the same 5-byte TFLOAT layout as lastprice, ending at c+44
            // where the counts begin.
            three_byte_array = ByteUtils.subbytes(data, (int) cursor, (int) cursor + OPEN_SIZE + 1);
            open = Float.toString(new TFLOAT(three_byte_array).getValue());
            cursor += (OPEN_SIZE + 1);

            three_byte_array = ByteUtils.subbytes(data, (int) cursor, (int) cursor + HIGH_SIZE + 1);
            high = Float.toString(new TFLOAT(three_byte_array).getValue());
            cursor += (HIGH_SIZE + 1);


            three_byte_array = ByteUtils.subbytes(data, (int) cursor, (int) cursor + LOW_SIZE + 1);
            low = Float.toString(new TFLOAT(three_byte_array).getValue());
            cursor += (LOW_SIZE + 1);

            // The five counts are consecutive 4-byte signed ints from c+44 to c+64.
            cntceiling = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + CNTCEILING_SIZE)).getInt());
            cursor += CNTCEILING_SIZE;

            cntup = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + CNTUP_SIZE)).getInt());
            cursor += CNTUP_SIZE;

            cntsame = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + CNTSAME_SIZE)).getInt());
            cursor += CNTSAME_SIZE;

            cntdown = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + CNTDOWN_SIZE)).getInt());
            cursor += CNTDOWN_SIZE;

            cntfloor = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + CNTFLOOR_SIZE)).getInt());
            cursor += CNTFLOOR_SIZE;

            // Each session block is a 5-byte price followed by 4-byte change, rate, volume and
            // money, 21 bytes in all; session 1 starts at c+64, session 2 at c+85 and session 3 at
            // c+106.
            three_byte_array = ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS1LAST_SIZE + 1);
            sess1last = Float.toString(new TFLOAT(three_byte_array).getValue());
            cursor += (SESS1LAST_SIZE + 1);

            // change and rate are floats while volume and money are ints, so the getter chosen
            // matters: swapping them yields a different number from the same bytes.
            sess1change = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS1CHANGE_SIZE)).getFloat());
            cursor += SESS1CHANGE_SIZE;

            sess1rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS1RATE_SIZE)).getFloat());
            cursor += SESS1RATE_SIZE;

            sess1volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS1VOLUME_SIZE)).getInt());
            cursor += SESS1VOLUME_SIZE;

            sess1money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS1MONEY_SIZE)).getInt());
            cursor += SESS1MONEY_SIZE;

            three_byte_array = ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS2LAST_SIZE + 1);
            sess2last = Float.toString(new TFLOAT(three_byte_array).getValue());
            cursor += (SESS2LAST_SIZE + 1);

            sess2change = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS2CHANGE_SIZE)).getFloat());
            cursor += SESS2CHANGE_SIZE;

            sess2rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS2RATE_SIZE)).getFloat());
            cursor += SESS2RATE_SIZE;

            sess2volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS2VOLUME_SIZE)).getInt());
            cursor += SESS2VOLUME_SIZE;

            sess2money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS2MONEY_SIZE)).getInt());
            cursor += SESS2MONEY_SIZE;

            three_byte_array = ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS3LAST_SIZE + 1);
            sess3last = Float.toString(new TFLOAT(three_byte_array).getValue());
            cursor += (SESS3LAST_SIZE + 1);

            sess3change = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS3CHANGE_SIZE)).getFloat());
            cursor += SESS3CHANGE_SIZE;

            sess3rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS3RATE_SIZE)).getFloat());
            cursor += SESS3RATE_SIZE;

            sess3volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS3VOLUME_SIZE)).getInt());
            cursor += SESS3VOLUME_SIZE;

            // Read from c+123, this is the last binary field; the cursor is moved past it in the
            // next step rather than by SESS3MONEY_SIZE here.
            sess3money = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + SESS3MONEY_SIZE)).getInt());

            // The 6 covers the 4 bytes of sess3money plus 2 bytes before the date, so the date
            // starts at c+129.
            cursor += 6;
            // The date bytes are loaded into the _qdate holder and its value is cast to String;
            // _qdate and _qtime are the only holders this method fills, the other fields go
            // straight from the data to their strings.
            _qdate.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + QDATE_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
            qdate = (String) _qdate.getValue();
            // Skips the 8-byte date and 2 further bytes, so the time starts at c+139.
            cursor += (QDATE_SIZE + 2);

            _qtime.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + QTIME_SIZE), JNSNumber.FORMAT.FM_FIXED_STRING);
            qtime = (String) _qtime.getValue();
            // After this step cursor sits at c+147, the end of the body.
            cursor += QTIME_SIZE;

            // This logging runs only when every read above succeeded, since any exception jumps
            // straight to the catch.
            LogUtils.logInfo(TAG, "getLastprice: " + getLastprice());
            LogUtils.logInfo(TAG, "getLastchange: " + getLastchange());
            LogUtils.logInfo(TAG, "getLastrate: " + getLastrate());
            LogUtils.logInfo(TAG, "getVolume: " + getVolume());
            LogUtils.logInfo(TAG, "getPrevvol: " + getPrevvol());
            LogUtils.logInfo(TAG, "Get money: " + getMoney());
            LogUtils.logInfo(TAG, "getOpen: " + getOpen());
            LogUtils.logInfo(TAG, "getHigh: " + getHigh());
            LogUtils.logInfo(TAG, "getLow: " + getLow());
            LogUtils.logInfo(TAG, "getCntceiling: " + getCntceiling());
            LogUtils.logInfo(TAG, "getCntup: " + getCntup());
            LogUtils.logInfo(TAG, "getCntsame: " + getCntsame());
            LogUtils.logInfo(TAG, "getCntdown: " + getCntdown());
            LogUtils.logInfo(TAG, "getCntfloor: " + getCntfloor());
            LogUtils.logInfo(TAG, "getSess1last: " + getSess1last());
            LogUtils.logInfo(TAG, "getSess1change: " + getSess1change());
            LogUtils.logInfo(TAG, "getSess1rate: " + getSess1rate());
            LogUtils.logInfo(TAG, "getSess2last: " + getSess2last());
            LogUtils.logInfo(TAG, "getSess2change: " + getSess2change());
            LogUtils.logInfo(TAG, "getSess2rate: " + getSess2rate());
            LogUtils.logInfo(TAG, "getSess3last: " + getSess3last());
            LogUtils.logInfo(TAG, "getSess3change: " + getSess3change());
            LogUtils.logInfo(TAG, "getSess3rate: " + getSess3rate());
            LogUtils.logInfo(TAG, "getSess1volume: " + getSess1volume());
            LogUtils.logInfo(TAG, "getSess1money: " + getSess1money());
            LogUtils.logInfo(TAG, "getSess2volume: " + getSess2volume());
            LogUtils.logInfo(TAG, "getSess2money: " + getSess2money());
            LogUtils.logInfo(TAG, "getSess3volume: " + getSess3volume());
            LogUtils.logInfo(TAG, "getSess3money: " + getSess3money());
            LogUtils.logInfo(TAG, "getQdate: " + getQdate());
            LogUtils.logInfo(TAG, "getQtime: " + getQtime());
        } catch (Exception e) {
            // Only the exception's text is logged and nothing is rethrown, so the caller gets no
            // signal from this void method that decoding stopped.
            LogUtils.logInfo(TAG, "decoding error: " + e);
        }
    }


    //	JNSNumber 데이터 타입 변경하기   공통부분
    private JNSNumber _lastprice;
    /**
     * _lastprice and the holders from here down are created and registered in the constructor;
     * decoding writes only into _qdate and _qtime, and the getters and setters below never touch
     * any holder.
     */
    private JNSNumber _lastchange;
    private JNSNumber _lastrate;
    private JNSNumber _volume;
    private JNSNumber _prevvol;
    private JNSNumber _money;
    private JNSNumber _open;
    private JNSNumber _high;
    private JNSNumber _low;
    private JNSNumber _cntceiling;
    private JNSNumber _cntup;
    private JNSNumber _cntsame;
    private JNSNumber _cntdown;
    private JNSNumber _cntfloor;
    private JNSNumber _sess1last;
    private JNSNumber _sess1change;
    private JNSNumber _sess1rate;
    private JNSNumber _sess1volume;
    private JNSNumber _sess1money;
    private JNSNumber _sess2last;
    private JNSNumber _sess2change;
    private JNSNumber _sess2rate;
    private JNSNumber _sess2volume;
    private JNSNumber _sess2money;
    private JNSNumber _sess3last;
    private JNSNumber _sess3change;
    private JNSNumber _sess3rate;
    private JNSNumber _sess3volume;
    private JNSNumber _sess3money;
    private JNSNumber _qdate;
    private JNSNumber _qtime;


    // getter, setter values
    public String getLastprice() {
        return lastprice;
    }

    /**
     * Setters replace the string directly with no parsing or format check, and they do not update
     * the matching JNSNumber holder.
     */
    public void setLastprice(String lastprice) {
        this.lastprice = lastprice;
    }

    public String getLastchange() {
        return lastchange;
    }

    public void setLastchange(String lastchange) {
        this.lastchange = lastchange;
    }

    public String getLastrate() {
        return lastrate;
    }

    public void setLastrate(String lastrate) {
        this.lastrate = lastrate;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getPrevvol() {
        return prevvol;
    }

    public void setPrevvol(String prevvol) {
        this.prevvol = prevvol;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getCntceiling() {
        return cntceiling;
    }

    public void setCntceiling(String cntceiling) {
        this.cntceiling = cntceiling;
    }

    public String getCntup() {
        return cntup;
    }

    public void setCntup(String cntup) {
        this.cntup = cntup;
    }

    public String getCntsame() {
        return cntsame;
    }

    public void setCntsame(String cntsame) {
        this.cntsame = cntsame;
    }

    public String getCntdown() {
        return cntdown;
    }

    public void setCntdown(String cntdown) {
        this.cntdown = cntdown;
    }

    public String getCntfloor() {
        return cntfloor;
    }

    public void setCntfloor(String cntfloor) {
        this.cntfloor = cntfloor;
    }

    /**
     * Session prices come from TFLOAT, so after decoding their text is in Float.toString form,
     * like lastprice, open, high and low.
     */
    public String getSess1last() {
        return sess1last;
    }

    public void setSess1last(String sess1last) {
        this.sess1last = sess1last;
    }

    /**
     * Session change and rate strings come from String.valueOf on a 4-byte float.
     */
    public String getSess1change() {
        return sess1change;
    }

    public void setSess1change(String sess1change) {
        this.sess1change = sess1change;
    }

    public String getSess1rate() {
        return sess1rate;
    }

    public void setSess1rate(String sess1rate) {
        this.sess1rate = sess1rate;
    }

    public String getSess2last() {
        return sess2last;
    }

    public void setSess2last(String sess2last) {
        this.sess2last = sess2last;
    }

    public String getSess2change() {
        return sess2change;
    }

    public void setSess2change(String sess2change) {
        this.sess2change = sess2change;
    }

    public String getSess2rate() {
        return sess2rate;
    }

    public void setSess2rate(String sess2rate) {
        this.sess2rate = sess2rate;
    }

    public String getSess3last() {
        return sess3last;
    }

    public void setSess3last(String sess3last) {
        this.sess3last = sess3last;
    }

    public String getSess3change() {
        return sess3change;
    }

    public void setSess3change(String sess3change) {
        this.sess3change = sess3change;
    }

    public String getSess3rate() {
        return sess3rate;
    }

    public void setSess3rate(String sess3rate) {
        this.sess3rate = sess3rate;
    }

    /**
     * Session volume and money strings come from String.valueOf on a 4-byte signed int.
     */
    public String getSess1volume() {
        return sess1volume;
    }

    public void setSess1volume(String sess1volume) {
        this.sess1volume = sess1volume;
    }

    public String getSess1money() {
        return sess1money;
    }

    public void setSess1money(String sess1money) {
        this.sess1money = sess1money;
    }

    public String getSess2volume() {
        return sess2volume;
    }

    public void setSess2volume(String sess2volume) {
        this.sess2volume = sess2volume;
    }

    public String getSess2money() {
        return sess2money;
    }

    public void setSess2money(String sess2money) {
        this.sess2money = sess2money;
    }

    public String getSess3volume() {
        return sess3volume;
    }

    public void setSess3volume(String sess3volume) {
        this.sess3volume = sess3volume;
    }

    public String getSess3money() {
        return sess3money;
    }

    public void setSess3money(String sess3money) {
        this.sess3money = sess3money;
    }

    /**
     * After decoding, qdate is the value of the 8-byte fixed string taken from c+129.
     */
    public String getQdate() {
        return qdate;
    }

    public void setQdate(String qdate) {
        this.qdate = qdate;
    }

    /**
     * After decoding, qtime is the value of the 8-byte fixed string from c+139; mergeFromAuto
     * instead sets it from the AUTO19's Time.
     */
    public String getQtime() {
        return qtime;
    }

    public void setQtime(String qtime) {
        this.qtime = qtime;
    }


    /**
     * Builds and returns a new instance from an AUTO19 and leaves this instance unchanged. The new
     * instance runs the usual constructor but never runs decoding, so its JNSNumber holders stay
     * as first created and only its string fields are set.
     */
    public DSO380010_RECV_old mergeFromAuto(AUTO19 auto) {

        DSO380010_RECV_old returnItem = new DSO380010_RECV_old();

        // Price fields of AUTO19 are objects read through getValue(); the other fields are turned
        // into text directly by String.valueOf.
        returnItem.lastprice = String.valueOf(auto.Last.getValue());
        returnItem.lastchange = String.valueOf(auto.Change);
        returnItem.lastrate = String.valueOf(auto.Rate);
        returnItem.volume = String.valueOf(auto.Volume);
        // prevvol takes Matchvol and money takes Value; keep this mapping if AUTO19 fields change.
        returnItem.prevvol = String.valueOf(auto.Matchvol);
        returnItem.money = String.valueOf(auto.Value);
        returnItem.open = String.valueOf(auto.Open.getValue());
        returnItem.high = String.valueOf(auto.High.getValue());
        returnItem.low = String.valueOf(auto.Low.getValue());

        // The five counts are copied one to one from AUTO19's Cnt fields.
        returnItem.cntceiling = String.valueOf(auto.CntCeiling);
        returnItem.cntup = String.valueOf(auto.CntUp);
        returnItem.cntsame = String.valueOf(auto.CntSame);
        returnItem.cntdown = String.valueOf(auto.CntDown);
        returnItem.cntfloor = String.valueOf(auto.CntFloor);

        returnItem.sess1last = String.valueOf(auto.Sess1Last.getValue());
        returnItem.sess1change = String.valueOf(auto.Sess1Change);
        returnItem.sess1rate = String.valueOf(auto.Sess1Rate);

        returnItem.sess2last = String.valueOf(auto.Sess2Last.getValue());
        returnItem.sess2change = String.valueOf(auto.Sess2Change);
        returnItem.sess2rate = String.valueOf(auto.Sess2Rate);

        returnItem.sess3last = String.valueOf(auto.Sess3Last.getValue());
        returnItem.sess3change = String.valueOf(auto.Sess3Change);
        returnItem.sess3rate = String.valueOf(auto.Sess3Rate);

        returnItem.sess1volume = String.valueOf(auto.Sess1Volume);
        returnItem.sess1money = String.valueOf(auto.Sess1Money);

        returnItem.sess2volume = String.valueOf(auto.Sess2Volume);
        returnItem.sess2money = String.valueOf(auto.Sess2Money);

        returnItem.sess3volume = String.valueOf(auto.Sess3Volume);
        returnItem.sess3money = String.valueOf(auto.Sess3Money);

        // The date is the only field taken from this instance rather than from auto, so the result
        // pairs this packet's date with the update's time; if this instance was never decoded or
        // given a date, qdate here is null.
        returnItem.qdate = qdate;
        // auto.Time is assigned to qtime without String.valueOf, so it is used as a String as it
        // stands.
        returnItem.qtime = auto.Time;

        return returnItem;

    }
}
