package com.solrelix.ads.fullscreen;

/**
 * One full-screen ad as its config gives it: layout, image and skip-button image addresses, the
 * address a click opens, seconds on screen, and whether and where it can be skipped.
 */
public class ShowInfo {
	public int fullScreenAdsId;
	public int fullScreenAdsVersion;
	public AdsType type = AdsType.UNKNOWN;
	public String contentUrl;
	public String skipBtnBgUrl;
	public String targetUrl = "";
	/**
	 * Seconds on screen. SplanshDialog also starts its countdown from this.
	 */
	public int showTime = 15;
	public boolean isCanSkip = true;
	/** 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
	public int buttonLocation = 1;
}
