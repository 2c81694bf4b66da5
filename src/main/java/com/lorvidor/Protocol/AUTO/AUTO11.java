/*
 * Decodes a buffer holding a run of records into a list of AUTO11 objects, one per record. Each
 * record is 194 bytes and is followed by one separator byte. decoding starts at the inherited
 * cursor and skips 34 bytes at the head of each record. It then reads strings, five-byte TINT
 * values and four-byte big-endian ints and floats in a fixed order, moving cursor past each field
 * and past the unread gaps. Every field is written to this object and then copied into a fresh
 * AUTO11 appended to autoList, so after decoding the outer object's public fields hold the last
 * record's values.
 */
package com.lorvidor.Protocol.AUTO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.TINT;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AUTO11 extends JPacket {
    public String ShortCode;
    public String Time;
    public String HighTime;
    public String LowTime;
    /**
     * Each TINT field is built from five record bytes. In a given pass, the same TINT object is
     * shared by this object and that pass's record copy.
     */
    public TINT CeiLing;
    public TINT Floor;
    /**
     * Read as a plain four-byte big-endian int, unlike the five-byte TINT values around it.
     */
    public int Refprice;
    public TINT Avgprice;
    public TINT Open;
    public TINT High;
    public TINT Low;
    public TINT Last;
    public TINT Change;
    /**
     * Rate and Turnoverrate are four bytes each, read as a big-endian IEEE float.
     */
    public float Rate;
    public float Turnoverrate;
    public TINT Matchvol;
    /**
     * Volume, Value and the Accum and For fields below hold the raw bit pattern of a four-byte
     * float, not its numeric value.
     */
    public int Volume;
    public int Value;
    public TINT Bid;
    public TINT Offer;
    public int BidVol;
    public int OfferVol;
    public int Accumbidvol;
    public int Accumbidcnt;
    public int Accumoffervol;
    public int Accumoffercnt;
    public int Forbuyvol;
    public int Forsellvol;
    public int Fortotroom;
    public int Forcurroom;
    public int FILLER;
    public int FILLER1;
    public int FILLER2;
    public int FILLER3;

    private static final int SHORTCODE_SIZE = 12;
    private static final int TIME_SIZE = 8;
    private static final int HIGHTIME_SIZE = 8;
    private static final int LOWTIME_SIZE = 8;
    private static final int AVGPRICE_SIZE = 5;
    private static final int RATE_SIZE = 4;
    private static final int VOLUME_SIZE = 4;
    private static final int MONEY_SIZE = 4;
    private static final int BIDVOL_SIZE = 4;
    private static final int OFFERVOL_SIZE = 4;
    private static final int TOTBIDVOLUME_SIZE = 4;
    private static final int TOTOFFERVOLUME_SIZE = 4;
    private static final int BIDORDERS_SIZE = 4;
    private static final int OFFERORDERS_SIZE = 4;
    /**
     * Two-byte gap skipped three times per record: after Floor, after Change and after Offer.
     */
    private static final int FILLER_SIZE = 2;
    /**
     * Three-byte gap skipped once, after Matchvol.
     */
    private static final int FILLER2_SIZE = 3;
    private static final int FILLER3_SIZE = 3;
    private static final int FORBUY_SIZE = 4;
    private static final int FORSELL_SIZE = 4;

    /**
     * Reused for every record: decoding loads each holder with a slice and reads the value back,
     * so after decoding they hold the last record's data.
     */
    private JNSNumber _ShortCode;
    private JNSNumber _Time;
    private JNSNumber _HighTime;
    private JNSNumber _LowTime;
    private JNSNumber _FILLER;
    private JNSNumber _FILLER1;
    private JNSNumber _FILLER2;
    private JNSNumber _FILLER3;

    /**
     * Stays null until decoding runs. Each decoding call replaces it with a new list holding one
     * AUTO11 per record, in buffer order.
     */
    public ArrayList<AUTO11> autoList;

    /**
     * Registers the string and filler holders with the packet by name, width and format. decoding
     * uses the same holder objects directly rather than going through these registrations.
     */
    public AUTO11() {
        initPacketHeader();
        _ShortCode = new JNSNumber(new byte[SHORTCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _Time = new JNSNumber(new byte[TIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _HighTime = new JNSNumber(new byte[HIGHTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _LowTime = new JNSNumber(new byte[LOWTIME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        _FILLER = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_BYTE);
        _FILLER1 = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_BYTE);
        _FILLER2 = new JNSNumber(new byte[FILLER2_SIZE], JNSNumber.FORMAT.FM_BYTE);
        _FILLER3 = new JNSNumber(new byte[FILLER_SIZE], JNSNumber.FORMAT.FM_BYTE);

        addParameterWithName("ShortCode", _ShortCode, JNSNumber.FORMAT.FM_FIXED_STRING, SHORTCODE_SIZE);
        addParameterWithName("Time", _Time, JNSNumber.FORMAT.FM_FIXED_STRING, TIME_SIZE);
        addParameterWithName("HighTime", _HighTime, JNSNumber.FORMAT.FM_FIXED_STRING, HIGHTIME_SIZE);
        addParameterWithName("LowTime", _LowTime, JNSNumber.FORMAT.FM_FIXED_STRING, LOWTIME_SIZE);
        addParameterWithName("FILLER", _FILLER, JNSNumber.FORMAT.FM_LONG, FILLER_SIZE);
        addParameterWithName("FILLER1", _FILLER1, JNSNumber.FORMAT.FM_LONG, FILLER_SIZE);
        addParameterWithName("FILLER2", _FILLER2, JNSNumber.FORMAT.FM_LONG, FILLER2_SIZE);
        addParameterWithName("FILLER3", _FILLER3, JNSNumber.FORMAT.FM_LONG, FILLER_SIZE);
    }

    @Override
    public void decoding(byte[] data) {
        // A new list on each call, so records from an earlier buffer are dropped.
        autoList = new ArrayList<AUTO11>();
        long checkLenght = 0;
        // Offset where the current record began, used to measure its span once it has been read.
        long currLenght = cursor;
        // The first record is read before any length check, so data must hold one whole record
        // from the starting cursor or an index will run past the array.
        while (true) {
            // Copy target for this record; each field is set on it right after being decoded.
            AUTO11 auto11 = new AUTO11();
            int time_max;
            int usedByte;

            // Skips the 34 bytes at the head of each record; they count toward the 194-byte record
            // span.
            cursor += 34;

            // Get ShortCode
            usedByte = 0;
            // Counts bytes up to the first zero within the 12-byte slot. A 7-character code
            // followed by zeros gives usedByte 7, so the padding is left out of the string.
            for (time_max = (int) cursor; time_max < cursor + SHORTCODE_SIZE; ++time_max) {
                if (data[time_max] == 0)
                    break;

                usedByte++;
            }
            _ShortCode.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + usedByte),
                    JNSNumber.FORMAT.FM_FIXED_STRING);
            this.ShortCode = (String) _ShortCode.getValue();
            // Advances by the full slot width whatever usedByte was, which keeps every later
            // offset fixed.
            cursor += SHORTCODE_SIZE;
            auto11.ShortCode = this.ShortCode;

            // Get Time
            _Time.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + TIME_SIZE),
                    JNSNumber.FORMAT.FM_FIXED_STRING);
            this.Time = (String) _Time.getValue();
            cursor += TIME_SIZE;
            auto11.Time = this.Time;

            // Get HighTime
            _HighTime.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + HIGHTIME_SIZE),
                    JNSNumber.FORMAT.FM_FIXED_STRING);
            this.HighTime = (String) _HighTime.getValue();
            cursor += HIGHTIME_SIZE;
            auto11.HighTime = this.HighTime;

            // Get LowTime
            _LowTime.setJNSNumberWith(ByteUtils.subbytes(data, (int) cursor, (int) cursor + LOWTIME_SIZE),
                    JNSNumber.FORMAT.FM_FIXED_STRING);
            this.LowTime = (String) _LowTime.getValue();
            cursor += LOWTIME_SIZE;
            auto11.LowTime = this.LowTime;

            // Get CeiLing
            byte[] ceiling = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            // Each TINT takes exactly five bytes, and cursor moves by the same five so the next
            // field lines up.
            this.CeiLing = new TINT(ceiling);
            cursor += 5;
            auto11.CeiLing = this.CeiLing;

            // Get Floor
            byte[] floor = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Floor = new TINT(floor);
            cursor += 5;
            auto11.Floor = this.Floor;

            // First two-byte gap, after Floor; its bytes are not read.
            cursor += FILLER_SIZE;

            // Get Refprice
            this.Refprice = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            auto11.Refprice = this.Refprice;

            // Get Avgprice
            byte[] Avgprice = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Avgprice = new TINT(Avgprice);
            cursor += 5;
            auto11.Avgprice = this.Avgprice;

            // Get Open
            byte[] Open = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Open = new TINT(Open);
            cursor += 5;
            auto11.Open = this.Open;

            // Get High
            byte[] High = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.High = new TINT(High);
            cursor += 5;
            auto11.High = this.High;

            // Get Low
            byte[] Low = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Low = new TINT(Low);
            cursor += 5;
            auto11.Low = this.Low;

            // Get Last
            byte[] Last = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Last = new TINT(Last);
            cursor += 5;
            auto11.Last = this.Last;

            // Get Change
            byte[] Change = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Change = new TINT(Change);
            cursor += 5;
            auto11.Change = this.Change;

            // Second two-byte gap, after Change.
            cursor += FILLER_SIZE;

            // Get Rate
            this.Rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
            cursor += 4;
            auto11.Rate = this.Rate;

            // Get Turnoverrate
            this.Turnoverrate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat();
            cursor += 4;
            auto11.Turnoverrate = this.Turnoverrate;

            // Get Matchvol
            byte[] Matchvol = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Matchvol = new TINT(Matchvol);
            cursor += 5;
            auto11.Matchvol = this.Matchvol;

            // Three-byte gap after Matchvol, the only gap of that width.
            cursor += FILLER2_SIZE;

            // Get Volume
            this.Volume = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Volume = this.Volume;

            // Get Value
            this.Value = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Value = this.Value;

            // Get Bid
            byte[] Bid = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Bid = new TINT(Bid);
            cursor += 5;
            auto11.Bid = this.Bid;

            // Get Offer
            byte[] Offer = ByteUtils.subbytes(data, (int) cursor, (int) cursor + 5);
            this.Offer = new TINT(Offer);
            cursor += 5;
            auto11.Offer = this.Offer;

            // Third two-byte gap, after Offer. BidVol and OfferVol below are plain ints, while the
            // four Accum and four For fields after them are float bit patterns.
            cursor += FILLER_SIZE;

            // Get BidVol
            this.BidVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            auto11.BidVol = this.BidVol;

            // Get OfferVol
            this.OfferVol = ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getInt();
            cursor += 4;
            auto11.OfferVol = this.OfferVol;

            // Get Accumbidvol
            this.Accumbidvol = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Accumbidvol = this.Accumbidvol;

            // Get Accumbidcnt
            this.Accumbidcnt = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Accumbidcnt = this.Accumbidcnt;

            // Get Accumoffervol
            this.Accumoffervol = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Accumoffervol = this.Accumoffervol;

            // Get Accumoffercnt
            this.Accumoffercnt = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Accumoffercnt = this.Accumoffercnt;

            // Get Forbuyvol
            this.Forbuyvol = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Forbuyvol = this.Forbuyvol;

            // Get Forsellvol
            this.Forsellvol = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Forsellvol = this.Forsellvol;

            // Get Fortotroom
            this.Fortotroom = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Fortotroom = this.Fortotroom;

            // Get Forcurroom
            this.Forcurroom = Float.floatToRawIntBits(
                    ByteBuffer.wrap(ByteUtils.subbytes(data, (int) cursor, (int) cursor + 4)).getFloat());
            cursor += 4;
            auto11.Forcurroom = this.Forcurroom;
            // Added only after all of its fields are set, so every list entry is a complete
            // record.
            autoList.add(auto11);

            // New AUTO
            long lenght = cursor - currLenght;
            // lenght is the span of the record just read. On the first pass it runs from where the
            // cursor started, because currLenght starts there. After that it runs from just past
            // the separator, so every record gives 194.
            checkLenght += lenght;
            // Stops when the separator plus one more record of the same size would pass
            // data.length. For example, with cursor starting at 0, cursor is 194 after the
            // first record, so a second is read only if data.length is at least 389.
            if (cursor + 1 + lenght > data.length) {
                return;
            }
            cursor += 1;   // skip the separator byte between records
            // The next record's span is measured from here, just past the separator.
            currLenght = cursor;
        }
    }

    /**
     * Empty for this packet; decoded data is read from the public fields and autoList.
     */
    public void logging() {
    }
}
