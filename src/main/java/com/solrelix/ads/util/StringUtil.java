/*
 * True for a null or zero-length string; a blank one counts as non-empty.
 */
package com.solrelix.ads.util;

public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
