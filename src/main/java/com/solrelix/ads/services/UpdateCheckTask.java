/*
 * Timer task that asks CheckUpdateService to check its configs each time it runs.
 */
package com.solrelix.ads.services;

import java.util.TimerTask;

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
      this.service.checkConfigs();
   }
}
