/*
 * Creates the InMobi ad view once, passing the context both as a Context and cast to Activity. It
 * then runs an AdMessageTask with code 12 so the handler calls showInMobi.
 */
package com.solrelix.ads.view;

import android.app.Activity;

import com.solrelix.ads.util.LogHelper;
import com.inmobi.androidsdk.impl.InMobiAdView;

final class InMobiRunnable
          implements Runnable {
	  private AdsView adsView;
	  
	  InMobiRunnable(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run()
	  {
	    if ((this.adsView.inMobiAdView == null) && (this.adsView.context != null))
	    {
	      InMobiDelegate delegate = new InMobiDelegate(this.adsView);
	      // The context must be an Activity or the cast throws; this runnable has no catch.
	      this.adsView.inMobiAdView = InMobiAdView.requestAdUnitWithDelegate(this.adsView.context, delegate, (Activity)this.adsView.context, 9);
	      
	      LogHelper.i("AdsView", "adrenderer is null:" + (this.adsView.inMobiAdView == null));
	    }
	    // Code 12 is sent even when the view was not built because the context is null.
	    AdMessageTask task = new AdMessageTask(this.adsView);
	    task.execute(12);
	  }
	}
