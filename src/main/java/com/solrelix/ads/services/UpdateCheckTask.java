package com.solrelix.ads.services;

import java.util.TimerTask;

/**
 * Timer tick that runs the service's periodic check.
 */
final class UpdateCheckTask extends TimerTask
{
   private CheckUpdateService service;

   UpdateCheckTask(CheckUpdateService service)
   {
      this.service = service;
   }

   @Override
   public final void run()
   {
      CheckUpdateService.access$2100(this.service);
   }
}
