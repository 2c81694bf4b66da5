/*
 * Decodes one fixed-layout record starting at the inherited cursor into public fields. After
 * skipping 34 bytes it reads the short code, time, two TINT values and two volumes. It then hands
 * the cursor to AUTO12_BO_LOOP three times; each entry parses its bytes and reports the offset
 * past it. Decoding continues with five totals, the ProjectOpen string, a control code, a filler
 * and four closing ints. Each step advances cursor by the field's full width, so cursor ends 202
 * bytes past where it started.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AUTO12 extends JPacket {

    /**
     * Receives three AUTO12_BO_LOOP entries per decoding call, in buffer order.
     */
    public ArrayList<AUTO12_BO_LOOP> list = new ArrayList<>();
    public String ShortCode;
    public String Time;
    public TINT Bid;
    public TINT Offer;
    public String FILLER2;
    public int BidVol;
    public int OfferVol;
    public int TotBidVol;
    public int TotOfferVol;
    public int TotBidVolChange;
    public int TotOfferVolChange;
    public int DiffBidOffer;
    public String ProjectOpen;
    public String ControlCode;
    public String FILLER3;
    public int TotOfferVolume;
    public int TotBidVolume;
    public int OfferOrders;
    public int BidOrders;
    private static final int SHORTCODE_SIZE = 12;
    private static final int TIME_SIZE = 8;
    private static final int PROJECT_OPEN_SIZE = 5;
    private static final int FILLER_SIZE = 2;
    private static final int CONTROL_CODE_SIZE = 1;
    private JNSNumber _ShortCode;
    private JNSNumber _Time;
    private JNSNumber _FILLER2;
    private JNSNumber _ProjectOpen;
    private JNSNumber _ControlCode;
    private JNSNumber _FILLER3;

    /**
     * Registers the six string holders by name and width; decoding fills them directly.
     */
    public AUTO12() {
        initPacketHeader();
        this._ShortCode = new JNSNumber(new byte[SHORTCODE_SIZE], FORMAT.FM_FIXED_STRING);
        this._Time = new JNSNumber(new byte[TIME_SIZE], FORMAT.FM_FIXED_STRING);
        this._FILLER2 = new JNSNumber(new byte[FILLER_SIZE], FORMAT.FM_FIXED_STRING);
        this._ProjectOpen = new JNSNumber(new byte[PROJECT_OPEN_SIZE], FORMAT.FM_FIXED_STRING);
        this._ControlCode = new JNSNumber(new byte[CONTROL_CODE_SIZE], FORMAT.FM_FIXED_STRING);
        this._FILLER3 = new JNSNumber(new byte[FILLER_SIZE], FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("ShortCode", this._ShortCode, FORMAT.FM_FIXED_STRING, SHORTCODE_SIZE);
        this.addParameterWithName("Time", this._Time, FORMAT.FM_FIXED_STRING, TIME_SIZE);
        this.addParameterWithName("FILLER2", this._FILLER2, FORMAT.FM_FIXED_STRING, FILLER_SIZE);
        this.addParameterWithName("ProjectOpen", this._ProjectOpen, FORMAT.FM_FIXED_STRING, PROJECT_OPEN_SIZE);
        this.addParameterWithName("ControlCode", this._ControlCode, FORMAT.FM_FIXED_STRING, CONTROL_CODE_SIZE);
        this.addParameterWithName("FILLER3", this._FILLER3, FORMAT.FM_FIXED_STRING, FILLER_SIZE);
    }

    @Override
    public void decoding(byte[] data) {
        // i holds the ShortCode length after the scan below, then is reused as a byte index for
        // the ProjectOpen scan.
        int i = 0;
        this.cursor += 34;

        int usedByte;
        // The scan advances cursor, i and usedByte together until a zero byte or 12 bytes. For
        // example, a 5-character code followed by a zero leaves i at 5 and cursor 5 ahead.
        for (usedByte = 0; usedByte < SHORTCODE_SIZE && data[(int) this.cursor] != 0; ++i) {
            ++usedByte;
            ++this.cursor;
        }

        // Rewinds to the slot start so the slice and the 12-byte advance below are measured from
        // there.
        this.cursor -= i;
        this._ShortCode.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + i), FORMAT.FM_FIXED_STRING);
        this.ShortCode = (String) this._ShortCode.getValue();
        this.cursor += SHORTCODE_SIZE;

        this._Time.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + TIME_SIZE), FORMAT.FM_FIXED_STRING);
        this.Time = (String) this._Time.getValue();
        this.cursor += TIME_SIZE;

        byte[] Bid = ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5);
        this.Bid = new TINT(Bid);
        // PROJECT_OPEN_SIZE is 5, the same as the five-byte TINT width just read.
        this.cursor += PROJECT_OPEN_SIZE;

        byte[] Offer = ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 5);
        this.Offer = new TINT(Offer);
        this.cursor += PROJECT_OPEN_SIZE;

        this._FILLER2.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + FILLER_SIZE), FORMAT.FM_FIXED_STRING);
        this.FILLER2 = (String) this._FILLER2.getValue();
        this.cursor += FILLER_SIZE;

        // Plain ints in ByteBuffer's default big-endian order.
        this.BidVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.OfferVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;

        AUTO12_BO_LOOP listItem;
        // Each entry reads 28 bytes from the current cursor, and getPassByte gives the offset
        // after it. The three entries span 84 bytes: starting at offset 74 from the record start,
        // they end at 158.
        for (int loop = 0; loop < 3; ++loop) {
            listItem = new AUTO12_BO_LOOP(data, this.cursor);
            this.list.add(listItem);
            this.cursor = listItem.getPassByte();
        }

        this.TotBidVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.TotOfferVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.TotBidVolChange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.TotOfferVolChange = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.DiffBidOffer = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;

        // Counts the bytes before the first zero in the five-byte slot.
        for (usedByte = 0, i = (int) this.cursor; i < this.cursor + PROJECT_OPEN_SIZE && data[i] != 0; ++i) {
            ++usedByte;
        }

        // A zero first byte skips the holder and yields an empty string instead of a zero-length
        // slice.
        if (usedByte > 0) {
            this._ProjectOpen.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + usedByte), FORMAT.FM_FIXED_STRING);
            this.ProjectOpen = (String) this._ProjectOpen.getValue();
        } else {
            this.ProjectOpen = "";
        }
        // Always moves the full five bytes so ControlCode lines up.
        this.cursor += PROJECT_OPEN_SIZE;

        this._ControlCode.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + CONTROL_CODE_SIZE), FORMAT.FM_FIXED_STRING);
        this.ControlCode = (String) this._ControlCode.getValue();
        this.cursor += CONTROL_CODE_SIZE;

        this._FILLER3.setJNSNumberWith(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + FILLER_SIZE), FORMAT.FM_FIXED_STRING);
        this.FILLER3 = (String) this._FILLER3.getValue();
        this.cursor += FILLER_SIZE;

        // These four ints close the record at 202 bytes past the starting cursor.
        this.TotOfferVolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.TotBidVolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.OfferOrders = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
        this.BidOrders = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) this.cursor, (int) this.cursor + 4)).getInt();
        this.cursor += 4;
    }

    /**
     * Forwards to each loop entry's logging in list order.
     */
    public void logging() {
        for (int i = 0; i < this.list.size(); ++i) {
            this.list.get(i).logging();
        }

    }

}
