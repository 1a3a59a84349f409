/*
 * Dismiss handler for the update dialog. It stores Show=true in "update_service_config" when
 * UpdateReminder's static checkbox is ticked and starts no download. It finishes the context only
 * when its class name contains "UpdateActivity", so other hosts stay open.
 */
package com.solrelix.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.solrelix.ads.util.LogHelper;

final class UpdateDismissListener implements DialogInterface.OnClickListener
{
   private final Context context;

   UpdateDismissListener(Context context)
   {
      this.context = context;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      if (UpdateReminder.checkBox.isChecked())
      {
         LogHelper.i("UpdateReminder", "recommendButton_Cancelcheckbox is checked!");
         context.getSharedPreferences("update_service_config", Context.MODE_PRIVATE).edit()
			   .putBoolean("Show", true).commit();
      }
      else
      {
         Log.i("UpdateReminder", "recommendButton_OKcheckbox is unchecked!");
      }
      String contextClass = this.context.getClass().toString();
      // The cast to Activity relies on this name check, since a context whose class name holds
      // that text is taken to be an Activity.
      if (contextClass.contains("UpdateActivity"))
      {
         ((Activity) context).finish();
      }
      LogHelper.i("UpdateReminder", "1111" + contextClass);
   }
}
