/*
 * Holds the chosen language id in one process-wide instance, created lazily by double-checked
 * locking on a volatile field. resolveLangId turns the system setting into a concrete language.
 */
package com.lorvidor.Util;

import java.util.Locale;

public class AppConfig {
	// Signleton
	private static volatile AppConfig instance = null;
	/**
	 * Starts at 0, which matches kLang_System, so until it is assigned resolveLangId follows the
	 * device locale.
	 */
	public int langId;

	public static AppConfig sharedInstance() {
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}

		return instance;
	}

	public int resolveLangId() {
		if (langId == Constant.kLang_System) {
			String curLang = Locale.getDefault().getLanguage();
			if (curLang.startsWith("en")) {
				return Constant.kLang_EN;
			} else if (curLang.startsWith("vi")) {
				return Constant.kLang_VN;
			} else if (curLang.startsWith("ko")) {
				return Constant.kLang_KR;
			}

			// Any other system language falls back to Vietnamese; for example, a locale language
			// of "fr" returns kLang_VN.
			return Constant.kLang_VN;
		}

		return langId;
	}
}
