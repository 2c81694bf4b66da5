package com.lorvidor.Util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * crypt(3)-style DES hash of a password: the salt stops at a NUL and only its first two
 * characters count.
 */
public class Crypt {

	public static String crypt(String salt, String password) {
		int end = salt.indexOf('\0');
		if (end < 0) {
			end = salt.length();
		}
		return UnixCrypt.crypt(password, salt.substring(0, Math.min(end, 2)));
	}
}
