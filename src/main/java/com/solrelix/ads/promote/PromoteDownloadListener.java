/*
 * Handles the download button of a promote dialog. It records the "Show" choice, starts
 * downloading the promoted file, and records a five-minute expiry for the promoted package. It
 * then finishes a hosting PromoteActivity. The preferences, ShowInfo and context come from the
 * caller, while the checkbox is read from the static PromoteReminder field.
 */
package com.solrelix.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.PromoteHandler;
import com.solrelix.ads.util.StringUtil;

final class PromoteDownloadListener implements DialogInterface.OnClickListener
{

   private final SharedPreferences preferences;
   private final ShowInfo info;
   private final Context context;

   PromoteDownloadListener(SharedPreferences preferences, ShowInfo info, Context context)
   {
      this.preferences = preferences;
      this.info = info;
      this.context = context;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      if (PromoteReminder.checkBox.isChecked())
      {
         this.preferences.edit().putBoolean("Show", true).commit();
      }
      // With a null or empty URL no download starts; the activity is finished either way.
      if (!StringUtil.isNullOrEmpty(this.info.downloadUrl))
      {
         // Any failure in starting the download or updating the item is only printed, so the
         // activity below is still finished.
         try
         {
            PromoteReminder.startDownload(this.context, this.info.downloadUrl);

            // 300000 ms is five minutes, so a click at time T stores T + 300000 as the expiry.
            long expired = 300000L + System.currentTimeMillis();
            // showModel "0" records item type 2 and any other value records type 3. A null
            // showModel throws here, and the catch below absorbs it.
            if (this.info.showModel.equals("0"))
            {
               PromoteHandler.updateItem(this.context, this.info.promotePackageName, 2, expired);
               LogHelper.i("PromoteReminder",
					  "" + PromoteHandler.getTypeByPackageName(this.info.promotePackageName) + PromoteHandler.getExpired(this.info.promotePackageName, 2));
            }
            else
            {
               PromoteHandler.updateItem(this.context, this.info.promotePackageName, 3, expired);
               LogHelper.i("PromoteReminder",
            		   "" + PromoteHandler.getTypeByPackageName(this.info.promotePackageName) + PromoteHandler.getExpired(this.info.promotePackageName, 2));
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      String contextClass = this.context.getClass().toString();

      if (contextClass.contains("PromoteActivity"))
      {
         ((Activity) this.context).finish();
      }

      LogHelper.i("PromoteReminder", "1111" + contextClass);
   }

}
