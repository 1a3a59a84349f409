/*
 * Runnable that stops the service's check timer, clears the service's timer reference and then
 * stops the service, in that order.
 */
package com.solrelix.ads.services;

final class CheckUpdateStopTask implements Runnable
{
   private CheckUpdateService service;

   CheckUpdateStopTask(CheckUpdateService updateService)
   {
      this.service = updateService;
   }

   @Override
   public final void run()
   {
      this.service.stopCheckTimer();
      this.service.setCheckTimer(null);
      this.service.stopSelf();
   }
}
