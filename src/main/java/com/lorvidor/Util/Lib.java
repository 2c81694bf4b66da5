package com.lorvidor.Util;

import java.nio.charset.Charset;

/**
 * Text helpers for byte dumps.
 */
public class Lib {

	public static String UTF8Decode(byte[] b, int offset, int len) {
		return new String(b, offset, len, Charset.forName("UTF-8"));
	}
}
