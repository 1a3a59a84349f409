/*
 * Runs the work that ServicesHelper queues. For what 0 it reads the encrypted full-screen config
 * and its key from the "full_service_config" preferences, decrypts the config with the device id,
 * and shows a FullScreenAds when the result is not empty. For what 1 it starts a
 * CheckUpdateService update check. Both cases use the static ServicesHelper.context, so start must
 * set it first.
 */
package com.solrelix.ads.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrelix.ads.AlpDeviceContext;
import com.solrelix.ads.AlpSecurityUtil;
import com.solrelix.ads.PreferencesHelper;
import com.solrelix.ads.fullscreen.FullScreenAds;
import com.solrelix.ads.services.CheckUpdateService;

final class ServicesMessageHandler extends Handler
{

   @Override
   public final void handleMessage(Message msg)
   {
      switch (msg.what) {
         case 0:
             LogHelper.i("ServicesHelper", "start full screen..");
             SharedPreferences preferences = PreferencesHelper.getPreferences(ServicesHelper.context, "full_service_config");
             String edata = preferences.getString("full_config", null);
             long key = preferences.getLong("full_key", 0);
             String fullscreenInfo = null;

             // A decrypt or device-id failure is printed and leaves fullscreenInfo null, so no ad
             // is shown.
             try
             {
                // With no stored config the device-id lookup and the decrypt are skipped, and
                // nothing is shown.
                if (!TextUtils.isEmpty(edata))
                {
                   // The device id is fetched once and kept in ServicesHelper.deviceId, so later
                   // messages reuse it.
                   if (StringUtil.isNullOrEmpty(ServicesHelper.deviceId))
                   {
                	   ServicesHelper.deviceId = new AlpDeviceContext(ServicesHelper.context).getDeviceId();
                   }
                   fullscreenInfo = AlpSecurityUtil.decrypt(edata, key, ServicesHelper.deviceId);
                }
             }
             catch (Exception e)
             {
                e.printStackTrace();
             }

             if (!TextUtils.isEmpty(fullscreenInfo))
             {
                LogHelper.i("ServicesHelper", "fullscreenInfo:" + fullscreenInfo);
                new FullScreenAds(ServicesHelper.context, fullscreenInfo).showAds();
             }
             break;
             
         case 1:
        	 CheckUpdateService.checkUpdate(ServicesHelper.context);
             break;
      }

      super.handleMessage(msg);
   }
}
