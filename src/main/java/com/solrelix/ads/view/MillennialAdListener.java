/*
 * Millennial Media listener. Only a failed ad acts, sending message 3 so the AdsView handler shows
 * the default ad. Success, click, overlay and caching events only log.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;
import com.millennialmedia.android.MMAdView;

final class MillennialAdListener
          implements MMAdView.MMAdListener {
	  private AdsView adsView;
	  
	  MillennialAdListener(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void MMAdReturned(MMAdView adView)
	  {
	    LogHelper.i("AdsView", "Millennial Ad View Success");
	  }
	  
	  public final void MMAdFailed(MMAdView adView)
	  {
	    LogHelper.i("AdsView", "Millennial Ad View Failed");
	    // Unlike the Google and InMobi failure paths, no failure message 5 is sent and no other
	    // network is tried.
	    this.adsView.uiHandler.sendEmptyMessage(3);
	  }
	  
	  public final void MMAdClickedToOverlay(MMAdView adView)
	  {
	    LogHelper.i("AdsView", "Millennial Ad Clicked to overlay");
	  }
	  
	  public final void MMAdOverlayLaunched(MMAdView adView)
	  {
	    LogHelper.i("AdsView", "Millennial Ad Overlay Launched");
	  }
	  
	  public final void MMAdRequestIsCaching(MMAdView adView)
	  {
	    LogHelper.i("AdsView", "Millennial Ad caching request");
	  }
	  
	  public final void MMAdClickedToNewBrowser(MMAdView adView)
	  {
	    LogHelper.i("AdsView", "Millennial Ad clicked, new browser launched");
	  }
	}
