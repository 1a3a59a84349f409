/*
 * Timer tick that lowers the dialog's countdown by one and posts message 2 to the dialog's
 * handler. Once the countdown is zero or below, it posts message 1 and cancels the dialog's timer
 * instead.
 */
package com.solrelix.ads.fullscreen;

import com.solrelix.ads.util.LogHelper;

import java.util.TimerTask;

final class SplanshCountdownTask extends TimerTask
{
   private SplanshDialog dialog;

   SplanshCountdownTask(SplanshDialog splanshDialog)
   {
      this.dialog = splanshDialog;
   }

   @Override
   public final void run()
   {
      if (this.dialog.countdown > 0)
      {
         LogHelper.i("SplanshDialog", this.dialog.countdown + "");
         this.dialog.countdown = this.dialog.countdown - 1;
         this.dialog.handler.sendEmptyMessage(2);
      }
      else
      {
         this.dialog.handler.sendEmptyMessage(1);
         this.dialog.timer.cancel();
      }
   }
}
