package com.solrelix.ads.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The decrypted main config: how long it holds (seconds), test mode, the policy's id and version,
 * the banner policies, and the default ad (its image, else its icon and text, and the address a
 * click opens).
 */
public class MainConfigSpec {

	/**
	 * 86400 seconds, one day.
	 */
	private static final long DEFAULT_EXPIRED_SECONDS = 24 * 60 * 60;

	public long mExpired = DEFAULT_EXPIRED_SECONDS;
	public boolean mIsOpenDefaultAd;
	public boolean mIsTestMode;
	public int mPolicyId;
	public int mPolicyVersion;
	public String mDefaultAdContent;
	public String mDefaultAdIcon;
	public String mDefaultAdImage;
	public String mDefaultAdUrl;
	public String mDefaultPolicy;
	public String mSpecialPolicy;

	/**
	 * Builds and returns a new spec; this instance is not changed. Missing keys give a day's
	 * expiry, id and version 0, and null strings.
	 */
	public MainConfigSpec parseMainConfig(String config) throws JSONException {
		JSONObject obj = new JSONObject(config);
		MainConfigSpec spec = new MainConfigSpec();
		spec.mExpired = obj.optLong("expired", DEFAULT_EXPIRED_SECONDS);
		spec.mIsOpenDefaultAd = obj.optBoolean("open_default_ad", false);
		spec.mIsTestMode = obj.optBoolean("test_mode", false);
		spec.mPolicyId = obj.optInt("policy_id");
		spec.mPolicyVersion = obj.optInt("policy_version");
		// The null fallback makes a missing key null, so callers test these strings with
		// TextUtils.isEmpty.
		spec.mDefaultAdContent = obj.optString("default_ad_content", null);
		spec.mDefaultAdIcon = obj.optString("default_ad_icon", null);
		spec.mDefaultAdImage = obj.optString("default_ad_image", null);
		spec.mDefaultAdUrl = obj.optString("default_ad_url", null);
		JSONObject policy = obj.optJSONObject("default_policy");
		// Policies are kept as JSON text. A value that is not an object becomes null.
		spec.mDefaultPolicy = policy == null ? null : policy.toString();
		JSONObject special = obj.optJSONObject("special_policy");
		spec.mSpecialPolicy = special == null ? null : special.toString();
		return spec;
	}

	/** Resets this spec to the defaults: no default ad, no policy, a day's expiry. */
	public MainConfigSpec getDefaultConfigSpec() {
		mExpired = DEFAULT_EXPIRED_SECONDS;
		mIsOpenDefaultAd = false;
		mIsTestMode = false;
		mPolicyId = 0;
		mPolicyVersion = 0;
		mDefaultAdContent = mDefaultAdIcon = mDefaultAdImage = mDefaultAdUrl = null;
		mDefaultPolicy = mSpecialPolicy = null;
		return this;
	}

	/** The text ad's icon. */
	public String getIconUrl() {
		return mDefaultAdIcon;
	}
}
