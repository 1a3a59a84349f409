/*
 * Sends each complete line gathered by LogPrintStream to the Android log with a fixed priority and
 * tag; a null tag is rejected at construction.
 */
package com.solrelix.ads.downloadhelper;

import android.util.Log;

final class AndroidLogPrintStream extends LogPrintStream {
	private final int priority;
	private final String tag;

	public AndroidLogPrintStream(int priority, String tag) {
		if (tag == null)
			throw new NullPointerException("tag");
		this.priority = priority;
		this.tag = tag;
	}

	protected final void writeLine(String line) {
		Log.println(this.priority, this.tag, line);
	}
}
