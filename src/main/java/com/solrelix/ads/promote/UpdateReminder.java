package com.solrelix.ads.promote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;

import com.solrelix.ads.downloadhelper.DownloadService;

/**
 * The update dialog. A normal update can be taken or put off, with "do not remind me" kept under
 * "Show"; a forced update is taken or the app exits; an expired version can only be updated, or
 * the app exits.
 */
public class UpdateReminder {

	/**
	 * Static and created anew on each show, even when the dialog type does not use it.
	 */
	static CheckBox checkBox;

	public static AlertDialog show(Activity activity, ShowInfo info) {
		checkBox = new CheckBox(activity);
		checkBox.setText("Do not remind me again");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.message)
				.setCancelable(false);
		// Only a normal update offers the checkbox and "Later"; expired and forced ones give only
		// Update or Exit.
		if (info.updateType == ShowInfo.UPDATE_EXPIRED) {
			builder.setPositiveButton("Update", new UpdateExpiredListener(activity, info))
					.setNegativeButton("Exit", new ProcessKillListener());
		} else if (info.updateType == ShowInfo.UPDATE_FORCED) {
			builder.setPositiveButton("Update", new UpdateExitListener(activity, info))
					.setNegativeButton("Exit", new UpdateCancelListener(activity));
		} else {
			builder.setView(checkBox).setPositiveButton("Update", new UpdateConfirmListener(activity, info))
					.setNegativeButton("Later", new UpdateDismissListener(activity));
		}
		return builder.show();
	}

	static void startDownload(Context context, String url) {
		DownloadService.start(context, url);
	}
}
