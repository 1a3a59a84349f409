package com.solrelix.ads.fullscreen;

/**
 * How a full-screen ad is laid out; a type the library does not know is UNKNOWN, which closes at
 * once.
 */
public enum AdsType {
	/**
	 * Renaming a constant changes the text that name() and valueOf() use.
	 */
	FULLSCREEN, SPLANSH, BOTTOM, UNKNOWN
}
