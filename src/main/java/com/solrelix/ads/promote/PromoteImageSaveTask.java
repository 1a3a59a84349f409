/*
 * Background job that downloads the image at the given URL, with surrounding spaces trimmed. It
 * writes the image to the local path that PromoteReminder derives from the untrimmed URL.
 */
package com.solrelix.ads.promote;

import com.solrelix.ads.util.FileHelper;

final class PromoteImageSaveTask implements Runnable
{
   private final String url;

   PromoteImageSaveTask(String url)
   {
      this.url = url;
   }

   @Override
   public final void run()
   {
      String localUrl = PromoteReminder.getImagePath(this.url);
      FileHelper.saveFile(FileHelper.downloadImage(this.url.trim(), true), localUrl);
   }
}
