/*
 * Turns PrintStream text output into whole lines passed to writeLine. Partial text is held in a
 * StringBuilder that the Formatter also writes into. Text-taking print and append calls emit each
 * finished line at once and keep the unfinished tail; println and flush emit the tail too. Byte
 * writes, close and error tracking are no-ops, and methods that touch the buffer are synchronized
 * on the stream.
 */
package com.solrelix.ads.downloadhelper;

import java.io.PrintStream;
import java.util.Formatter;
import java.util.Locale;

abstract class LogPrintStream extends PrintStream {
	private final StringBuilder buffer = new StringBuilder();
	private final Formatter formatter = new Formatter(this.buffer, null);

	protected LogPrintStream() {
		super(new DiscardingOutputStream());
	}

	/**
	 * Writes each newline-ended line without its newline. With completeLine, any remaining tail is
	 * written and the buffer is cleared; otherwise the tail is kept. For example, buffer "a\nb"
	 * writes "a" and keeps "b", or also writes "b" when completeLine is true.
	 */
	private void flushBuffer(boolean completeLine) {
		int length = this.buffer.length();
		int start = 0;
		while (true) {
			int end = this.buffer.indexOf("\n", start);
			if (end == -1)
				break;
			writeLine(this.buffer.substring(start, end));
			start = end + 1;
		}
		if (completeLine) {
			// An empty tail writes nothing, so println() on an empty buffer logs no blank line.
			if (start < length)
				writeLine(this.buffer.substring(start));
			this.buffer.setLength(0);
			return;
		}
		this.buffer.delete(0, start);
	}

	protected abstract void writeLine(String line);

	/**
	 * Goes through print(char), so a newline character flushes the completed lines.
	 */
	public synchronized PrintStream append(char c) {
		print(c);
		return this;
	}

	public synchronized PrintStream append(CharSequence csq) {
		this.buffer.append(csq);
		flushBuffer(false);
		return this;
	}

	public synchronized PrintStream append(CharSequence csq,
			int start, int end) {
		this.buffer.append(csq, start, end);
		flushBuffer(false);
		return this;
	}

	public boolean checkError() {
		return false;
	}

	public void close() {
	}

	public synchronized void flush() {
		flushBuffer(true);
	}

	public PrintStream format(String format, Object... args) {
		return format(Locale.getDefault(), format, args);
	}

	/**
	 * The Formatter appends into the shared buffer, so formatted text joins any pending partial
	 * line.
	 */
	public synchronized PrintStream format(Locale locale,
			String format, Object... args) {
		if (format == null)
			throw new NullPointerException("format");
		this.formatter.format(locale, format, args);
		flushBuffer(false);
		return this;
	}

	public synchronized void print(char c) {
		this.buffer.append(c);
		if (c == '\n')
			flushBuffer(false);
	}

	/**
	 * Numbers and booleans cannot contain a newline, so these overloads only buffer and wait for a
	 * later flush.
	 */
	public synchronized void print(double d) {
		this.buffer.append(d);
	}

	public synchronized void print(float f) {
		this.buffer.append(f);
	}

	public synchronized void print(int i) {
		this.buffer.append(i);
	}

	public synchronized void print(long l) {
		this.buffer.append(l);
	}

	public synchronized void print(Object o) {
		this.buffer.append(o);
		flushBuffer(false);
	}

	public synchronized void print(String s) {
		this.buffer.append(s);
		flushBuffer(false);
	}

	public synchronized void print(boolean b) {
		this.buffer.append(b);
	}

	public synchronized void print(char[] chars) {
		this.buffer.append(chars);
		flushBuffer(false);
	}

	public PrintStream printf(String format, Object... args) {
		return format(format, args);
	}

	public PrintStream printf(Locale locale, String format,
			Object... args) {
		return format(locale, format, args);
	}

	public synchronized void println() {
		flushBuffer(true);
	}

	public synchronized void println(char c) {
		this.buffer.append(c);
		flushBuffer(true);
	}

	public synchronized void println(double d) {
		this.buffer.append(d);
		flushBuffer(true);
	}

	public synchronized void println(float f) {
		this.buffer.append(f);
		flushBuffer(true);
	}

	public synchronized void println(int i) {
		this.buffer.append(i);
		flushBuffer(true);
	}

	public synchronized void println(long l) {
		this.buffer.append(l);
		flushBuffer(true);
	}

	public synchronized void println(Object o) {
		this.buffer.append(o);
		flushBuffer(true);
	}

	public synchronized void println(String s) {
		// With nothing buffered, lines are written straight from s without copying. A null s takes
		// the other branch, where StringBuilder.append adds the text "null".
		if (this.buffer.length() == 0 && s != null) {
			// Nothing buffered: write the lines of s directly
			int length = s.length();
			int start = 0;
			while (true) {
				int end = s.indexOf('\n', start);
				if (end == -1)
					break;
				writeLine(s.substring(start, end));
				start = end + 1;
			}
			if (start < length)
				writeLine(s.substring(start));
		} else {
			this.buffer.append(s);
			flushBuffer(true);
		}
	}

	public synchronized void println(boolean b) {
		this.buffer.append(b);
		flushBuffer(true);
	}

	public synchronized void println(char[] chars) {
		this.buffer.append(chars);
		flushBuffer(true);
	}

	/**
	 * Left empty so checkError keeps returning false.
	 */
	protected void setError() {
	}

	/**
	 * Raw bytes are dropped; only character output reaches writeLine.
	 */
	public void write(int b) {
	}

	public void write(byte[] bytes) {
	}

	public void write(byte[] bytes, int offset, int count) {
	}
}
