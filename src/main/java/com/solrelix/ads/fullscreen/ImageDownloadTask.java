/*
 * Downloads one image on a background thread, saves it under the given name and frees the bitmap.
 * When it finishes it removes its name from FullScreenAds.downloadThreads, the map FullScreenShow
 * checks before deleting a file it cannot decode.
 */
package com.solrelix.ads.fullscreen;

import android.graphics.Bitmap;

import com.solrelix.ads.util.FileHelper;
import com.solrelix.ads.util.LogHelper;

final class ImageDownloadTask implements Runnable {
	private final String imageName;
	private final String imageUrl;
	
	ImageDownloadTask(FullScreenAds fullScreenAds, String url, String name)
	{
		imageUrl = url;
		imageName = name;
	}
	
	public final void run()
	{
		try
		{
			// An interrupted sleep is ignored, and the download starts at once.
			Thread.sleep(5000L);
		}
		catch (Exception e)
		{
		}
		LogHelper.e("FullScreenAds", "begin load image time :" + System.currentTimeMillis());
		LogHelper.i("FullScreenAds", "download image url:" + this.imageUrl);
		LogHelper.i("FullScreenAds", "download image name:" + this.imageName);
		Bitmap bitmap = FileHelper.downloadImage(this.imageUrl, true);
		LogHelper.e("FullScreenAds", "is not exist:" + (bitmap == null) );
		if (bitmap != null)
		{
			boolean save = FileHelper.saveFile(bitmap, this.imageName);
			LogHelper.i("FullScreenAds", "image w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
			LogHelper.i("FullScreenAds", "save image :" + this.imageName + " successed:" + save);
			// Only the saved file is kept; the display decodes it again later.
			bitmap.recycle();
			LogHelper.e("FullScreenAds", "is bitmap recycle:" + bitmap.isRecycled());
		}
		LogHelper.e("FullScreenAds", "bitmap download failed:" + (bitmap == null) );
		LogHelper.e("FullScreenAds", "load image " + this.imageName + " end time :" + System.currentTimeMillis());
		// The entry is removed whether or not the download worked.
		FullScreenAds.downloadThreads.remove(this.imageName);
	}
}
