package com.solrelix.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad images: downloaded, and cached by file name in the library's folder on external
 * storage.
 */
public class FileHelper {

	private static final String FOLDER = ".solrelix_ads";
	private static final int TIMEOUT_MS = 15000;

	private static File file(String name) {
		// The folder is on external storage. mkdirs runs on every call and does nothing once the
		// folder exists.
		File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
		dir.mkdirs();
		return new File(dir, name);
	}

	/** The image at the address, or null when it cannot be had; useCaches lets HTTP caches answer. */
	public static Bitmap downloadImage(String url, boolean useCaches) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setUseCaches(useCaches);
			try (InputStream in = connection.getInputStream()) {
				// decodeStream gives null for data that is not an image, so such an answer also
				// yields null.
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			LogHelper.e("FileHelper", "download failed: " + url + " " + e);
			return null;
		}
	}

	/** Caches the image under the name (PNG, or JPEG for a .jpg name); false when it cannot. */
	public static boolean saveFile(Bitmap bitmap, String name) {
		if (bitmap == null || name == null) {
			return false;
		}
		// Every name not ending in .jpg, ".jpeg" included, is saved as PNG. Quality 90 only
		// affects JPEG.
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		try (FileOutputStream out = new FileOutputStream(file(name))) {
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			LogHelper.e("FileHelper", "save failed: " + name + " " + e);
			return false;
		}
	}

	/** The cache name of an image: its address's last segment; null for no address. */
	public static String fileName(String url) {
		// The whole text after the last slash, query included: ".../a.png?v=2" gives "a.png?v=2".
		// An address without a slash is used whole.
		return url == null || url.length() == 0 ? null : url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean isFileExist(String name) {
		return name != null && file(name).exists();
	}

	public static Bitmap fetchImage(String name) {
		// Null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(file(name).getPath());
	}

	public static boolean delImage(String name) {
		return file(name).delete();
	}

	public static Bitmap readBitmapFromAsset(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			LogHelper.e("FileHelper", "no asset " + name);
			return null;
		}
	}
}
