package com.lorvidor.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** DES crypt: the salt is the first two characters of the key; the NUL after them ends it. */
public class CryptTest {

	@Test
	public void saltStopsAtNul() {
		assertEquals("abWMpd9uBwR.g", Crypt.crypt("ab\0", "1234"));
	}
}
