/*
 * Reads and writes strings in one private SharedPreferences file shared by every caller of this
 * class.
 */
package com.lorvidor.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application-wide string preferences.
 */
public class PreferenceUtils {
	private static final String PREF_NAME = "mts_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		// apply() updates the in-memory values at once and writes the file in the background, so a
		// following getString already sees the value.
		getPreferences(context).edit().putString(key, value).apply();
	}
}
