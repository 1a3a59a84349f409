package com.solrelix.ads.entity;

/**
 * The banner policies of the main config: the default one, and the special ones keyed by
 * placement (both JSON text, read by AdSpec).
 */
public class BetaAdPolicyItem {

	public String mDefaultPolicy;
	public String mSpecialPolicy;

	/**
	 * Either may be null. AdSpec uses the default when the special policy is empty.
	 */
	public BetaAdPolicyItem(String defaultPolicy, String specialPolicy) {
		mDefaultPolicy = defaultPolicy;
		mSpecialPolicy = specialPolicy;
	}
}
