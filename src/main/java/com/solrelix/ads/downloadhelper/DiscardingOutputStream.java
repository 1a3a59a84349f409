/*
 * Backing stream for LogPrintStream's super constructor; writing any byte throws AssertionError.
 */
package com.solrelix.ads.downloadhelper;

import java.io.OutputStream;

final class DiscardingOutputStream extends OutputStream {
	public final void write(int b) {
		throw new AssertionError();
	}
}
