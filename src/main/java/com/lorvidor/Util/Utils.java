package com.lorvidor.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.acb.mts.R;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO100010_LIST;
import com.lorvidor.activity.MTSApplication;

import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import org.apache.commons.math3.fraction.BigFraction;

/**
 * The Class Utils.
 * 
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static boolean checkNetWork = false;
    /** The message dialog. */
    public static Dialog messageDialog = null;

    private static Dialog networkDialog = null;
    public static SharedPreferences sharedPreferences = null;
    public static ArrayList<String> nameBusiness = new ArrayList<String>();
    public static ArrayList<DSO100010_LIST> mDataGroupStock = new ArrayList<DSO100010_LIST>();
    /**
     * Lấy IpAddress LocalHost.
     * 
     * @return the local ip address
     */
    public static String getLocalIpAddress() {
        String ipaddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order.
                    // The result is null when none exists or the lookup fails.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * Lấy IpAddress Network.
     * 
     * @return the ip address
     */
    public static String getIpAddress() {
        String ipAddrStr = null;
        try {
            ipAddrStr = getLocalIpAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipAddrStr;
    }

    /**
     * Chuyển byte sang hex.
     * 
     * @param bytes
     *            the bytes
     * @return the string
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("        [ 0] [ 1] [ 2] [ 3] [ 4] [ 5] [ 6] [ 7] [ 8] [ 9]\n");
        int j = 0;
        int a = -1, count = 0;
        for (j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            // Starts a new labelled row every 10 bytes and resets the per-row byte counter.
            if (j % 10 == 0) {
                count = 0;
                ++a;
                stringBuffer.append(">>> [  " + a + "] : ");
            }
            stringBuffer.append("0x" + hexChars[j * 2]);
            stringBuffer.append(hexChars[j * 2 + 1]);
            count++;
            // Closes a row only at its tenth byte: row a ends at index a*10+9, so j=9 closes row 0
            // and j=19 closes row 1. A shorter final row gets no text column and no trailing
            // newline.
            if (j % (a * 10 + 9) == 0 && j != 0) {
                stringBuffer.append("     ");
                // Decodes the count bytes of the current row as UTF-8. At j=19 with count 10 this
                // covers bytes 10 to 19.
                stringBuffer.append(Lib.UTF8Decode(bytes, j - count + 1, count));
                stringBuffer.append("\n");
            } else {
                stringBuffer.append(" ");
            }
        }
        return stringBuffer.toString();
    }

    /** The Constant hexArray. */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Show màn hình chờ.
     * 
     * @param dialog
     *            the dialog
     */
    public static void showWaitingStatus(ProgressDialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first show lets the ProgressDialog build its default content, so this layout
        // replaces it rather than being overwritten. Only that first show is guarded; exceptions
        // from these calls propagate.
        dialog.setContentView(R.layout.progress_dialog);
        dialog.dismiss();
        dialog.show();
    }

    /**
     * Không show màn hình chờ nữa.
     * 
     * @param dialog
     *            the dialog
     */
    public static void hideWaitingStatus(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Show màn hình Message.
     * 
     * @param mContext
     *            the context
     * @param message
     *            the message
     */
    public static void showMessage(Context mContext, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        try {
            messageDialog = builder.create();
            // BadTokenException is raised when the context's window is no longer valid. It is
            // dropped here, and messageDialog still holds the dialog that was created.
            messageDialog.show();
        } catch (WindowManager.BadTokenException ex) {
        }
    }

    /**
     * Lưu giá trị chuỗi vào SharedPreferences.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     * @param sharedPreferences
     *            the shared preferences
     */
    public static void savePreferences(String key, String value, SharedPreferences sharedPreferences)
            throws NullPointerException {
        // commit() writes synchronously. A null preferences object throws NullPointerException.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveBooleanPreferences(String key, Boolean value, SharedPreferences sharedPreferences)
            throws NullPointerException {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String loadPreferences(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getString(key, null);
    }

    public static void savePreferences(String key, int value, SharedPreferences sharedPreferences)
            throws NullPointerException {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int loadIntegerPreferences(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences != null) {
            // A missing key returns -1, which cannot be told apart from a stored -1.
            return sharedPreferences.getInt(key, -1);

        }
        return -1;
    }

    public static boolean loadBooleanPreferences(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, false);

        }
        return false;
    }

    /**
     * Utils.getSharePreference(this, Activity.MODE_PRIVATE);.
     * 
     * @param context
     *            the context
     * @param preferenceKey
     *            the preference key
     * @return sharePreference SharedPreferences
     */
    public static SharedPreferences getSharePreference(Context context, int preferenceKey) {
        // The context must be an Activity, and these preferences belong to that Activity alone.
        return ((Activity) context).getPreferences(preferenceKey);
    }

    /**
     * Codes 1 (up), 2 (down) and 3 (unchanged) match the codes read by getStockColor.
     */
    public static int getPriceTrend(double change) {
        if (change > 0) {
            return 1;
        }
        if (change < 0) {
            return 2;
        }
        return 3;
    }

    public static int colorWithMeasure(double measure, double against) {
        if (measure == against) {
            return R.color.kPriceRefColor;
        }
        // A measure above against maps to the down colour, the opposite direction from
        // colorWithChange. NaN fails every comparison and falls through to black.
        if (measure > against) {
            return R.color.kPriceDowncColor;
        }
        if (measure < against) {
            return R.color.kPriceUpColor;
        }
        return R.color.black;
    }

    public static int colorWithChange(double change) {
        if (change == 0) {
            return R.color.kPriceRefColor;
        }
        // NaN is neither 0 nor negative, so it gets the up colour.
        if (change < 0) {
            return R.color.kPriceDowncColor;
        }
        return R.color.kPriceUpColor;
    }

    public static int getStockColor(int priceTrends) {
        if (priceTrends == 3) {
            return R.color.kPriceRefColor;
        }
        if (priceTrends == 0) {
            return R.color.kPriceNocColor;
        }
        if (priceTrends == 4) {
            return R.color.kPriceCeilColor;
        }
        if (priceTrends == 5) {
            return R.color.kPriceFloorColor;
        }
        if (priceTrends == 1) {
            return R.color.kPriceUpColor;
        }
        if (priceTrends == 2) {
            return R.color.kPriceDowncColor;
        }
        return R.color.kPriceUnknownColor;
    }

    /**
     * Truy vấn đổi màu stock indicator tương ứng.
     * 
     * @param trend
     *            the trend
     * @return the int
     */
    public static int getBidOfferColor(int trend) {
        int id;
        // These trend codes differ from getStockColor's: here 2 is a rise, 5 a fall, 1 the ceiling
        // and 4 the floor. Unlisted codes get the steady colour.
        if (trend == 3 || trend == 8) {
            id = R.color.bid_offer_steady_color;
        } else if (trend == 2) {
            id = R.color.bid_offer_rise_color;
        } else if (trend == 5) {
            id = R.color.bid_offer_fall_color;
        } else if (trend == 1) {
            id = R.color.bid_offer_ceilling_color;
        } else if (trend == 4) {
            id = R.color.bid_offer_floor_color;
        } else {
            id = R.color.bid_offer_steady_color;
        }
        return id;
    }

    /**
     * Truy vấn màu stock indicator. <br>
     * <ul>
     * <li>2 : green (bid giá: VXxxx up, giá khớp: trên giá tham chiếu)</li>
     * <li>5 : red (bid giá: VXxxx down, giá khớp: dưới giá tham chiếu)</li>
     * </ul>
     * 
     * @param trends
     *            the trends
     * @return the stock indicator image
     */
    public static int getStockIndicatorImage(int trends) {
        // Codes other than 2, 5, 1 and 4 return -1, which is not a drawable id, so callers must
        // check it before use.
        int resource = -1;

        if (trends == 2) {
            resource = R.drawable.green_arrow;
        } else if (trends == 5) {
            resource = R.drawable.red_arrow;
        } else if (trends == 1) {
            resource = R.drawable.common_img_indicator_upper_pink;
        } else if (trends == 4) {
            resource = R.drawable.common_img_indicator_lower_blue;
        }
        return resource;
    }

    /**
     * Xóa đóng màu.
     * 
     * @param v
     *            the v
     * @return the string
     */
    public static String cutColorCode(String v) {
        String s = "";
        try {

            if (v != null && !v.trim().equals("")) {

                // The greedy .* removes everything from the first "{{" to the last "}}" on the
                // same line: "{{a}}X{{b}}Y" gives "Y". Null or blank input gives "".
                s = v.replaceFirst("\\{\\{.*\\}\\}", "");
            }
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Định dạng lại chuỗi ngày 20110524 --> 24/05/2011 ngày tháng năm Date format = dd/MM/yyyy.
     * 
     * @param v
     *            the date (yyyyMMdd)
     * @return the string (dd/MM/yyyy)
     */
    public static String formatIntDate(String v) {
        String s = "-";
        try {
            // No digit check is made. A string shorter than 8 characters, or null, gives "-", and
            // characters past index 8 are ignored.
            s = v.substring(6, 8) + "/" + v.substring(4, 6) + "/" + v.substring(0, 4);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Format kiểu nguyên.
     * 
     * @param val
     *            the val
     * @return the string ###,###,###
     */
    public static String formatInteger(long val) {
        // The pattern repeats its last grouping size, so 1234567890 gives "1,234,567,890". The
        // separator comes from the default locale.
        return new java.text.DecimalFormat("###,###,###").format(val);
    }
    /**
     * Nguyên bid1 theo case: P, A, còn lại hiển thị giá.
     * 
     * @param controlCode
     *            the control code
     * @param price
     *            the price
     * @return the string
     */
    public static String formatBidOffer1(String controlCode, int price) {
        String atxType = null;
        if ("P".equals(controlCode)) {
            atxType = "ATO";
        } else if ("A".equals(controlCode)) {
            atxType = "ATC";

        }
        // ATO or ATC is shown only when the price is 0: ("P", 0) gives "ATO", ("P", 1500) gives
        // "1,500", and an unknown code with 0 gives "0".
        if (price != 0 || atxType == null) {
            atxType = Utils.formatInteger(price);
        }

        return atxType;
    }

    /**
     * Format kiểu số nguyên từ xâu.
     * 
     * @param val
     *            the val
     * @return the string
     */
    public static String formatInteger(String val) {
        String s = "";
        try {
            s = Utils.formatInteger(Long.parseLong(val));
        } catch (Exception ex) {
            // Unparsable or null input returns "" instead of throwing.
            Log.w(TAG, "fail to convert to integer value from string:" + val);
        }
        return s;
    }

    /**
     * Format kiểu phần thập phân.
     * 
     * @param val
     *            the val
     * @return the string with two decimal places
     */
    public static String formatFloat(double val) {
        // Uses the default locale, so the decimal mark may be a comma.
        return String.format("%.2f", val);
    }

    /**
     * Format kiểu rational.
     * 
     * @param val
     *            the val
     * @return the string
     */
    public static String formatRational(String val) {
        String s = "";
        try {
            double f = Double.parseDouble(val);
            if (f == 0) {
                s = "0:0";
            } else {
                // Approximates with a denominator of at most 100 and prints denominator first: 0.5
                // becomes 1/2 and prints "2:1", and 1.5 prints "2:3". Unparsable input leaves "".
                BigFraction fr = new BigFraction(f, 100);
                s = fr.getDenominator() + ":" + fr.getNumerator();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * Format kiểu phần trăm.
     * 
     * @param val
     *            the val
     * @return the string
     */
    public static String formatPercentage(String val) {
        String ret = "";
        try {
            double f = Double.parseDouble(val);
            // The int cast truncates toward zero: 0.1234 gives "12%" and -0.015 gives "-1%".
            ret = (int) (f * 100) + "%";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    //Format stock volume
    /**
     * The format stock volume.
     * 
     * @param vol
     *            the vol
     * @return the string
     */
    public static String formatStockVolume(long vol) {
        String strAfterFormat = new java.text.DecimalFormat("###,###,###").format(vol);
        return strAfterFormat;
    }

    /**
     * Parse to int.
     * 
     * @param vol
     *            the vol
     * @return the int
     */
    public static int convertToOriginalVolume(String vol) {
        int value = 0;
        if (vol != null && vol.length() > 0) {
            // Strips only one kind of separator, commas taking priority: "1,234" and "1.234" both
            // give 1234, but "1,234.5" throws NumberFormatException. Values beyond the int range
            // also throw. Null or empty input gives 0.
            if (vol.contains(",")) {
                value = Integer.parseInt(vol.replace(",", ""));
            } else if (vol.contains(".")) {
                value = Integer.parseInt(vol.replace(".", ""));
            } else {
                value = Integer.parseInt(vol);
            }
        }
        return value;
    }

    //Format lai gia thanh dang #0.00
    /**
     * Format giá sau khi tính toán.
     * 
     * @param price
     *            the price
     * @return the string
     */
    public static String formatPrice(double price) {
        // DecimalFormat rounds HALF_EVEN by default: 0.125 gives "0.12".
        String strAfterFormat = new java.text.DecimalFormat("0.00").format(price);
        return strAfterFormat;
    }

    //Format lai gia thanh dang #0.00
    /**
     * Format giá sau khi tính toán.
     * 
     * @param price
     *            the price
     * @return the string
     */
    public static String formatPriceRate(double price) {
        String strAfterFormat = new java.text.DecimalFormat("0.00").format(price);
        return (strAfterFormat + "%");
    }

    /**
     * Format the given date as yyyyMMdd.
     * 
     * @return the string
     */
    public static String getDateCurrent(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                return df.format(date);
            } catch (Exception e) {
                e.getMessage();

            }
        }
        return null;
    }

    /**
     * Convert yyyyMMdd to yyyy/MM/dd.
     * 
     * @return the string
     */
    public static String formatyyyyMMddToyyyy_MM_dd(String strDate) {
        // Input that is not exactly 8 characters is returned unchanged. A null argument throws
        // NullPointerException.
        if (strDate.length() == 8) {
            return strDate.substring(0, 4) + "/" + strDate.substring(4, 6) + "/" + strDate.substring(6);
        }
        return strDate;
    }

    /**
     * Format the given date as dd/MM/yyyy.
     * 
     * @return the string
     */
    public static String toYYYMMDD(Date date) {
        if (date != null) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                return df.format(date);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Convert dd/MM/yyyy to yyyyMMdd.
     * 
     * @param str
     *            the date string
     * @return the string
     */
    public static String dd_MM_yyyyToyyyyMMdd(String str) {

        // Empty or unparsable input passes null through and returns null.
        return Utils.getDateCurrent(Utils.yyyy_MM_DDToDate(str));
    }

    /**
     * Parse a dd/MM/yyyy string to a Date.
     * 
     * @param str
     *            the date string
     * @return the date, or null if empty or unparsable
     */
    public static Date yyyy_MM_DDToDate(String str) {
        if (!TextUtils.isEmpty(str)) {
            Date myDate = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // SimpleDateFormat is lenient by default, so "32/01/2020" parses as 1 February
                // 2020. Trailing text after a valid date is ignored.
                myDate = dateFormat.parse(str);

            } catch (ParseException e1) {
                LogUtils.logInfo(Utils.class.getSimpleName(),
                        "yyyy_MM_DDToDate : ParseException." + e1.toString());
            }
            return myDate;
        }
        return null;

    }

    /**
     * Chuyển từ "dd/MM/yyyy" về lại yyyyMMdd.
     * 
     * @param str
     *            the str
     * @return the string
     */
    public static String converToOriginalDateStr(String str) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyyMMdd");
        String formattedDate = "";
        try {

            Date date = originalFormat.parse(str);
            // An unparsable string leaves the result as "".
            formattedDate = targetFormat.format(date);  // 20120821
        } catch (ParseException e) {

        }
        return formattedDate;
    }

    public static String roundNumber(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int i = s.lastIndexOf('.');
       
        // A non-numeric string throws NumberFormatException, which is not caught here. Grouping
        // and the decimal mark follow the default locale.
        double amount = Double.parseDouble(s);// 23.0
        String buffer = i >= 0 ? s.substring(i + 1) : "0";

        NumberFormat df = DecimalFormat.getInstance();

        // buffer is the text after the last '.', or "0" when there is no '.'. Calling
        // setMaximumFractionDigits below the minimum also lowers the minimum, so "23.0" gives
        // "23".
        if (buffer.length() == 1 && Double.parseDouble(buffer) == 0) {
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(0);
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(amount);
        } else if (amount == 0) {
            DecimalFormat formatter = new DecimalFormat("0");
            return formatter.format(amount);
        } else if (buffer.length() == 2 && Double.parseDouble(buffer) % 10 == 0) {
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(1);
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(amount);
        } else if (buffer.length() == 1 && Double.parseDouble(buffer) != 0) {
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(1);
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(amount);
        } else if (buffer.length() > 2 && Double.parseDouble(buffer) != 0) {
            df.setMinimumFractionDigits(0);
            df.setMaximumFractionDigits(2);
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(amount);
        }
        // Exactly two fraction digits not ending in 0 are kept as they are, e.g. "23.45".
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(amount);
    }

    /**
     * Utils get name packet.
     * 
     * @param byteArray
     *            the byte array
     * @param sc
     *            the sc
     * @param Tag
     *            the tag
     * @return the string
     */
    public static String getNamePacket(byte[] byteArray, Socket sc, String Tag) {
        String name = " ";
        // A null array or one of exactly 21 bytes yields " ", and so does a processID outside
        // 100..999 that is not 32755.
        if (byteArray != null && byteArray.length != 21) {
            JPacketHeader head = new JPacketHeader(byteArray);
            int processID = Integer.parseInt(head.processID.getValue().toString());

            if (100 <= processID && processID <= 999) {
                // For example, processID 100 with serviceID 10 gives "DSO100010".
                name = "DSO" + (processID * 1000 + Integer.parseInt(head.serviceID.getValue().toString()));
            } else if (processID == 32755) {
                // Reads index 21, so this branch needs at least 22 bytes.
                Byte b = byteArray[21];
                Byte byteTime = byteArray[17];
                String auto = "";
                // Checks byte 21 first, then byte 17, for each value in turn, so the first value
                // in this list that matches either byte wins. Each label is the hex spelling of
                // the byte's decimal value, e.g. 17 = 0x11 gives "11" and 120 = 0x78 gives "78".
                // With no match the name is just "Auto".
                if (b.toString().equals("17") || byteTime.toString().equals("17")) {
                    auto = "11";

                } else if (b.toString().equals("25") || byteTime.toString().equals("25")) {
                    auto = "19";

                } else if (b.toString().equals("18") || byteTime.toString().equals("18")) {
                    auto = "12";

                } else if (b.toString().equals("120") || byteTime.toString().equals("120")) {
                    auto = "78";

                } else if (b.toString().equals("112") || byteTime.toString().equals("112")) {
                    auto = "70";

                } else if (b.toString().equals("121") || byteTime.toString().equals("121")) {
                    auto = "79";

                }
                name = "Auto" + auto;

            }

        }
        return name;
    }

    /**
     * Utils get name packet.
     * 
     * @param byteArray
     *            the byte array
     * @return the int
     */
    public static int getNamePacket(byte[] byteArray) {
        int name = 0;
        if (byteArray != null && byteArray.length != 21) {
            JPacketHeader head = new JPacketHeader(byteArray);
            int processID = Integer.parseInt(head.processID.getValue().toString());

            // Uses the same processID*1000 + serviceID key as the DSO names, for any processID. A
            // null array or one of 21 bytes returns 0.
            name = processID * 1000 + Integer.parseInt(head.serviceID.getValue().toString());

        }
        return name;
    }

    public static String ConverstoString(String str) {

        // Removes dots when any are present, otherwise commas, never both: "1.234,5" gives
        // "1234,5". Null gives "".
        if (str != null && str != "") {
            if (str.indexOf('.') >= 0) {
                str = str.replace(".", "");
            } else if (str.indexOf(',') >= 0) {
                str = str.replace(",", "");
            }

        } else {
            str = "";
        }
        return str;
    }

    /**
     * Copy part of a byte array.
     * 
     * @param byteArray
     *            the source bytes
     * @param start
     *            int the start index
     * @param size
     *            int length of output
     * @return the copied bytes, or null on failure
     */
    public static byte[] getSubByteArray(byte[] byteArray, int start, int size) {
        try {
            // A size of 0 or less, a null source or a range past the end of the array returns
            // null. Otherwise this copies byteArray[start] through byteArray[start+size-1].
            if (size > 0) {
                byte[] bdata = new byte[size];
                int totalindex = 0;
                for (int i = start; i < start + size; i++) {
                    bdata[totalindex] = byteArray[i];
                    totalindex++;
                }
                return bdata;

            }
        } catch (Exception e) {

        }
        return null;
    }
    
    /**
     * Convert dp to pixels.
     * 
     * @param mContext
     *            the context
     * @param dp
     *            the dp size
     * @return the float
     */
    public static float convertFromDbToFloat(Context mContext ,int dp){
        
       Resources r = mContext.getResources();
       // Scales dp by the display density: 16 dp at density 2.0 gives 32.0 px.
       return  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,r.getDisplayMetrics());
   
    }
    
    /**
     * Kiểm tra trạng thái wifi.
     * 
     * @return true, if is connect wifi
     */
    public static boolean isConnectWifi(Context mContext) {
        ConnectivityManager connect = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoWifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A network that is still connecting counts as connected.
        return infoWifi != null && infoWifi.isConnectedOrConnecting();
    }

    /**
     * Kiểm tra trạng thái Mobile.
     * 
     * @param context
     *            the Context
     * @return true, if isConnectMobile
     */
    public static boolean isConnectMobile(Context mContext) {
        ConnectivityManager connect = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoMobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return infoMobile != null && infoMobile.isConnectedOrConnecting();
    }

    /**
     * Kiểm tra trạng thái kết nối mạng.
     * 
     * @param mContext
     *            the context
     * @return true, if wifi or mobile is connected
     */
    public static boolean checkConnect(Context mContext) {
        // This local shadows the static field of the same name, which stays unchanged. Each call
        // also updates the application's online flag.
        boolean checkNetWork = false;
        if (!isConnectWifi(mContext) && !isConnectMobile(mContext)) {
            MTSApplication.setOnline(false);
        } else {
            checkNetWork = true;
            MTSApplication.setOnline(true);
        }
        return checkNetWork;
    }
    
    public static void checkNetwork(Context context){
        if(!checkConnect(context)){
            // Opens no second network dialog while one is already showing.
            if (networkDialog != null && networkDialog.isShowing()) {
                Toast.makeText(context, "uDialog is null", Toast.LENGTH_LONG).show();
            } else {

                showDialogNetwork(context, android.R.drawable.ic_dialog_alert);

            }
        }
    }
    
    /**
     * Show dialog khi không có mạng Internet.
     * 
     * @param iconID
     *            -> the icon_id.
     */
    public static void showDialogNetwork(final Context mContext, int iconID) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.textdialog, null);
        TextView tv = (TextView) layout.findViewById(R.id.txtDialog);
        tv.setText(mContext.getResources().getText(R.string.connection_error_message));
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Internet Connection");
        builder.setView(layout);
        // The dialog cannot be cancelled, so the user must press a button, and both buttons end by
        // exiting the app. Yes opens Wi-Fi settings first.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // xử lý sự kiện cho button yes
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
                // Reads networkDialog at click time, so it refers to the dialog most recently created
                // here.
                networkDialog.dismiss();
                MTSApplication.instance.exitApp();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // xử lý sự kiện cho button không
                networkDialog.dismiss();
                MTSApplication.instance.exitApp();
            }
        });
        builder.setIcon(iconID);

        try {
            networkDialog = builder.create();
            networkDialog.show();
        } catch (WindowManager.BadTokenException ex) {
        }

    }
    
    public static int QuantumizePrice(int itemType, int priceValue)
    {
        int priceStep = getStepPrice(itemType, priceValue);
        // Rounds down to a multiple of the step: itemType 1 with 23456 uses step 50 and gives
        // 23450. Java's % keeps the sign, so -23 with step 10 gives -20. getStepPrice never
        // returns 0.
        return priceValue - (priceValue % priceStep);
    }
    
    public static int getStepPrice(int itemType, int price){
        // The default of 10 is kept for itemType 4 and for itemType 1 below 10000.
        int stepPrice = 10;
        switch (itemType)
        {
            case Constant.HochiminhStock:
            {
                // Tiers for itemType 1: below 10000 the step is 10, from 10000 to 49999 it is 50,
                // and from 50000 up it is 100.
                if (price < 10000)
                    stepPrice = 10;
                else if (price < 50000)
                    stepPrice = 50;
                else
                    stepPrice = 100;
                break;
            }

            case Constant.HochiminhEtf:
                break;
            case Constant.HanoiStock:
            case Constant.HanoiEtf:
            case Constant.UpComStock:
                stepPrice = 100;
                break;
            // Any itemType not listed steps by 1.
            default:
                stepPrice = 1;
                break;
        }
        return stepPrice;
    }

}
