package com.solrelix.ads.defaultads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solrelix.ads.util.FileHelper;

/**
 * The default ad's images: the copy AdService cached under the address's file name, else a fresh
 * download kept under the given name, else the last copy kept under it.
 */
final class DefaultAdHelper {

	static Bitmap fetchImage(Context context, String url, String fileName) {
		// Gives null without an address. It also gives null when the cache, the download and the
		// kept copy all fail.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String cachedName = FileHelper.fileName(url);
		if (FileHelper.isFileExist(cachedName)) {
			return FileHelper.fetchImage(cachedName);
		}
		Bitmap bitmap = FileHelper.downloadImage(url, true);
		if (bitmap != null) {
			// The fresh image is kept under fileName so that a later failed download can still
			// show it.
			FileHelper.saveFile(bitmap, fileName);
		} else if (FileHelper.isFileExist(fileName)) {
			bitmap = FileHelper.fetchImage(fileName);
		}
		return bitmap;
	}
}
