/*
 * Routes countdown messages to the SplanshDialog: what 1 hides the splash, what 2 refreshes the
 * countdown, and any other code is ignored.
 */
package com.solrelix.ads.fullscreen;

import android.os.Handler;
import android.os.Message;

final class SplanshHandler extends Handler
{
   private SplanshDialog dialog;

   SplanshHandler(SplanshDialog splanshDialog)
   {
      this.dialog=splanshDialog;
   }

   @Override
   public final void handleMessage(Message message)
   {
      switch (message.what)
      {
	      case 1:
	         this.dialog.hideSplash();
	         break;
	      case 2:
	         this.dialog.updateCountdown();
	         break;
      }
   }


}
