/*
 * Defines integer type codes and their byte widths, which MTSBinary reads through getSizeType to
 * size each ByteBuffer it allocates.
 */
package com.lorvidor.Protocol.Base;

public class FormatType
{
    public static final int FM_BYTE = 0;
    public static final int FM_INT = 1;
    public static final int FM_DOUBLE = 2;
    public static final int FM_LONG = 3;
    public static final int FM_STRING = 4;
    public static final int FM_FIXEDSTRING = 5;
    public static final int FM_BYTE_ARRAY = 6;

    public static final int FM_SHORT = 7;
    public static final int FM_FLOAT = 8;

    public static final int FM_TFLOAT = 9;
    public static final int FM_TINT = 10;
    public static final int FM_BOOL = 11;    
    public static final int FM_UINT = 12;

    /**
     * Returns the byte width for a code, or -1 for codes with no case (FM_STRING, FM_FIXEDSTRING,
     * FM_BYTE_ARRAY, FM_BOOL). FM_DOUBLE runs on into the FM_LONG case and so ends at 8, the width
     * MTSBinary needs for putDouble.
     */
    public static int getSizeType(int type)
    {
        int size = -1;
        
        switch (type)
        {
        case FormatType.FM_BYTE:
            size = 1;
            break;
        case FormatType.FM_SHORT:
            size = 2;
            break;
        case FormatType.FM_INT:
        case FormatType.FM_UINT:
            size = 4;
            break;
        case FormatType.FM_FLOAT:
            size = 4;
            break;
        case FormatType.FM_DOUBLE:
            size = 8;
        case FormatType.FM_LONG:
            size = 8;
            break;            
        case FormatType.FM_TFLOAT:
        case FormatType.FM_TINT:
            size = 5;
            break;
        }
        
        return size;
    }
    
  
}
