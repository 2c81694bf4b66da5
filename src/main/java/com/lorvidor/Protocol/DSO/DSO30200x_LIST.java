package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

/**
 *  PACKET cua list dso302001
 */
public class DSO30200x_LIST extends DSO {
    /** Constants double size. */
    public static final int DOUBLE_SIZE = 8;
    
    /** Mot ky tu /.*/
    public String rgttype;
    /** Size la 2, lay duoc ngay.*/
    public String date;
    /** Int value . // gia (x1000)*/
    public TINT price;
    /** Int value. // thay doi (x1000)*/
    public TINT change;
    /** value.// muc thay doi*/
    public float rate;
    /** Int value. // khoi luong*/
    public int volume;
    /** // gia tri (x1000 VND).*/
    public int value;
    /** Int value. // gia mo*/
    public TINT open;
    /** Int value. // gia cao nhat*/
    public TINT high;
    /** Int value. // gia thap nhat*/
    public TINT low;
    /** Int value. // gia dong cua*/
    public TINT last;
    /** cursor by byte.*/
    private long cursor = 0;
    
    /**
     * 
     * @param arr byte[] need read
     * @param cursor int cursor
     */
    public DSO30200x_LIST(byte[] arr, long cursor) {
        // Decodes one record from the given offset in this order: a 2-byte length and rgttype
        // text, a 2-byte length and date text, 5-byte price and change, a 4-byte float rate,
        // 4-byte volume and value, then 5-byte open, high, low and last. With a 1-byte rgttype and
        // an 8-byte date the record spans 4 + 9 + 42 = 55 bytes.
        byte[] temp = null;
        int realLenght = 0;
        this.cursor = cursor;
        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2);
        // getChar reads the 2 bytes big-endian as an unsigned length from 0 to 65535.
        realLenght = ByteBuffer.wrap(temp).getChar();
        this.cursor += 2;
        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + realLenght);
        // Text is decoded with the platform default charset.
        rgttype = new String(temp);
        this.cursor += realLenght;

        realLenght = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 2)).getChar();
        this.cursor += 2;
        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + realLenght);
        date = new String(temp);
        this.cursor += realLenght;

        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
        price = new TINT(temp);
        this.cursor += 5;
        
        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
        change = new TINT(temp);
        this.cursor += 5;

        rate = ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getFloat();
        this.cursor += 4;
        // Taking the raw bits of the float gives back the same 4 big-endian bytes as an int, so
        // volume and value are plain integers, not converted floats.
        volume = Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getFloat());
        this.cursor += 4;
        value = Float.floatToRawIntBits(ByteBuffer.wrap(ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 4)).getFloat());
        this.cursor += 4;

        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
        open = new TINT(temp);
        this.cursor += 5;
        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
        high = new TINT(temp);
        this.cursor += 5;
        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
        low = new TINT(temp);
        this.cursor += 5;
        temp = ByteUtils.subbytes(arr, (int) this.cursor, (int) this.cursor + 5);
        last = new TINT(temp);
        this.cursor += 5;
    }
    
    /**
     * @return index cursor by byte parser.
     */
    public long getPassByte() {
        // Offset just past this record. The response decoder starts the next record here.
        return this.cursor;
    }
}
