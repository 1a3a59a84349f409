/*
 * Calls AdsView.manageRequestIntervalTimer on each Timer firing, then logs; it runs on the Timer's
 * thread, not the UI thread.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;

import java.util.TimerTask;

final class RequestIntervalTask
          extends TimerTask {
	  private AdsView adsView;
	  
	  RequestIntervalTask(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run() {
	    AdsView.manageRequestIntervalTimer(this.adsView);
	    LogHelper.i("AdsView", "manageRequestIntervalTimer...");
	  }
	}
