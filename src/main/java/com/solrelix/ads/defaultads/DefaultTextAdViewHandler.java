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
			DefaultTextAdView.access$2100(textAdView);
			break;
		case 1:
		default:
			break;
		case 2:
			DefaultTextAdView.access$2200(textAdView);
			break;
		}
	}
}
