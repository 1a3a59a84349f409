package com.solrelix.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solrelix.ads.AlpDeviceContext;
import com.solrelix.ads.AlpSecurityUtil;
import com.solrelix.ads.PreferencesHelper;
import com.solrelix.ads.entity.BetaAdPolicyItem;
import com.solrelix.ads.entity.MainConfigSpec;

/**
 * Reads the main config that AdService stored: decrypts it for this device and keeps the parsed
 * spec for getMainConfigSpec.
 */
public class ConfigHelper {

	/**
	 * Set only by a successful getConfigInfo. A later failed read leaves the earlier spec in
	 * place.
	 */
	private static MainConfigSpec sMainConfigSpec;

	/** The banner policies of the stored main config; null while none is stored or readable. */
	public static BetaAdPolicyItem getConfigInfo(Context context) {
		SharedPreferences pref = PreferencesHelper.getPreferences(context);
		String mainConfig = pref.getString("main_config", null);
		// Also returns null for a stored empty string.
		if (TextUtils.isEmpty(mainConfig)) {
			return null;
		}
		try {
			// Decrypted with the long under "key" (0 when absent) and this device's id. Any
			// failure returns null instead of throwing.
			String config = AlpSecurityUtil.decrypt(mainConfig, pref.getLong("key", 0), new AlpDeviceContext(context).getDeviceId());
			sMainConfigSpec = new MainConfigSpec().parseMainConfig(config);
		} catch (Exception e) {
			LogHelper.e("ConfigHelper", "main config unreadable: " + e);
			return null;
		}
		return new BetaAdPolicyItem(sMainConfigSpec.mDefaultPolicy, sMainConfigSpec.mSpecialPolicy);
	}

	public static MainConfigSpec getMainConfigSpec() {
		return sMainConfigSpec;
	}

	public static boolean isTestMode(Context context) {
		return PreferencesHelper.getPreferences(context).getBoolean("isTestMode", false);
	}
}
