/*
 * Calls showAd on the AdsView each time the Timer fires, on the Timer's own thread.
 */
package com.solrelix.ads.view;

import java.util.TimerTask;

final class AdsRefreshTask
          extends TimerTask {
	  private AdsView adsView;
	  
	  AdsRefreshTask(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run() {
	    this.adsView.showAd();
	  }
	}
