/*
 * Wraps one parsed JSON policy object and reads each field on demand with a fallback, so a missing
 * key never throws: switches fall back to false, rates and intervals to 0, and ids and colors to
 * empty text. The factory methods parse the policy text. getSpecAdSpec looks up the placement's
 * own object inside the special policy JSON and falls back to the default text when there is none.
 * Malformed JSON is reported as JSONException from the factory methods.
 */
package com.solrelix.ads;

import android.text.TextUtils;

import com.google.ads.AdSenseSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One banner policy: whether ads show, how often they swap (ms), whether the networks take turns
 * or are drawn by rate, each network's rate, and each network's ids and settings.
 */
public class AdSpec {

	/**
	 * Set once at construction and never replaced; every getter reads it again on each call.
	 */
	private final JSONObject policy;

	private AdSpec(JSONObject policy) {
		this.policy = policy;
	}

	/** The default policy. */
	public static AdSpec getAdSpec(String defaultPolicy, String specialPolicy) throws JSONException {
		// Malformed default policy text throws JSONException here.
		return new AdSpec(new JSONObject(defaultPolicy));
	}

	/** The placement's own policy when the special policies hold one, else the default policy. */
	public static AdSpec getSpecAdSpec(String defaultPolicy, String specialPolicy, String placement) throws JSONException {
		// A null or empty special policy goes straight to the default. Example: with special text
		// {"home":{...}}, placement "home" yields the inner object, while placement "menu" falls
		// back.
		if (!TextUtils.isEmpty(specialPolicy)) {
			// optJSONObject gives null when the key is missing or its value is not an object; both
			// cases lead to the default policy.
			JSONObject own = new JSONObject(specialPolicy).optJSONObject(placement);
			if (own != null) {
				return new AdSpec(own);
			}
		}
		return getAdSpec(defaultPolicy, specialPolicy);
	}

	private String text(String name) {
		// Shared by the text getters, so any missing key reads as an empty string.
		return policy.optString(name, "");
	}

	public boolean isEnable() {
		return policy.optBoolean("enable", false);
	}

	public boolean isToggle() {
		return policy.optBoolean("toggle", false);
	}

	public int getSwapInterval() {
		// Milliseconds between swaps; 0 when the policy leaves it out.
		return policy.optInt("swap_interval", 0);
	}

	public int getAdMobRate() {
		return policy.optInt("admob_rate", 0);
	}

	public int getAdSenseRate() {
		return policy.optInt("adsense_rate", 0);
	}

	public int getInMobiRate() {
		return policy.optInt("inmobi_rate", 0);
	}

	public int getMmRate() {
		return policy.optInt("mm_rate", 0);
	}

	public int getMFRate() {
		return policy.optInt("mobfox_rate", 0);
	}

	public String getAdMobPublisherId() {
		return text("admob_publisher_id");
	}

	public String getAdMobKeyword() {
		return text("admob_keyword");
	}

	public String getAdMobBackgroundColor() {
		return text("admob_color_bg");
	}

	public String getAdMobTextColor() {
		return text("admob_color_text");
	}

	public String getAdSenseClientId() {
		return text("adsense_client_id");
	}

	public String getAdSenseCompanyName() {
		return text("adsense_company");
	}

	public String getAdSenseAppName() {
		return text("adsense_app");
	}

	public String getAdSenseChannelId() {
		return text("adsense_channel");
	}

	public String getAdSenseKeyword() {
		return text("adsense_keyword");
	}

	public boolean isGetAdsenseByContents() {
		return policy.optBoolean("adsense_by_contents", false);
	}

	public AdSenseSpec.AdType getAdSenseAdType() {
		// valueOf throws IllegalArgumentException when the stored name matches no AdType constant.
		// An absent key uses TEXT_IMAGE.
		return AdSenseSpec.AdType.valueOf(policy.optString("adsense_ad_type", "TEXT_IMAGE"));
	}

	public AdSenseSpec.AdFormat getAdsenseAdFormat() {
		// Same rule as the ad type: an unknown name throws, and an absent key uses FORMAT_320x50.
		return AdSenseSpec.AdFormat.valueOf(policy.optString("adsense_ad_format", "FORMAT_320x50"));
	}

	public String getAdSenseColorBackground() {
		return text("adsense_color_bg");
	}

	public String getAdSenseColorBorder() {
		return text("adsense_color_border");
	}

	public String getAdSenseColorLink() {
		return text("adsense_color_link");
	}

	public String getAdSenseColorText() {
		return text("adsense_color_text");
	}

	public String getAdSenseColorUrl() {
		return text("adsense_color_url");
	}

	public String getAdSenseAlternateColor() {
		return text("adsense_alternate_color");
	}

	public String getAdSenseAlternateAdUrl() {
		return text("adsense_alternate_ad_url");
	}

	public String getInMobiSiteId() {
		return text("inmobi_site_id");
	}

	public String getInMobiKeyword() {
		return text("inmobi_keyword");
	}

	public String getMmAPId() {
		return text("mm_apid");
	}

	public String getMmKeyword() {
		return text("mm_keyword");
	}

	public String getMFPublishId() {
		return text("mobfox_publish_id");
	}

	public boolean isMFTestMode() {
		return policy.optBoolean("mobfox_test_mode", false);
	}
}
