/*
 * A 64-bit flag set: add ORs bits in, remove clears them with AND NOT, and the no-argument form
 * starts at 0.
 */
package com.lorvidor.Protocol.Base;

public class TYSFlags
{
    long _bit;

    public static TYSFlags flags() { return new TYSFlags();}
    public static TYSFlags flagsWithFlags(long flags) {return new TYSFlags(flags);}

    public TYSFlags(long _bit)
    {
        this._bit = _bit;
    }

    public TYSFlags()
    {
    }

    public long get()
    {
        return _bit;
    }

    public void add(long flags)
    {
        _bit |= flags;
    }

    public void remove(long flags)
    {
        _bit &= ~flags;
    }

    /**
     * True when any bit overlaps, not only when all do: with _bit 0b0101, equal(0b0110) is true.
     */
    public boolean equal(long flags)
    {
        return (_bit & flags) != 0;
    }

    /**
     * Always prints 64 "|0" cells plus a closing "|", without reading _bit.
     */
    public String binaryString()
    {
        StringBuffer string = new StringBuffer();

        for (int i = 0; i < 64; i++)
        {
            string.append("|0");
        }

        string.append("|");

        return string.toString();
    }
}
