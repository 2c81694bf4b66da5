/*
 * Decodes a market-data response into a list of per-security rows, followed by a trailing next
 * value and status text. decoding first checks that the leading 4-byte length equals the array
 * length. It then steps the inherited cursor past the header and 4 more bytes and reads a 2-byte
 * row count. Each row is read strictly in wire order: length-prefixed strings, 5-byte TINT prices,
 * 4-byte ints and floats, and 8-byte doubles. Every value passes through a private scratch field
 * before being copied into the row, and any exception during the list read sets dataList to null.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO401005_RECV extends JPacket {

    /*
        SIZE
    */
    private static final int STKCD_SIZE = 3;
    private static final int RATE_SIZE = 4;
    private static final int VOLUME_SIZE = 4;
    private static final int NOWVOL_SIZE = 4;
    private static final int REFPRICE_SIZE = 4;
    private static final int BVOL1_SIZE = 4;
    private static final int OVOL1_SIZE = 4;
    private static final int BVOL2_SIZE = 4;
    private static final int OVOL2_SIZE = 4;
    private static final int BVOL3_SIZE = 4;
    private static final int OVOL3_SIZE = 4;
    private static final int CONTROLCODE_SIZE = 1;
    private static final int NNMUA_SIZE = 4;
    private static final int NNBAN_SIZE = 4;
    private static final int SECURITYNAME_SIZE = 23;
    private static final int TOTCEILINGQTTY_SIZE = 8;
    private static final int CURWEIGHT_SIZE = 8;
    private static final int NEXT_SIZE = 4;
    private static final int STATUS_SIZE = 3;
    private static final int TOTOFFERVOLUME_SIZE = 4;
    private static final int TOTBIDVOLUME_SIZE = 4;
    private static final int BIDORDERS_SIZE = 4;
    private static final int OFFERORDERS_SIZE = 4;

    /*
        FIELD
     */

    //PACKGE CONTENT
    public int next; //Next

    /**
     * Scratch copies of the row being decoded. Each row overwrites them, so afterwards they
     * describe the last row read, or the point where an exception stopped it.
     */
    private String stkcd; //Mã cổ phiếu
    private TINT last;  //Giá ngay gần nhất
    private TINT change; //Mức thay đổi
    private String rate;
    private String volume;
    private String nowvol;
    private String refprice; //giá tham chiếu
    private TINT avgprice; //giá bình quân
    private TINT ceiling;
    private TINT floor;
    private TINT open;
    private TINT high;
    private TINT low;
    private TINT bid1;
    private String bvol1;
    private TINT offer1;
    private String ovol1;
    private TINT bid2;
    private String bvol2;
    private TINT offer2;
    private String ovol2;
    private TINT bid3;
    private String bvol3;
    private TINT offer3;
    private String ovol3;
    private TINT projectopen;
    private String controlcode;
    private String nnmua;
    private String nnban;
    private String securityname;
    private String totceilingqtty;
    private String curweight;
    private String totoffervolume;
    private String totbidvolume;
    private String offerorders;
    private String bidorders;

    /**
     * Text of the length-prefixed string that follows next at the end of the packet.
     */
    public String status;
    //[DATA_LIST]
    public ArrayList<DSO401005_DATA_LIST> dataList;
    /**
     * Reusable fixed-string decoders, one per string field. Each is set and read back immediately,
     * so reusing them across rows carries no value over.
     */
    private JNSNumber _stkcd;

    private JNSNumber _controlcode;
    private JNSNumber _securityname;
    private JNSNumber _status;

    public DSO401005_RECV() {
        super();
        // The header is initialised before the four string decoders. Each decoder is created once
        // here and reused by every call to decoding.
        this.initPacketHeader();

        this._stkcd = new JNSNumber(new byte[DSO401005_RECV.STKCD_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        this._controlcode = new JNSNumber(new byte[DSO401005_RECV.CONTROLCODE_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        this._securityname = new JNSNumber(new byte[DSO401005_RECV.SECURITYNAME_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);
        this._status = new JNSNumber(new byte[DSO401005_RECV.STATUS_SIZE], JNSNumber.FORMAT.FM_FIXED_STRING);

    }

    /**
     * Guards each length-prefixed read. A negative length, or one running past the end of arr,
     * throws IndexOutOfBoundsException; for example, cursor 100 and length 30 on a 120-byte array
     * give 130 > 120. Inside decoding, that exception lands in the catch and nulls dataList.
     */
    private void checkLength(byte[] arr, int length) {
        if (length < 0 || this.cursor + length > arr.length) {
            throw new IndexOutOfBoundsException("length " + length + " at " + this.cursor);
        }
    }

    @Override
    public void decoding(byte[] arr) {
        // The parent decode runs first, and header.size is read only after it.
        super.decoding(arr);

        // the first 4 bytes carry the total packet length
        byte[] totalLengthBytes = ByteUtils.subbytes(arr, 0, 4);
        int totalLength = ByteBuffer.wrap(totalLengthBytes).getInt();
        // On a mismatch only dataList is cleared; next, status and the scratch fields keep their
        // old values.
        if (totalLength != arr.length) {
            this.dataList = null;
        } else {
            int headeSize = (int) this.header.size.getValue();
            // Arrays of 159 bytes or fewer skip all parsing and leave dataList as it was before
            // this call.
            if (arr.length > 159) {
                // The header is skipped only if its declared size is smaller than the array;
                // otherwise the cursor stays where it was.
                if (headeSize < arr.length) this.cursor += headeSize;
                try {
                    byte[] byteArr;

                    // Four bytes between the header and the row count are stepped over unread.
                    this.cursor += 4;

                    // A fresh list replaces any earlier result, so rows never accumulate across
                    // calls.
                    this.dataList = new ArrayList<DSO401005_DATA_LIST>();
                    byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2);
                    // getChar reads the count as an unsigned 16-bit value from 0 to 65535, so 00
                    // 03 gives three rows. With zero rows, decoding still goes on to read next and
                    // status.
                    int numDSO401005 = ByteBuffer.wrap(byteArr).getChar();
                    this.cursor += 2;
                    // Each row takes 161 fixed bytes plus its three string lengths: 15 TINTs at 5
                    // bytes, 16 four-byte values, 2 doubles at 8 bytes and three 2-byte prefixes.
                    // A 3-byte code, 1-byte control code and 23-byte name give 188 bytes. Fields
                    // must be read in exactly this order because the cursor is the only record of
                    // position.
                    for (int i = 0; i < numDSO401005; i++) {
                        DSO401005_DATA_LIST dataItem = new DSO401005_DATA_LIST();
                        // getShort is signed, so a prefix of 0x8000 or above comes out negative
                        // and checkLength rejects it.
                        short stockLenght = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getShort();
                        this.cursor += 2;

                        checkLength(arr, stockLenght);
                        this._stkcd.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + stockLenght),JNSNumber.FORMAT.FM_FIXED_STRING);
                        // The decoded value is cast to String and copied out before the decoder is
                        // reused for the next row.
                        this.stkcd = (String) this._stkcd.getValue();
                        this.cursor += stockLenght;
                        dataItem.stkcd = this.stkcd;

                        // Price-like values are 5-byte TINTs built straight from the sliced bytes.
                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.last = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.last = this.last;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.change = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.change = this.change;

                        // Rate is a 4-byte big-endian IEEE float kept as its decimal text, so
                        // 0x3FC00000 gives "1.5".
                        this.rate = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getFloat());
                        this.cursor += 4;
                        dataItem.rate = this.rate;

                        // Volumes are signed 4-byte ints stored as text.
                        this.volume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.volume = this.volume;

                        this.nowvol = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        // nowvol is stored into the row's Matchvol field.
                        dataItem.Matchvol = this.nowvol;

                        // The reference price arrives as a plain 4-byte int, not as a TINT like
                        // the other prices.
                        this.refprice = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.refprice = this.refprice;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.avgprice = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.avgprice = this.avgprice;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.ceiling = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.ceiling = this.ceiling;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.floor = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.floor = this.floor;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.open = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.open = this.open;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.high = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.high = this.high;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.low = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.low = this.low;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.bid1 = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.bid1 = this.bid1;

                        this.bvol1 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.bvol1 = this.bvol1;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.offer1 = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.offer1 = this.offer1;

                        this.ovol1 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.ovol1 = this.ovol1;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.bid2 = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.bid2 = this.bid2;

                        this.bvol2 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.bvol2 = this.bvol2;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.offer2 = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.offer2 = this.offer2;

                        this.ovol2 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.ovol2 = this.ovol2;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.bid3 = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.bid3 = this.bid3;

                        this.bvol3 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.bvol3 = this.bvol3;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.offer3 = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.offer3 = this.offer3;

                        this.ovol3 = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.ovol3 = this.ovol3;

                        byteArr = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
                        this.projectopen = new TINT(byteArr);
                        this.cursor += 5;
                        dataItem.projectopen = this.projectopen;

                        // The control code uses the same 2-byte length prefix and bounds check as
                        // the stock code.
                        short controlCodeLenght = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getShort();
                        this.cursor += 2;

                        checkLength(arr, controlCodeLenght);
                        this._controlcode.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + controlCodeLenght),JNSNumber.FORMAT.FM_FIXED_STRING);
                        this.controlcode = (String) this._controlcode.getValue();
                        this.cursor += controlCodeLenght;
                        dataItem.controlcode = this.controlcode;

                        // nnmua and nnban come before the four order-book totals, which follow in
                        // the order offer volume, bid volume, offer orders, bid orders.
                        this.nnmua = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.nnmua = this.nnmua;

                        this.nnban = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.nnban = this.nnban;

                        this.totoffervolume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.totoffervolume = this.totoffervolume;

                        this.totbidvolume = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.totbidvolume = this.totbidvolume;

                        this.offerorders = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.offerorders = this.offerorders;

                        this.bidorders = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt());
                        this.cursor += 4;
                        dataItem.bidorders = this.bidorders;

                        // The security name's prefix goes into a local of its own; the status read
                        // after the loop declares a separate one.
                        short strLenght = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getShort();
                        this.cursor += 2;

                        checkLength(arr, strLenght);
                        this._securityname.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + strLenght),JNSNumber.FORMAT.FM_FIXED_STRING);
                        this.securityname = (String) this._securityname.getValue();
                        this.cursor += strLenght;
                        dataItem.securityname = this.securityname;

                        // The two weight fields are 8-byte big-endian doubles turned into text, so
                        // 100.0 becomes "100.0".
                        this.totceilingqtty = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 8)).getDouble());
                        this.cursor += 8;
                        dataItem.totceilingqtty = this.totceilingqtty;

                        this.curweight = String.valueOf(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 8)).getDouble());
                        this.cursor += 8;
                        dataItem.curweight = this.curweight;

                        // A row is added only after all its fields decode. A failure midway leaves
                        // it out, and the catch then discards the whole list.
                        dataList.add(dataItem);
                    }

                    //[/DATA_LIST]
                    this.next =  ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getInt();
                    this.cursor += 4;

                    // Status is the final length-prefixed string, and checkLength rejects a prefix
                    // that runs past the end of the array.
                    short strLenght = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getShort();
                    this.cursor += 2;
                    checkLength(arr, strLenght);
                    this._status.setJNSNumberWith(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + strLenght), JNSNumber.FORMAT.FM_FIXED_STRING);
                    this.status = (String) this._status.getValue();
                    this.cursor += strLenght;

                } catch (Exception e) {
                    // Any failure while reading the count, rows, next or status drops the whole
                    // list. next and the scratch fields still keep whatever was decoded before the
                    // failure.
                    this.dataList = null;
                }
            }
        }
    }
}
