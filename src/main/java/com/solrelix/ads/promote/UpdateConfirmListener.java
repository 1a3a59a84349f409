/*
 * Confirm handler for the update dialog. It saves Show=true in the "update_service_config"
 * preferences when UpdateReminder's static checkbox is ticked, then starts downloading
 * info.downloadUrl. It records a five-minute expiry and finishes a hosting UpdateActivity.
 */
package com.solrelix.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.PromoteHandler;

final class UpdateConfirmListener implements DialogInterface.OnClickListener
{

   private final Context context;
   private final ShowInfo info;
   
   UpdateConfirmListener(Context context, ShowInfo info)
   {
      this.context = context;
      this.info = info;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      if (UpdateReminder.checkBox.isChecked())
      {
         LogHelper.i("UpdateReminder", "recommendButton_OKcheckbox is checked!");
         context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE).edit()
			   .putBoolean("Show", true)
			   .commit();
	  }
      else
      {
         LogHelper.i("UpdateReminder", "recommendButton_OKcheckbox is unchecked!");
      }

      // A failed download start or a null showModel is printed and skipped, so the activity is
      // still finished below.
      try
      {
         UpdateReminder.startDownload(this.context, this.info.downloadUrl);

         // The expiry is the click time plus 300000 ms (five minutes). showModel "0" stores it as
         // type 4, anything else as type 5.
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

      if (this.context.getClass().toString().contains("UpdateActivity"))
      {
         ((Activity) this.context).finish();
      }
   }

}
