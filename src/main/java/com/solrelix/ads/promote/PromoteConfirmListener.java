/*
 * On confirm, stores Show=true in the given preferences when PromoteReminder's checkbox is ticked.
 * It then finishes the context if its class name contains "PromoteActivity".
 */
package com.solrelix.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solrelix.ads.util.LogHelper;

final class PromoteConfirmListener implements DialogInterface.OnClickListener
{
   private final SharedPreferences preferences;
   private final Context context;

   PromoteConfirmListener(SharedPreferences preferences, Context context)
   {
      this.preferences = preferences;
      this.context = context;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      LogHelper.i("PromoteReminder", "recommendButton_OKcheckbox is checked!");
      // The checkbox is a static field of PromoteReminder, so it must exist before this listener
      // fires or the call throws.
      if (PromoteReminder.checkBox.isChecked())
      {
         this.preferences.edit().putBoolean("Show", true).commit();
      }

      // The match is on the runtime class string, so any class whose name contains that text is
      // finished, and the cast assumes such a context is an Activity.
      if (context.getClass().toString().contains("PromoteActivity"))
      {
         ((Activity) context).finish();
      }
   }
}
