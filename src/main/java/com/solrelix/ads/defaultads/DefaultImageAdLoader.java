/*
 * Runs on the thread started by DefaultImageAdView.showAd. It fetches the banner image into the
 * view's bitmap field, then posts message 0 so the view's handler either shows the image or
 * reports failure.
 */
package com.solrelix.ads.defaultads;

import com.solrelix.ads.util.LogHelper;

final class DefaultImageAdLoader implements Runnable {
	private DefaultImageAdView imageAdView;

	DefaultImageAdLoader(DefaultImageAdView imageAdView) {
		this.imageAdView = imageAdView;
	}

	@Override
	public final void run() {
		LogHelper.i("DefaultImageAdView", ("image url:" + imageAdView.imageUrl));
		imageAdView.bitmap = DefaultAdHelper.fetchImage(imageAdView.context,
				imageAdView.imageUrl, "DBanner.jpg");
		imageAdView.handler.sendEmptyMessage(0);
	}
}
