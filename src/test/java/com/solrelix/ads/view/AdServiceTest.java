/*
 * Checks the ad service against the stubbed backend. It must send one "Multi" request naming the
 * package and store the answer's main and full configs encrypted, each beside its key. It must
 * copy chosen main fields into plain preferences and download the default icon. It must skip a
 * fetch while the stored expiry lies ahead, and store nothing for an empty answer.
 */
package com.solrelix.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.solrelix.ads.AdTestBase;
import com.solrelix.ads.AlpDeviceContext;
import com.solrelix.ads.AlpSecurityUtil;
import com.solrelix.ads.PreferencesHelper;
import com.solrelix.ads.util.FileHelper;

import org.json.JSONObject;
import org.junit.Test;

public class AdServiceTest extends AdTestBase {

	/**
	 * Decrypts with the key read from preferences and this device's id from AlpDeviceContext.
	 */
	private String decrypt(String data, long key) throws Exception {
		return AlpSecurityUtil.decrypt(data, key, new AlpDeviceContext(app).getDeviceId());
	}

	@Test
	public void configIsFetchedDecryptedAndStored() throws Exception {
		serveImage("icon.png", 0xFF00AA00);
		JSONObject main = new JSONObject().put("expired", 3600).put("open_default_ad", true).put("test_mode", true)
				.put("policy_id", 7).put("default_ad_content", "Try our app").put("default_ad_icon", "${files}icon.png");
		JSONObject full = new JSONObject().put("type", 1);
		serve(new JSONObject().put("main_config", main).put("full_config", full).put("record_result", true));
		long start = System.currentTimeMillis();
		runAdService();

		assertEquals("Multi", backend.requests.get(0).get("cmd"));
		assertEquals(app.getPackageName(), backend.requests.get(0).get("package"));
		SharedPreferences pref = PreferencesHelper.getPreferences(app);
		// The main config is stored as encrypted text, with its key saved as a long under "key" in
		// the same preferences.
		JSONObject stored = new JSONObject(decrypt(pref.getString("main_config", null), pref.getLong("key", 0)));
		assertEquals(7, stored.getInt("policy_id"));
		assertEquals("Try our app", pref.getString("defaultAdContent", null));
		assertTrue(pref.getBoolean("isTestMode", false));
		assertTrue(pref.getBoolean("record_result", false));
		// "expired" is given in seconds and stored as an absolute time in milliseconds: 3600
		// becomes at least start + 3,600,000.
		assertTrue(pref.getLong("expired", 0) >= start + 3600 * 1000L);
		// "${files}icon.png" is stored as the bare name "icon.png", and the image itself lands in
		// local files.
		assertEquals("icon.png", pref.getString("defaultAdIcon", null));
		assertTrue(FileHelper.isFileExist("icon.png"));

		SharedPreferences fullPref = PreferencesHelper.getPreferences(app, "full_service_config");
		// The full config lives in its own preferences, "full_service_config", with its own
		// "full_key".
		assertEquals(1, new JSONObject(decrypt(fullPref.getString("full_config", null), fullPref.getLong("full_key", 0))).getInt("type"));
		// The answer had no update section, so nothing is stored under the update preferences.
		assertNull(PreferencesHelper.getPreferences(app, "update_service_config").getString("update_config", null));
	}

	@Test
	public void configThatHasNotExpiredIsNotFetchedAgain() throws Exception {
		serve(new JSONObject().put("main_config", new JSONObject().put("expired", 3600)));
		runAdService();
		runAdService();
		// The second run finds the stored expiry an hour ahead and sends no request.
		assertEquals(1, backend.requests.size());
	}

	@Test
	public void emptyAnswerStoresNoConfig() throws Exception {
		serve(new JSONObject());
		configFile.delete();
		configFile.createNewFile();
		runAdService();
		assertEquals(1, backend.requests.size());
		// The answer was still requested once, but with no main_config nothing is written.
		assertFalse(PreferencesHelper.getPreferences(app).contains("main_config"));
	}
}
