package com.solrelix.ads.promote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrelix.ads.PreferencesHelper;
import com.solrelix.ads.downloadhelper.DownloadService;
import com.solrelix.ads.util.FileHelper;

/**
 * The promotion dialog: the promoted app's image (saved beforehand by PromoteImageSaveTask), its
 * text, a download button, and "do not show again" kept under "Show".
 */
public class PromoteReminder {

	/**
	 * Static: each show replaces it, so it holds the checkbox of the latest dialog.
	 */
	static CheckBox checkBox;

	public static AlertDialog show(Activity activity, ShowInfo info) {
		SharedPreferences preferences = PreferencesHelper.getPreferences(activity, "promote_service_config");
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		// Without an image address or a cached file, the dialog shows without the image.
		String imagePath = info.imageUrl == null ? null : getImagePath(info.imageUrl);
		Bitmap image = imagePath != null && FileHelper.isFileExist(imagePath) ? FileHelper.fetchImage(imagePath) : null;
		if (image != null) {
			ImageView imageView = new ImageView(activity);
			imageView.setImageBitmap(image);
			content.addView(imageView);
		}
		checkBox = new CheckBox(activity);
		checkBox.setText("Do not show again");
		content.addView(checkBox);
		// Not cancelable, so only the two buttons close it.
		return new AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.message).setView(content)
				.setCancelable(false)
				.setPositiveButton("Download", new PromoteDownloadListener(preferences, info, activity))
				.setNegativeButton("Close", new PromoteConfirmListener(preferences, activity)).show();
	}

	/** The cache name of a promotion image. */
	static String getImagePath(String url) {
		// The prefix keeps promotion images apart from full-screen images of the same name, e.g.
		// ".../a.png" is cached as "promote_a.png".
		return "promote_" + FileHelper.fileName(url);
	}

	/** Downloads and caches the promotion's image; to be called off the main thread. */
	public static void saveImage(String url) {
		// Runs on the calling thread and blocks it until the image is saved or fails.
		new PromoteImageSaveTask(url).run();
	}

	static void startDownload(Context context, String url) {
		DownloadService.start(context, url);
	}
}
