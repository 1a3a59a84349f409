/*
 * When adSenseSpec is set, builds a GoogleAdView with a listener on first use. It then runs an
 * AdMessageTask with code 10, which makes the AdsView handler call showGoogleAdSense. Without a
 * spec it only logs.
 */
package com.solrelix.ads.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.solrelix.ads.util.LogHelper;
import com.google.ads.GoogleAdView;

final class GoogleAdSenseRunnable
          implements Runnable {
	  private AdsView adsView;
	  
	  GoogleAdSenseRunnable(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run()
	  {
	    if (this.adsView.adSenseSpec != null)
	    {
	      // Built once; later runs reuse the existing view and only resend code 10.
	      if ((this.adsView.googleAdView == null) && (this.adsView.context != null))
	      {
	        this.adsView.googleAdView = new GoogleAdView(this.adsView.context);
	        GoogleAdSenseListener googleAdsViewListener = new GoogleAdSenseListener(this.adsView);
	        this.adsView.googleAdView.setAdViewListener(googleAdsViewListener);
	        // Each existing child fills and centers.
	        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
	            FrameLayout.LayoutParams.MATCH_PARENT);
	        param.gravity = Gravity.CENTER;
	        // Only the children present right after construction are adjusted, and all of them
	        // share one LayoutParams object.
	        for (int i = 0; i < this.adsView.googleAdView.getChildCount(); i++) {
	          View child = this.adsView.googleAdView.getChildAt(i);
	          child.setLayoutParams(param);
	        }
	      }
	      
	      AdMessageTask task = new AdMessageTask(this.adsView);
	      task.execute(10);
	    }
	    else
	    {
	      LogHelper.i("AdsView", "mGoogleAdSenseSpec is null");
	    }
	  }
	}
