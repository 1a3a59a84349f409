/*
 * Handles a DefaultAdView's messages on the handler's looper: 11 shows the text ad, 12 hides the
 * ad, and any other code is ignored.
 */
package com.solrelix.ads.defaultads;

import android.os.Handler;
import android.os.Message;

final class DefaultAdViewHandler extends Handler {
	private DefaultAdView adView;

	DefaultAdViewHandler(DefaultAdView view) {
		adView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			adView.showTextAd();
			break;
		case 12:
			adView.hideAd();
			break;
		}
	}
}
