/*
 * Routes DefaultTextAdView messages on its looper: 0 calls showContent, 2 calls notifyFailed, and
 * 1 or any other code does nothing.
 */
package com.solrelix.ads.defaultads;

import android.os.Handler;
import android.os.Message;

final class DefaultTextAdViewHandler extends Handler {
	private DefaultTextAdView textAdView;

	DefaultTextAdViewHandler(DefaultTextAdView view) {
		textAdView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			textAdView.showContent();
			break;
		case 1:
		default:
			break;
		case 2:
			textAdView.notifyFailed();
			break;
		}
	}
}
