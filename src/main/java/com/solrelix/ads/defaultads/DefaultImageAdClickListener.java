/*
 * Handles a tap on the image ad. It notifies the listener and opens the click URL with a browsable
 * VIEW intent, then takes a package name from market links. If that package is not installed,
 * PromoteHandler records it; any exception along the way is caught and logged, such as no activity
 * for the URI.
 */
package com.solrelix.ads.defaultads;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.PromoteHandler;

final class DefaultImageAdClickListener implements View.OnClickListener {
	private DefaultImageAdView imageAdView;

	DefaultImageAdClickListener(DefaultImageAdView imageAdView) {
		this.imageAdView = imageAdView;
	}

	@Override
	public final void onClick(View view) {
		if (imageAdView.listener != null) {
			imageAdView.listener.notifyClick();
		} else {
			LogHelper.i("DefaultImageAdView", "listener is null");
		}

		// Catching here keeps a failed launch or lookup from escaping the click callback.
		try {
			if (!TextUtils.isEmpty(imageAdView.clickUrl)) {
				Uri uri = Uri.parse(imageAdView.clickUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				imageAdView.context.startActivity(intent);
				String clickUrl = imageAdView.clickUrl;
				String packageName;
				if (!TextUtils.isEmpty(clickUrl)) {
					String[] parts;
					if (clickUrl.contains("market://search?q=")) {
						parts = clickUrl.split(":");
					} else if (clickUrl.contains("market://details?id=")) {
						parts = clickUrl.split("=");
					} else {
						parts = null;
					}
					if (parts != null && parts.length > 0) {
						packageName = parts[parts.length - 1];
					} else {
						packageName = null;
					}
				} else {
					packageName = null;
				}

				// Not installed yet: record the package with a time five minutes from now
				if (!imageAdView.isPackageInstalled(packageName)) {
					PromoteHandler.updateItem(imageAdView.context, packageName, 0,
							System.currentTimeMillis() + 5 * 60L * 1000L);
				}
			}
		} catch (Exception e) {
			LogHelper.i("DefaultImageAdView", "click exception "
					+ e.getMessage());
		}
	}
}
