/*
 * Dispatches messages for CheckUpdateService: what 0 stops the service, 1 passes msg.obj to
 * showUpdate, and 2 passes it to showPromote. Other codes are only logged, and every message is
 * then handed to the base Handler.
 */
package com.solrelix.ads.services;

import android.os.Handler;
import android.os.Message;

import com.solrelix.ads.util.LogHelper;

final class CheckUpdateHandler extends Handler
{
   private CheckUpdateService service;

   CheckUpdateHandler(CheckUpdateService service)
   {
      this.service = service;
   }

   @Override
   public final void handleMessage(Message msg)
   {
      LogHelper.i(CheckUpdateService.TAG, "MSg:" + msg);

      switch (msg.what) {
         case 0:
        	 service.stopSelf();
             break;
             
         case 1:
        	 LogHelper.i(CheckUpdateService.TAG, "Show Update");
             service.showUpdate(msg.obj);
             break;
             
         case 2:
        	 LogHelper.i(CheckUpdateService.TAG, "Show Promote");
        	 service.showPromote(msg.obj);
             break;
      }

      super.handleMessage(msg);
   }
}
