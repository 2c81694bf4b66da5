/*
 * Static error, info and debug helpers that take a tag and a message; each only tests the message
 * with TextUtils.isEmpty and takes no other action.
 */
package com.lorvidor.Util;

import android.text.TextUtils;

public class LogUtils {
    private static final boolean IS_LOG_DEBUG = true;

    public static void logError(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
        }
    }

    public static void logInfo(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
        }
    }

    public static void logDebug(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
        }
    }
}
