package com.solrelix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device as the ad backend knows it. Its id is the platform's ANDROID_ID, or an id made once
 * and kept when the platform gives none; configs are encrypted for it.
 */
public class AlpDeviceContext {

	private final String deviceId;

	public AlpDeviceContext(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Some devices report no ANDROID_ID. The fallback id is kept under "device_id" in the
		// library's main preferences, so later instances reuse the same id.
		if (TextUtils.isEmpty(id)) {
			SharedPreferences pref = PreferencesHelper.getPreferences(context);
			id = pref.getString("device_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit() stores the id before it is used, so a restart reads back the same id.
				pref.edit().putString("device_id", id).commit();
			}
		}
		deviceId = id;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
