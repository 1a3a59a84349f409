/*
 * Background job for DefaultTextAdView. When adInfo is set, it fetches the icon into iconBitmap
 * and posts message 0 so the handler calls showContent. With no adInfo it posts nothing.
 */
package com.solrelix.ads.defaultads;

import com.solrelix.ads.util.LogHelper;

final class DefaultTextAdIconLoader implements Runnable {
	private DefaultTextAdView textAdView;

	DefaultTextAdIconLoader(DefaultTextAdView view) {
		textAdView = view;
	}

	@Override
	public final void run() {
		if (textAdView.adInfo != null) {
			LogHelper.i("DefaultTextAdView", "begin load icon ...");
			textAdView.iconBitmap = DefaultAdHelper.fetchImage( textAdView.context,
					textAdView.adInfo.getIconUrl(),
					"DIcon.png");
			LogHelper.i("DefaultTextAdView", "end load icon ...");
			textAdView.handler.sendEmptyMessage(0);
		}
	}
}
