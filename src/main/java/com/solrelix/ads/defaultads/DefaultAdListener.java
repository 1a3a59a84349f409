/*
 * Logs each ad lifecycle callback for a DefaultAdView. Only the two failure callbacks do more:
 * they post to that view's handler, so the switch happens on the handler's thread.
 */
package com.solrelix.ads.defaultads;

import com.solrelix.ads.util.LogHelper;

class DefaultAdListener {
	final DefaultAdView adView;

	DefaultAdListener(DefaultAdView view) {
		adView = view;
	}
	public void notifyStartLoad() {
		LogHelper.i("DefaultAdView", "OnStartLoadAds..");
	}

	public void notifyLoadSuccess() {
		LogHelper.i("DefaultAdView", "OnLoadAdsSuccessed..");
	}

	public void notifyLoadFailed() {
		LogHelper.i("DefaultAdView", "OnLoadAdsFailed..");
		// Message 11 is handled by calling showTextAd.
		adView.handler.sendEmptyMessage(11);
	}

	public void notifyShowSuccess() {
		LogHelper.i("DefaultAdView", "OnShowAdsSuccessed..");
	}

	public void notifyShowFailed() {
		LogHelper.i("DefaultAdView", "OnShowAdsFailed..");
		adView.handler.sendEmptyMessage(11);
	}

	public void notifyClick() {
		LogHelper.i("DefaultAdView", "OnClickAds..");
	}
}
