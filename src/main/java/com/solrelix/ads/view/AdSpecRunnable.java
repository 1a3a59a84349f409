/*
 * Starts an ad request on the AdsView only when its adSpec is set; otherwise it only logs that the
 * spec is missing.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;

final class AdSpecRunnable
          implements Runnable {
	  private AdsView adsView;
	  
	  AdSpecRunnable(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run()
	  {
	    if (this.adsView.adSpec != null) {
	      AdsView.requestAds(this.adsView);
	    } else {
	      LogHelper.i("AdsView", "mAdspec is null");
	    }
	  }
	}
