/*
 * Handles the container check message. If the container still has a context and an AdsView can be
 * resolved, it places the view and stops the timer. Otherwise it logs and the timer keeps
 * retrying.
 */
package com.solrelix.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrelix.ads.util.LogHelper;

final class ContainerHandler extends Handler {

	private AdsViewContainer container;
	
	ContainerHandler(AdsViewContainer container) {
		this.container = container;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			LogHelper.i("AdsViewContainer", "manager to show ads by container....");
			Context context = container.context;
			// context is null after release, so placement stops once the container is released.
			if(context != null && this.container.initAdsView(context, null)) {
				this.container.updateAdsViewPlacement();
				this.container.stopCheckTimer();
			} else {
				LogHelper.e("AdsViewContainer", "***********************ads view is null...");
			}
			break;
		}
	}
}
