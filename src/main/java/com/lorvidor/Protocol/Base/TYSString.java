/*
 * Static helpers for display text: grouping digits with commas (keeping or dropping the sign, or
 * blanking zero), removing commas, trimming spaces and tabs, formatting yesterday's date and
 * taking initial consonants of Hangul syllables. The comma helpers trim their input and rebuild
 * the integer part with Long.parseLong. The trimmed text must therefore be a plain decimal number
 * without commas, or NumberFormatException is thrown.
 */
package com.lorvidor.Protocol.Base;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TYSString
{
    /**
     * Groups the integer part in threes and keeps the fraction as written: "+001234567" loses the
     * plus, %d drops the zeros, and the result is "1,234,567". Null gives null and empty gives
     * empty. An empty integer part, as in ".5", throws NumberFormatException.
     */
    public static String stringByCommifyWithString(String bString)
    {
        if (bString == null)
        {
            return null;
        }

        if (bString.length() <= 0)
        {
            return "";
        }

        String cString = null;

        if (bString.startsWith("+"))
        {
            cString = stringByTrimmingSpaceWithString(bString.substring(1));
        }
        else
        {
            cString = stringByTrimmingSpaceWithString(bString);
        }

        boolean bFloat = false;

        for (int i = 0; i < cString.length(); i++)
        {
            if (cString.charAt(i) == '.')
            {
                long integer = Long.parseLong(cString.substring(0, i)); // 정수
                String real = cString.substring(i);                // 실수부
                double sign = Double.parseDouble(cString);        // 부호비트때문에 필요

                // Long.parseLong("-0") is 0 and loses the minus, so the sign is read from the
                // double instead: for "-0.5", 1.0 + (-0.5) < 1.0 and integer is 0, so "-0.5" is
                // rebuilt.
                if (1.0 + sign < 1.0 && integer == 0)
                {
                    cString = String.format("-%d%s", integer, real);
                }
                else
                {
                    cString = String.format("%d%s", integer, real);
                }
                bFloat = true;
                break;
            }
        }

        int alen = cString.length();

        if (!bFloat)
        {
            String aString = String.format("%d", Long.parseLong(cString));

            alen = aString.length();

            if (Long.parseLong(aString) < 0)
            {
                alen = alen - 1;
            }

            // One comma per full group after the first digit, not counting a minus sign. Each
            // insert steps back three digits plus the commas already added. For "1234567", count
            // is 2: the first insert at 7-3=4 gives "1234,567", the second at 8-7=1 gives
            // "1,234,567".
            int count = (alen - 1) / 3;
            StringBuffer tempString = new StringBuffer().append(aString);

            for (int i = 0; i < count; i++)
            {
                int len = tempString.length();
                tempString = tempString.insert(len - ((i + 1) * 3 + i), ",");
            }

            return tempString.toString();
        }
        else
        {
            String aString = String.format("%d", Long.parseLong(cString.substring(0, cString.indexOf('.'))));
            // dotlen counts the characters after the integer digits, so every insert is shifted
            // left past the fraction. For "-1234.5", dotlen is 7-5=2 and there are 4 digits, so
            // one comma goes at 7-(3+2)=2, giving "-1,234.5".
            int dotlen = alen - aString.length(); // 실수부

            alen = aString.length();

            if (Long.parseLong(aString) < 0)
            {
                alen = alen - 1;
            }
            int count = (alen - 1) / 3;
            StringBuffer tempString = new StringBuffer().append(cString);
            for (int i = 0; i < count; i++)
            {
                int len = tempString.length();
                tempString = tempString.insert(len - ((i + 1) * 3 + i + dotlen), ",");
            }
            return tempString.toString();
        }
    }

    public static String stringByCommifyWithString(String aString, String unit)
    {
        String string = stringByCommifyWithString(aString);
        return String.format("%s%s", string, unit);
    }

    /**
     * Same grouping without a sign. A '+' or '-' is dropped only when it is the very first
     * character, before trimming, so "-1234" gives "1,234" but " -1234" gives "-1,234".
     */
    public static String stringByCommifyIgnoreSignWithString(String bString)
    {
        if (bString == null)
        {
            return null;
        }

        if (bString.length() <= 0)
        {
            return "";
        }

        String cString = null;

        if (bString.charAt(0) == '+' || bString.charAt(0) == '-')
        {
            cString = stringByTrimmingSpaceWithString(bString.substring(1));
        }
        else
        {
            cString = stringByTrimmingSpaceWithString(bString);
        }
        boolean bFloat = false;

        for (int i = 0; i < cString.length(); i++)
        {
            if (cString.charAt(i) == '.')
            {
                long integer = Long.parseLong(cString.substring(0, i)); // 정수
                String real = cString.substring(i);                // 실수부
                cString = String.format("%d%s", integer, real);
                bFloat = true;
                break;
            }
        }

        int alen = cString.length();

        if (!bFloat)
        {
            String aString = String.format("%d", Long.parseLong(cString));
            alen = aString.length();

            if (Long.parseLong(aString) < 0)
            {
                alen = alen - 1;
            }

            int count = (alen - 1) / 3;
            StringBuffer tempString = new StringBuffer().append(aString);

            for (int i = 0; i < count; i++)
            {
                int len = tempString.length();
                tempString = tempString.insert(len - ((i + 1) * 3 + i), ",");
            }

            return tempString.toString();
        }
        else
        {
            String aString = String.format("%d", Long.parseLong(cString.substring(0, cString.indexOf('.'))));
            int dotlen = alen - aString.length(); // 실수부
            alen = aString.length();
            if (Long.parseLong(aString) < 0)
            {
                alen = alen - 1;
            }

            int count = (alen - 1) / 3;
            StringBuffer tempString = new StringBuffer().append(cString);

            for (int i = 0; i < count; i++)
            {
                int len = tempString.length();
                tempString = tempString.insert(len - ((i + 1) * 3 + i + dotlen), ",");
            }
            return tempString.toString();
        }
    }

    public static String stringByCommifyIgnoreSignWithString(String aString, String unit)
    {
        String string = stringByCommifyIgnoreSignWithString(aString);
        return String.format("%s%s", string, unit);
    }

    /**
     * Any input that parses to zero, such as "0.00" or "-0", gives "". Other input is grouped with
     * its sign kept. The text goes straight to Double.parseDouble, so it must not contain commas.
     */
    public static String stringByCommifyAndBlankZeroWithString(String aString)
    {
        if (Double.parseDouble(aString) == 0.0)
        {
            return "";
        }
        else
        {
            return stringByCommifyWithString(aString);
        }
    }

    /**
     * The unit is appended only when digits were produced, so zero yields "" rather than the bare
     * unit.
     */
    public static String stringByCommifyAndBlankZeroWithString(String aString, String unit)
    {

        String string = stringByCommifyAndBlankZeroWithString(aString);

        if (string.length() > 0)
        {
            string = String.format("%s%s", string, unit);
        }

        return string;
    }

    /**
     * Splits on "," and joins the pieces, so "1,234,567" gives "1234567".
     */
    public static String stringByTrimmingCommasWithString(String aString)
    {
        if (aString == null)
        {
            return null;
        }

        if (aString.length() <= 0)
        {
            return "";
        }

        String[] separated = aString.split(",");
        StringBuffer temp = new StringBuffer();

        for (String string : separated)
        {
            temp.append(string);
        }

        return temp.toString();
    }

    /**
     * Strips leading and trailing spaces and tabs only; newlines and other whitespace stay. For "
     * ab \t", location is 2 and the last non-blank index is 3, so length is 2 and the result is
     * "ab". The third loop returns "" when every character is blank.
     */
    public static String stringByTrimmingSpaceWithString(String aString)
    {
        if (aString == null)
        {
            return null;
        }

        if (aString.length() <= 0)
        {
            return "";
        }

        int location = 0, length = aString.length();

        for (int i = 0; i < aString.length(); i++)
        {
            if ((aString.charAt(i) == ' ') || (aString.charAt(i) == '\t'))
            {
                continue;
            }
            location = i;
            break;
        }

        for (int i = 0; i < aString.length(); i++)
        {
            if ((aString.charAt(aString.length() - 1 - i) == ' ') || (aString.charAt(aString.length() - 1 - i) == '\t'))
            {
                continue;
            }

            length = aString.length() - 1 - i + 1 - location;
            break;
        }
        for (int i = 0; i < aString.length(); i++)
        {
            if ((aString.charAt(i) != ' ') && (aString.charAt(i) != '\t'))
            {
                return aString.substring(location, location + length);
            }
        }

        return "";
    }

    /**
     * Returns null whatever the arguments, as do spaceStringWithString, numberWithHexaString and
     * numberWithString below.
     */
    public static String stringByAppendSpaceWithString(String aString, Integer limit)
    {
        return null;

    }

    public static String spaceStringWithString(String aString, Integer limit)
    {
        return null;

    }

    public static Number numberWithHexaString(String aString)
    {
        return null;
    }

    public static Number numberWithString(String aString)
    {
        return null;
    }

    /**
     * Moves the current time back one calendar day in the default time zone and formats it with
     * the pattern; an invalid pattern throws IllegalArgumentException.
     */
    public static String stringByYesterdayWithFormat(String format)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);

        return formatter.format(cal.getTime());
    }

    /**
     * Keeps only precomposed Hangul syllables (U+AC00 to U+D7A3) and maps each to its initial
     * consonant. The offset from U+AC00, divided by 21 vowels and 28 finals, indexes the 19-entry
     * maker table. For '한' (U+D55C), 10588 / 588 is 18, giving "ㅎ". Other characters are dropped,
     * and null input throws NullPointerException.
     */
    public static String stringByInitialPhoneme(String string)
    {
        String[] maker = {
                "ㄱ", "ㄲ", "ㄴ", "ㄷ", "ㄸ", "ㄹ",
                "ㅁ", "ㅂ", "ㅃ", "ㅅ", "ㅆ", "ㅇ",
                "ㅈ", "ㅉ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ"
        };

        String returnText = "";

        for (int i = 0; i < string.length(); i++)
        {
            Integer code = (int) string.charAt(i);

            if (code >= 44032 && code <= 55203)
            {
                Integer UniCode = code.intValue() - 0xAC00;
                Integer makerIndex = UniCode / 21 / 28;
                returnText += maker[makerIndex.intValue()];
            }
        }
        return returnText;

    }
}
