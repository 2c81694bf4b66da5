/*
 * Declares public type codes FM_STRING through FM_COMPRESS for a cursor-based binary layout, with
 * a byte-width table in sizeWithType. Apart from sizeWithType, every method ignores its arguments:
 * the getters return an empty string, null or 0, the add methods return false, and the void
 * methods have empty bodies. No method here reads or writes the public fields.
 */
package com.lorvidor.Protocol.Base;

import java.util.ArrayList;
import java.util.HashMap;

public class TYSBinary
{
    public HashMap data;
    public ArrayList parameterArray = new ArrayList<>();
    public String encoding = new String();
    public char buffer;
    public int size, accumulateSize, cursor;
    public final static int FM_STRING = 0, FM_FIXEDSTRING = 1, FM_DATA = 2,
            FM_NUMBER = 3, FM_BINARY = 4,
            FM_FLAGS = 5, FM_TINT = 6;
    public final static int FM_TFLOAT = 7, FM_TDOUBLE = 8,
            FM_CHAR = 9, FM_UCHAR = 10,
            FM_SHORT = 11, FM_USHORT = 12,
            FM_INT = 13, FM_UINT = 14;
    public final static int FM_LONG = 15, FM_ULONG = 16, FM_LONGLONG = 17,
            FM_ULONGLONG = 18;
    public final static int FM_FLOAT = 19, FM_DOUBLE = 20;
    public final static int FM_ARRAY = 21, FM_COMPRESS = 22;

    /**
     * Static, so one value is shared by all instances and visible to any caller.
     */
    public static int FORMAT = 0;

    /**
     * Returns 2 for char and short codes, 4 for int and float, 8 for long and double, and 16 for
     * long long; sizeWithType(FM_CHAR) is 2, not 1. Codes 0 to 8, FM_ARRAY and FM_COMPRESS give 0.
     */
    public static int sizeWithType(int type)
    {
        switch (type)
        {
        case FM_CHAR:
        case FM_UCHAR:
        case FM_SHORT:
        case FM_USHORT:
            return 2;
        case FM_INT:
        case FM_UINT:
            return 4;
        case FM_LONG:
        case FM_ULONG:
            return 8;
        case FM_LONGLONG:
        case FM_ULONGLONG:
            return 16;
        case FM_FLOAT:
            return 4;
        case FM_DOUBLE:
            return 8;
        default:
            return 0;
        }
    }

    public static String stringWithType(int type)
    {
        return "";
    }

    public static void setGlobalStringEncoding(String format)
    {
    }

    public String getString()
    {
        return "";
    }

    public String getStringWithSize(int size)
    {
        return "";
    }

    public String getStringWithCursor(int cursor, int size)
    {
        return "";
    }

    public TYSBinary getBinaryWithSize(int size)
    {
        return null;
    }

    public TYSBinary getBinaryWithCursor(int cursor, int size)
    {
        return null;
    }

    public int getNumberWithSize(int size)
    {
        return 0;
    }

    public int getNumberWithCursor(int cursor, int size)
    {
        return 0;
    }

    public int getNumberWithType(int type)
    {
        return 0;
    }

    public int getNumberWithType(int type, int cursor)
    {
        return 0;
    }

    public Object getWithOutput(int output, int type, int size)
    {
        return null;
    }

    public Object getWithOutput(int output, int type, int cursor, int size)
    {
        return null;
    }

    public void resetCursor()
    {
    }

    public void moveCursor(int size)
    {
    }

    public boolean addString(String string, int size)
    {
        return false;
    }

    public boolean addFixedString(String string, int size)
    {
        return false;
    }

    public boolean addNumber_withSize(int number, int size)
    {
        return false;
    }

    public boolean addNumber_withType(int number, int type)
    {
        return false;
    }

    public void addStringInArray(String string, int size)
    {
    }

    public void addFixedStringInArray(String string, int size)
    {
    }

    public void addNumberInArray_withSize(int number, int size)
    {
    }

    public void addNumberInArray_withType(int number, int type)
    {
    }

    public void build()
    {
    }

    public void binaryLogging()
    {
    }
}
