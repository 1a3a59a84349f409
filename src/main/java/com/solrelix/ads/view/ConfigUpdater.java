/*
 * Refreshes the ad settings kept in shared preferences once the stored expiry has passed, then
 * stops the owning service. run compares the "expired" timestamp with the clock and, while it is
 * still in the future, only records the check time. Otherwise it encrypts a query string built
 * from the device, app and shared contexts and fetches JSON from the backend named in preferences.
 * The main config is decrypted with the returned key and the device id, and its fields are copied
 * into preferences. The update, promotion and fullscreen configs go to their own preference files,
 * and the default ad icon and image are downloaded last.
 */
package com.solrelix.ads.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solrelix.ads.AlpAdRequestParams;
import com.solrelix.ads.AlpAppContext;
import com.solrelix.ads.AlpDeviceContext;
import com.solrelix.ads.AlpHttpClient;
import com.solrelix.ads.AlpSecurityUtil;
import com.solrelix.ads.AlpSharedContext;
import com.solrelix.ads.PreferencesHelper;
import com.solrelix.ads.entity.MainConfigSpec;
import com.solrelix.ads.util.FileHelper;
import com.solrelix.ads.util.LogHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

final class ConfigUpdater implements Runnable 
{
	private AdService service;
	
	ConfigUpdater(AdService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		LogHelper.i(AdService.TAG, "Update...");

		long currentTime = System.currentTimeMillis();
		Context context = service.getBaseContext();
		SharedPreferences pref = PreferencesHelper.getPreferences(context);
		// A missing value reads as 0, so the first run always goes to the network.
		long expired = pref.getLong("expired", 0);
		LogHelper.i(AdService.TAG, "Expired:" + expired);
		LogHelper.i(AdService.TAG, "Now:" + currentTime);

		// The cached config is still valid, so only the check time is stamped and no request is
		// made.
		if (expired > currentTime) 
		{
			pref.edit().putLong("updated_time", System.currentTimeMillis()).commit();
			service.stopSelf();
			return;
		}

		try 
		{
			AlpSharedContext sharedContext = new AlpSharedContext(context);
			AlpDeviceContext deviceContext = new AlpDeviceContext(context);
			AlpAppContext appContext = new AlpAppContext(context);
			AlpAdRequestParams params = new AlpAdRequestParams(deviceContext, appContext, sharedContext);
			String sig = params.getQueryString();
			LogHelper.i(AdService.TAG, "Sig is:" + sig);

			// If encryption gives an empty result, the run ends here with no request.
			String s = AlpSecurityUtil.encrypt(sig, "Multi");
			if (TextUtils.isEmpty(s)) {
				service.stopSelf();
				return;
			}
			LogHelper.i(AdService.TAG, s);

			String url = "cmd=Multi";
			// The signature is URL-encoded so that reserved characters in it cannot break the
			// query; a base ending in "/" yields base + "api.ashx?cmd=Multi&sig=<encoded>".
			url = String.format("%sapi.ashx?%s&sig=%s", pref.getString("backend", "http://ads-backend.example/api/"), url,
					URLEncoder.encode(s, "UTF-8"));

			LogHelper.i(AdService.TAG, "Start Request....");
			final AlpHttpClient request = new AlpHttpClient();
			LogHelper.i(AdService.TAG, url);
			JSONObject configObj = null;
			String iconUrl = null;
			String iconName = null;
			String imageUrl = null;
			String imageName = null;

			String json = request.get(url).asString();//获得json
			LogHelper.i(AdService.TAG, "Requst end...");
			LogHelper.i(AdService.TAG, "Json:" + json);
			// This one editor collects the main-config values and is committed only after every
			// branch below, so an exception before then discards all of them.
			SharedPreferences.Editor editor = pref.edit();

			// Stays 0 when the response body is empty.
			long key = 0;
			if (!TextUtils.isEmpty(json)) 
			{
				configObj = new JSONObject(json);				
				// getLong throws if "key" is absent; the outer catch then skips the commit.
				key = configObj.getLong("key");
				String mainconfig = service.getConfig(configObj, "main_config", null);
				MainConfigSpec mainConfigSpec = new MainConfigSpec();

				if (mainconfig != null) 
				{
					try 
					{
						// The raw encrypted config and its key are stored before decryption, so
						// they are kept even if decrypting or parsing fails.
						editor.putLong("key", key);
						editor.putString("main_config", mainconfig);						
						String config = AlpSecurityUtil.decrypt(mainconfig, key,
								deviceContext.getDeviceId());
						mainConfigSpec = mainConfigSpec.parseMainConfig(config);
						LogHelper.i(AdService.TAG, config);
						editor.putString("defaultAdContent", mainConfigSpec.mDefaultAdContent);
						// mExpired is in seconds; for example 3600 sets the expiry to currentTime
						// + 3,600,000 ms.
						editor.putLong("expired", currentTime + mainConfigSpec.mExpired * 1000L);
						editor.putBoolean("isShowDefaultAd", mainConfigSpec.mIsOpenDefaultAd);
						editor.putBoolean("isTestMode", mainConfigSpec.mIsTestMode);
						editor.putInt("policyId", mainConfigSpec.mPolicyId);
						editor.putInt("policyVersion", mainConfigSpec.mPolicyVersion);

						iconUrl = mainConfigSpec.mDefaultAdIcon;
						if (iconUrl != null) 
						{
							int index = iconUrl.lastIndexOf("/");
							if (index > 0)
								iconName = iconUrl.substring(index + 1);
						}
						editor.putString("defaultAdIcon", iconName);
						
						imageUrl = mainConfigSpec.mDefaultAdImage;
						if (imageUrl != null) 
						{
							int index = imageUrl.lastIndexOf("/");
							if (index > 0)
								imageName = imageUrl.substring(index + 1);
						}
					} 
					catch (Exception e) 
					{
						// Values put into the editor before the failure stay there and are
						// committed below.
						mainConfigSpec.getDefaultConfigSpec();
						e.printStackTrace();
					}
				}
				
				// Once stored as true the flag is never taken from the response again; a missing
				// "recordResult" throws and aborts the commit.
				if (!pref.getBoolean("record_result", false)) {
					editor.putBoolean("record_result", configObj.getBoolean("recordResult"));
				}
				
				editor.putString("client_guid", sharedContext.getClientGuid());
				String updateConfig = service.getConfig(configObj, "update_config", null);
				LogHelper.i(AdService.TAG, "updateConfig:" + updateConfig);
				SharedPreferences prefUpdate = PreferencesHelper.getPreferences(context, "update_service_config");
				// The literal text "null" counts as absent, and the stored config and key are then
				// cleared.
				if ((!TextUtils.isEmpty(updateConfig)) && (!updateConfig.equals("null")))
				{
					// The write is skipped when the config equals service.cachedConfig, the same
					// field that is checked for all three configs.
					if (!updateConfig.equals(service.cachedConfig)) 
					{
						prefUpdate.edit().putString("update_config", updateConfig).commit();
						prefUpdate.edit().putLong("update_key", key).commit();
					}
				} 
				else 
				{
					prefUpdate.edit().putString("update_config", null).commit();
					prefUpdate.edit().putLong("update_key", 0L).commit();
				}
				
				String promoteConfig = service.getConfig(configObj, "promotion_config", null);
				LogHelper.i(AdService.TAG, "promoteConfig:" + promoteConfig);
				SharedPreferences prefPromote = PreferencesHelper.getPreferences(context, "promote_service_config");
				if ((!TextUtils.isEmpty(promoteConfig)) && (!promoteConfig.equals("null")))
				{
					if (!promoteConfig.equals(service.cachedConfig)) 
					{
						prefPromote.edit().putString("promotion_config", promoteConfig).commit();
						prefPromote.edit().putLong("promote_key", key).commit();
					}
				} 
				else 
				{
					prefPromote.edit().putString("promotion_config", null).commit();
					prefPromote.edit().putLong("promote_key", 0L).commit();
				}
				
				String fullscreenConfig = service.getConfig(configObj, "full_config", null);
				LogHelper.i(AdService.TAG, "fullscreen config:" + fullscreenConfig);
				SharedPreferences prefFullScreen = PreferencesHelper.getPreferences(context, "full_service_config");
				if ((!TextUtils.isEmpty(fullscreenConfig)) && (!fullscreenConfig.equals("null")))
				{
					if (!fullscreenConfig.equals(service.cachedConfig)) 
					{
						prefFullScreen.edit().putString("full_config", fullscreenConfig).commit();
						prefFullScreen.edit().putLong("full_key", key).commit();
					}
				} 
				else 
				{
					prefFullScreen.edit().putString("full_config", null).commit();
					prefFullScreen.edit().putLong("full_key", 0L).commit();
				}				
			}			

			// Stamped even when the body was empty, in which case only this value is saved.
			editor.putLong("updated_time", System.currentTimeMillis());
			editor.commit();
			Bitmap bitmap ;
			// Downloads run after the commit; the names are set only when the main config was
			// parsed far enough to reach them.
			if ( (iconUrl != null) && (iconName != null) )
			{
				bitmap = FileHelper.downloadImage(iconUrl, true);
				FileHelper.saveFile(bitmap, iconName);
			}
			if ((imageUrl != null) && (imageName != null)) 
			{
				bitmap = FileHelper.downloadImage(imageUrl, true);
				FileHelper.saveFile(bitmap, imageName);
			}
		} 
		catch (Exception e) {
			// Any failure is only logged, and control falls through to stopSelf, so the service
			// stops on every path.
			LogHelper.i(AdService.TAG, "Exception:" + e.toString());
		}
		service.stopSelf();
	}	
}
