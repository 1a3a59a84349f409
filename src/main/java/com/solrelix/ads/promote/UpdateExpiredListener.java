/*
 * OK handler that starts downloading info.downloadUrl and records a five-minute expiry, always as
 * type 4 whatever showModel holds. It then kills the current process.
 */
package com.solrelix.ads.promote;

import android.content.Context;
import android.content.DialogInterface;

import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.PromoteHandler;

final class UpdateExpiredListener implements DialogInterface.OnClickListener
{

   private final Context context;
   private final ShowInfo info;
   
   UpdateExpiredListener(Context context, ShowInfo info)
   {
      this.context = context;
      this.info = info;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      LogHelper.i("UpdateReminder", "expiredButton_OK");
      try
      {
         UpdateReminder.startDownload(this.context, this.info.downloadUrl);

         long expired = 300000L + System.currentTimeMillis();
         PromoteHandler.updateItem(this.context, this.info.promotePackageName, 4, expired);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // This sits outside the try, so the app closes even when the download could not be started.
      android.os.Process.killProcess(android.os.Process.myPid());
   }

}
