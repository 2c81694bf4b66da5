/*
 * Builds a byte message by appending encoded values to byteArr, and decodes numbers from byte
 * arrays. Each encode overload writes one value big-endian (the ByteBuffer default) into a fresh
 * buffer sized from FormatType. Each addBinary overload encodes its value and concatenates the
 * bytes onto byteArr. buff is replaced on every encode or decode call, so it holds only the last
 * buffer used.
 */
package com.lorvidor.Protocol.Base;

import java.nio.ByteBuffer;

/**
 * mts binary 서버 binary protocol을 안드로이드로 직접 구현하고 그 것을 사용하기위한 라이브러리
 *
 */
public class MTSBinary
{
    private byte[] byteArr;
    private ByteBuffer buff;

    public MTSBinary()
    {
    }

    /**
     * arr becomes the message prefix; appends build new arrays and leave arr itself unmodified.
     */
    public MTSBinary(byte[] arr)
    {
        byteArr = arr;
    }

    public byte[] encode(int value)
    {
        buff = ByteBuffer.allocate(FormatType.getSizeType(FormatType.FM_INT));
        buff.putInt(value);

        return buff.array();
    }

    public byte[] encode(Double value)
    {
        buff = ByteBuffer.allocate(FormatType.getSizeType(FormatType.FM_DOUBLE));
        buff.putDouble(value);

        return buff.array();
    }

    public byte[] encode(Long value)
    {
        buff = ByteBuffer.allocate(FormatType.getSizeType(FormatType.FM_LONG));
        buff.putLong(value);

        return buff.array();
    }

    public byte[] encode(Float value)
    {
        buff = ByteBuffer.allocate(FormatType.getSizeType(FormatType.FM_FLOAT));
        buff.putFloat(value);

        return buff.array();
    }

    public byte[] encode(Short value)
    {
        buff = ByteBuffer.allocate(FormatType.getSizeType(FormatType.FM_SHORT));
        buff.putShort(value);

        return buff.array();
    }

    /**
     * Lays out a 2-byte length, then the string bytes, then bytes 0 and 32. The length field is
     * length()+2, cut to the low two bytes of the int, so "AB" gives {0, 4, 'A', 'B', 0, 32}.
     * getBytes() must return exactly length() bytes, one per char in the platform charset, or put
     * overflows the buffer.
     */
    public byte[] encode(String value)
    {
        byte[] byteStr = new byte[value.length() + 4];
        System.arraycopy(encode(value.length() + 2), 2, byteStr, 0, 2);

        buff = ByteBuffer.allocate(value.length());
        buff.put(value.getBytes());
        System.arraycopy(buff.array(), 0, byteStr, 2, buff.array().length);
        byteStr[byteStr.length - 2] = (byte) 0;
        byteStr[byteStr.length - 1] = (byte) 32;

        return byteStr;
    }

    public byte[] encode(String value, int size)
    {
        String s = spaceStringWithString(value, size);
        buff = ByteBuffer.allocate(s.length());
        buff.put(s.getBytes());

        return buff.array();
    }

    /**
     * With a positive limit, a longer string is cut to limit chars and a shorter one is padded
     * with spaces, so ("ABC", 5) gives "ABC  ". With a limit of zero or less, non-empty input
     * comes back unchanged.
     */
    private String spaceStringWithString(String aString, int limit)
    {

        if (aString.length() > limit && limit > 0)
        {
            aString = aString.substring(0, limit);
        }
        else if (aString.length() <= limit || limit > 0)
        {
            // pad with spaces up to limit
            int length = limit - aString.length();

            StringBuffer temp = new StringBuffer();
            temp.append(aString);

            for (int i = 0; i < length; i++)
            {
                temp.append(' ');
            }

            aString = temp.toString();
        }

        return aString;
    }

    public void addBinary(byte value)
    {
        addBinary(new byte[] { value });
    }

    /**
     * The first append adopts value as byteArr without copying. Later appends allocate old length
     * plus new length and copy both, and a null value is ignored.
     */
    public void addBinary(byte[] value)
    {
        if (byteArr == null)
        {
            byteArr = value;
        }
        else if (value != null)
        {
            byte[] tam = new byte[byteArr.length + value.length];
            System.arraycopy(byteArr, 0, tam, 0, byteArr.length);
            System.arraycopy(value, 0, tam, byteArr.length, value.length);
            byteArr = tam;
        }

    }

    public void addBinary(int value)
    {
        addBinary(encode(value));
    }

    public void addBinary(Double value)
    {
        addBinary(encode(value));
    }

    public void addBinary(Long value)
    {
        addBinary(encode(value));
    }

    public void addBinary(Float value)
    {
        addBinary(encode(value));
    }

    public void addBinary(Short value)
    {
        addBinary(encode(value));
    }

    public void addBinary(String value)
    {
        addBinary(encode(value));
    }

    public void addBinary(String value, int size)
    {
        addBinary(encode(value, size));
    }

    /**
     * Reads 4 bytes big-endian from index; if index + 4 exceeds arr.length, wrap throws
     * IndexOutOfBoundsException.
     */
    public int decodeInt(byte[] arr, int index)
    {
        buff = ByteBuffer.wrap(arr, index, FormatType.getSizeType(FormatType.FM_INT));
        return buff.getInt();
    }

    /**
     * Same as decodeInt, but reads 8 bytes as a double.
     */
    public Double decodeDouble(byte[] arr, int index)
    {
        buff = ByteBuffer.wrap(arr, index, FormatType.getSizeType(FormatType.FM_DOUBLE));
        return buff.getDouble();
    }

}
