/*
 * Update handler that starts downloading info.downloadUrl and records a five-minute expiry, as
 * type 4 when showModel is "0" and type 5 otherwise. It then kills the current process.
 */
package com.solrelix.ads.promote;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.solrelix.ads.util.PromoteHandler;

final class UpdateExitListener implements DialogInterface.OnClickListener
{

   private final Context context;
   private final ShowInfo info;

   UpdateExitListener(Context context, ShowInfo info)
   {
      this.context = context;
      this.info = info;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      Log.i("UpdateReminder", "update");
      try
      {
         UpdateReminder.startDownload(this.context, this.info.downloadUrl);

         long expired = 300000L + System.currentTimeMillis();
         if (this.info.showModel.equals("0"))
         {
            PromoteHandler.updateItem(this.context, this.info.promotePackageName, 4, expired);
         }
         else
         {
            PromoteHandler.updateItem(this.context, this.info.promotePackageName, 5, expired);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // The kill runs after the try block, so the process ends even if starting the download or
      // updating the item threw.
      android.os.Process.killProcess(android.os.Process.myPid());
   }
}
