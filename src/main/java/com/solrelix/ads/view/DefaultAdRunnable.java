/*
 * Logs and sends message 3 so the AdsView handler shows the default ad.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;

final class DefaultAdRunnable
          implements Runnable {
	  private AdsView adsView;
	  
	  DefaultAdRunnable(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run()
	  {
	    LogHelper.i("AdsView", "Show Default Ad");
	    this.adsView.uiHandler.sendEmptyMessage(3);
	  }
	}
