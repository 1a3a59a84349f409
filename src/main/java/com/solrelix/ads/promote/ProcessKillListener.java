/*
 * Dialog button listener that ends the app by killing the current process, whichever button was
 * pressed.
 */
package com.solrelix.ads.promote;

import android.content.DialogInterface;

final class ProcessKillListener implements DialogInterface.OnClickListener
{

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      android.os.Process.killProcess(android.os.Process.myPid());
   }

}
