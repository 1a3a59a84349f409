/*
 * Static logging entry points called across the package with a tag and message, or with a message
 * alone.
 */
package com.solrelix.ads.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Logging facade. Every method body is empty, so calls never produce output.
 */
public class LogHelper
{
   private static boolean enabled = false;
   private static List<String> tags = new ArrayList<>();

   /**
    * Fills the tag list once when the class loads, with five names in insertion order.
    */
   static
   {
      tags.add("FullScreenAds");
      tags.add("FullScreenShow");
      tags.add("ServicesHelper");
      tags.add("SplanshDialog");
      tags.add("LinkTargetManager");
   }

   public static void d(String msg)
   {
   }

   public static void d(String tag, String msg)
   {
   }

   public static void e(String msg)
   {
   }

   public static void e(String tag, String msg)
   {
   }

   public static void i(String msg)
   {
   }

   public static void i(String tag, String msg)
   {
   }

   public static void v(String tag, String msg)
   {
   }

   public static void w(String msg)
   {
   }

   public static void w(String tag, String msg)
   {
   }
}
