/*
 * Looks up a charset name by a linear search over two parallel arrays; the class has no state and
 * cannot be instantiated.
 */
package com.kt.simpleb.mms;

import java.io.UnsupportedEncodingException;

/**
 * Maps the MIBenum numbers of MMS character sets (IANA) to Java charset names.
 */
public class CharacterSets {

	/**
	 * MIBENUMS[i] pairs with NAMES[i], so both arrays must keep the same length and order. For
	 * example, 106 at index 14 gives utf-8, and 0 gives "*".
	 */
	private static final int[] MIBENUMS = { 0, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 36, 38, 106, 1000, 1013, 1014, 1015, 2025, 2026 };
	private static final String[] NAMES = { "*", "us-ascii", "iso-8859-1", "iso-8859-2", "iso-8859-3", "iso-8859-4",
			"iso-8859-5", "iso-8859-6", "iso-8859-7", "iso-8859-8", "iso-8859-9", "shift_JIS", "ks_c_5601-1987",
			"euc-kr", "utf-8", "iso-10646-ucs-2", "utf-16be", "utf-16le", "utf-16", "gb2312", "big5" };

	private CharacterSets() {
	}

	/**
	 * Throws UnsupportedEncodingException for a number not in the table.
	 */
	public static String getMimeName(int mibEnumValue) throws UnsupportedEncodingException {
		// There are 21 entries, so a linear scan is enough; the first match wins.
		for (int i = 0; i < MIBENUMS.length; i++) {
			if (MIBENUMS[i] == mibEnumValue) {
				return NAMES[i];
			}
		}
		throw new UnsupportedEncodingException("unknown charset " + mibEnumValue);
	}
}
