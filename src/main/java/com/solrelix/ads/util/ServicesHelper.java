/*
 * Static starter for the background work. start stores the context, starts AdService, and queues
 * an update check (message 1) and then a full-screen pass (message 0) on a shared handler. Only on
 * its first call does it also queue message 2 after five seconds. startConfigServices starts
 * AdService at most once.
 */
package com.solrelix.ads.util;

import android.content.Context;
import android.os.Handler;

import com.solrelix.ads.view.AdService;

public class ServicesHelper
{
   private static boolean configStarted = false;

   private static boolean servicesStarted = false;
   static Context context;
   private static Handler handler;
   static String deviceId;

   static
   {
      // The handler is built in the static initializer, so it binds to the looper of the thread
      // that first loads this class.
      handler = new ServicesMessageHandler();
   }

   public static void start(Context context)
   {
	   AdService.startService(context);
	   
      // The context must be stored before the messages are sent because the handler reads
      // ServicesHelper.context when it processes them.
      ServicesHelper.context = context;
      handler.sendEmptyMessage(1);
      handler.sendEmptyMessage(0);
      if (!servicesStarted)
      {
         handler.sendEmptyMessageDelayed(2, 5000L);
         servicesStarted = true;
      }
   }

   public static void startConfigServices(Context context)
   {
      if (!configStarted)
      {
          configStarted = true;
          
          AdService.startService(context);
      }
   }

   public static void startServices(Context context)
   {
   }
}
