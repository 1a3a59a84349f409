package com.valvatec.manage.utils;

/**
 * android.util.Log behind a level filter: a message is written only when its level is at or above
 * the filter level (android.util.Log's VERBOSE 2 to ASSERT 7).
 */
public class Log {

	private static int sFilterLevel = android.util.Log.VERBOSE;

	public static void setFilterLevel(int level) {
		sFilterLevel = level;
	}

	public static void d(String tag, String msg) {
		// DEBUG is 3, so d writes only while the filter is 3 or lower; for example, filter 4
		// (INFO) drops it.
		if (android.util.Log.DEBUG >= sFilterLevel) {
			android.util.Log.d(tag, msg);
		}
	}
}
