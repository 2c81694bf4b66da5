/*
 * Wraps one protocol value with a FORMAT tag and converts it between a Java object and big-endian
 * bytes. Integer formats are kept internally as a Long, whether they come from a Number or from
 * bytes. getValue narrows that Long to the format's Java type, and getByteArray writes its low 1,
 * 2 or 4 bytes, most significant first. String formats become bytes as US-ASCII but are built from
 * bytes with the platform charset, and FM_BYTE_ARRAY keeps the array itself.
 */
package com.lorvidor.Protocol.Base;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class JNSNumber
{
    public enum FORMAT
    {
        FM_BYTE(0),
        FM_UNSIGNED_BYTE(1),
        FM_WORD(2),
        FM_UNSIGNED_WORD(3),
        FM_LONG(4),
        FM_UNSIGNED_LONG(5),
        FM_DOUBLE(6),
        FM_UNSIGNED_DOUBLE(7),
        FM_STRING(8),
        FM_FIXED_STRING(9),
        FM_ENCRYPTXOR_FIXED_STRING(10),
        FM_BYTE_ARRAY(11),
        ;
        
        /**
         * The number given in each constant's declaration, also the key under which the constant
         * is registered in mappings.
         */
        private int intValue;
        private static HashMap<Integer, FORMAT> mappings;
        
        /**
         * Enum constants are constructed before the other static fields are initialized, so the
         * map must be created lazily here; because mappings has no initializer, the filled map is
         * not reset afterwards.
         */
        @SuppressLint("UseSparseArrays")
        private static HashMap<Integer, FORMAT> getMappings()
        {
            if (mappings == null)
            {
                synchronized (FORMAT.class)
                {
                    if (mappings == null)
                    {
                        mappings = new HashMap<Integer, FORMAT>();
                    }
                }
            }
            
            return mappings;
        }
        
        private FORMAT(int value)
        {
            intValue = value;
            getMappings().put(value, this);
        }
        
        public int getValue()
        {
            return intValue;
        }
        
        /**
         * Returns the constant declared with that number, or null for an undeclared number:
         * forValue(11) is FM_BYTE_ARRAY and forValue(12) is null.
         */
        public static FORMAT forValue(int value)
        {
            return getMappings().get(value);
        }
    }
    
    private Object value;             
    private FORMAT typeData;
    
    public JNSNumber()
    {
        
    }

    /**
     * Integer formats require a Number (anything else throws ClassCastException) and store it
     * widened to Long; other formats keep the object as passed. setJNSNumberWith applies the same
     * rules to an existing instance.
     */
    public JNSNumber(Object value, FORMAT type)
    {
        this.typeData = type;
        
        switch (this.typeData)
        {
        case FM_BYTE:
        case FM_UNSIGNED_BYTE:
        case FM_WORD:
        case FM_UNSIGNED_WORD:
        case FM_LONG:
        case FM_UNSIGNED_LONG:
            this.value = ((Number) value).longValue();
            break;
        default:
            this.value = value;
            break;
        }
    }
    
    /**
     * For integer formats the array must hold at least the format's width, or the decode throws
     * ArrayIndexOutOfBoundsException.
     */
    public JNSNumber(byte[] byteArray, FORMAT type)
    {
        this.typeData = type;
        this.value = getValueFormByteArray(byteArray, type);
    }

    public void setJNSNumberWith(Object value, FORMAT type)
    {
        this.typeData = type;

        switch (this.typeData)
        {
        case FM_BYTE:
        case FM_UNSIGNED_BYTE:
        case FM_WORD:
        case FM_UNSIGNED_WORD:
        case FM_LONG:
        case FM_UNSIGNED_LONG:
            this.value = ((Number) value).longValue();
            break;
        default:
            this.value = value;
            break;
        }
    }
    
    public void setJNSNumberWith(byte[] byteArray, FORMAT type)
    {
        this.typeData = type;
        this.value = getValueFormByteArray(byteArray, type);
    }
    
    /**
     * FM_BYTE and FM_UNSIGNED_BYTE give Byte, FM_WORD gives Short, FM_UNSIGNED_WORD and FM_LONG
     * give Integer, and FM_UNSIGNED_LONG gives Long. For example, a value decoded from {0xFF} is
     * stored as 255 but reads back as Byte -1 in both byte formats.
     */
    public Object getValue()
    {
        Object o = null;
        if (this.value == null)
        {
            return null;
        }
        
        switch (this.typeData)
        {
        case FM_BYTE:
            o = ((Long)value).byteValue();
            break;
        case FM_UNSIGNED_BYTE:
            o = ((Long)value).byteValue();
            break;
        case FM_WORD:
            o = ((Long)value).shortValue();
            break;
        case FM_UNSIGNED_WORD:
            o = ((Long)value).intValue();
            break;
        case FM_LONG:
            o =((Long)value).intValue();
            break;
        case FM_UNSIGNED_LONG:
            o = ((Long)value).longValue();
            break;
        case FM_STRING:
        case FM_FIXED_STRING:
        case FM_ENCRYPTXOR_FIXED_STRING:
            o = value.toString();
            break;
        case FM_BYTE_ARRAY:
            o =(byte[])value;
            break;
        }
        
        return o;
    }
    
    /**
     * Integer formats keep only their low 1, 2 or 4 bytes, so higher bits are dropped. If the
     * ASCII encoding throws, control falls through to the final null.
     */
    public byte[] getByteArray()
    {
        if (value == null)
        {
            return null;
        }
        
        switch (this.typeData)
        {
        case FM_BYTE:
            return getByteArray(this.value, 1);
        case FM_UNSIGNED_BYTE:
            return getByteArray(this.value, 1);
        case FM_WORD:
            return getByteArray(this.value, 2);
        case FM_UNSIGNED_WORD:
            return getByteArray(this.value, 2);
        case FM_LONG:
            return getByteArray(this.value, 4);
        case FM_UNSIGNED_LONG:
            return getByteArray(this.value, 4);
        case FM_STRING:
        case FM_FIXED_STRING:
        case FM_ENCRYPTXOR_FIXED_STRING:
            try
            {
                return value.toString().getBytes("US-ASCII");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            break;
        case FM_BYTE_ARRAY:
            return (byte[]) value;
        }
        
        return null;
    }

    /**
     * Takes the byte at atByteIndex, counted from the least significant end: the Long is narrowed
     * to short or int, shifted right by 8 bits per index and masked to 8 bits. Byte formats ignore
     * the index.
     */
    private byte getByte(Object _value, int atByteIndex)
    {
        byte result = 0;
        short shitBit = (short) (atByteIndex * 8);
        
        switch (typeData)
        {
        case FM_BYTE:
        case FM_UNSIGNED_BYTE:
            result = ((Long)_value).byteValue();
            break;
        case FM_WORD:
        case FM_UNSIGNED_WORD:
            result = (byte) ((((Long) _value).shortValue() >> shitBit) & 0xff);
            break;
        case FM_LONG:
        case FM_UNSIGNED_LONG:
            result = (byte) ((((Long) _value).intValue() >> shitBit) & 0xff);
            break;
        default:
            break;
        }
        
        return result;
    }
    
    /**
     * Fills the array from the most significant byte down: FM_WORD 0x1234 takes index 1 first
     * (0x12), then index 0 (0x34), giving {0x12, 0x34}.
     */
    private byte[] getByteArray(Object _value, int size)
    {
        byte[] result = new byte[size];
        
        for (int i = 0; i < size; i++)
        {
            result[i] = getByte(_value, size - i - 1);
        }
        
        return result;
    }
    
    /**
     * Integer widths come from the type argument, but string and byte-array lengths come from this
     * instance's own value, which must already be a String or byte[]. Formats without a case, such
     * as the double formats, give 0.
     */
    public long sizeWithType(FORMAT type)
    {
        switch (type)
        {
        case FM_BYTE:
        case FM_UNSIGNED_BYTE:
            return 1;
        case FM_WORD:
        case FM_UNSIGNED_WORD:
            return 2;
        case FM_LONG:
        case FM_UNSIGNED_LONG:
            return 4;
        case FM_STRING:
        case FM_FIXED_STRING:
            try
            {
                return ((String)value).getBytes("US-ASCII").length;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            break;
        case FM_BYTE_ARRAY:
            return ((byte[])value).length;
        default:
            return 0;
        }

        return 0;
    }

    /**
     * Formats without a case (FM_DOUBLE, FM_UNSIGNED_DOUBLE, FM_ENCRYPTXOR_FIXED_STRING) yield a
     * null value.
     */
    private Object getValueFormByteArray(byte[] bs, FORMAT type)
    {
        Object o = null;

        switch (type)
        {
        case FM_BYTE:
            o = getValueWith(bs, 1);
            break;
        case FM_UNSIGNED_BYTE:
            o = getValueWith(bs, 1);
            break;
        case FM_WORD:
            o = getValueWith(bs, 2);
            break;
        case FM_UNSIGNED_WORD:
            o = getValueWith(bs, 2);
            break;
        case FM_LONG:
            o = getValueWith(bs, 4);
            break;
        case FM_UNSIGNED_LONG:
            o = getValueWith(bs, 4);
            break;
        case FM_STRING:
        case FM_FIXED_STRING:
            o = new String(bs);
            break;
        case FM_BYTE_ARRAY:
            o = bs;
            break;
        default:
            bs = null;
            o = null;
        }

        return o;
    }

    /**
     * Reads the first lenArray bytes big-endian. Masking each byte with 0xffL stops sign
     * extension, so {0xFF, 0x01} gives 0xFF01 = 65281. Callers pass at most 4 bytes, so the Long
     * is never negative.
     */
    private Object getValueWith(byte[] byteArray, int lenArray)
    {
        Long result = 0L;

        for (int i = 0; i < lenArray; i++)
        {
            result = result << 8 | byteArray[i] & 0xffL;
        }

        return result;
    }
    
    /**
     * Returns the format of the argument, not of this instance.
     */
    public FORMAT getTypeData(JNSNumber obj)
    {
        return obj.typeData;
    }

}
