/*
 * Cancel handler for the update dialog. It logs the context's class and class loader, then kills
 * the current process, so cancelling closes the app instead of returning to it.
 */
package com.solrelix.ads.promote;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.solrelix.ads.util.LogHelper;

final class UpdateCancelListener implements DialogInterface.OnClickListener
{

   private final Context context;

   UpdateCancelListener(Context context)
   {
      this.context = context;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      Log.i("UpdateReminder", "update cancel");

      LogHelper.i("UpdateReminder", "1111" + this.context.getClass().toString());
      LogHelper.i("UpdateReminder", "1111" + this.context.getClassLoader().toString());
      android.os.Process.killProcess(android.os.Process.myPid());
   }
}
