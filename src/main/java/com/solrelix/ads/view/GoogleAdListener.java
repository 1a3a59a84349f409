/*
 * Google ads listener for an AdsView. A failed ad sends failure message 5, then either posts the
 * fallback runnable or asks for the default ad with message 3, depending on fallbackOnError. A
 * received ad is posted for display through ViewAdRunnable. The other callbacks only log.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

final class GoogleAdListener
          implements AdListener
	{
	  private AdsView adsView;
	  
	  GoogleAdListener(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void onDismissScreen(Ad ad)
	  {
	    LogHelper.d("AdsView", " google.ads onDismissScreen  ...");
	  }
	  
	  public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
	  {
	    LogHelper.d("AdsView", "google.ads onFailedToReceiveAd  ...");
	    // The failure message is sent before the fallback choice, so both happen on each failure.
	    this.adsView.uiHandler.sendEmptyMessage(5);
	    if (this.adsView.fallbackOnError)
	    {
	      this.adsView.postHandler.post(this.adsView.mmAdRunnable);
	    }
	    else
	    {
	      this.adsView.uiHandler.sendEmptyMessage(3);
	    }
	  }
	  
	  public final void onLeaveApplication(Ad ad)
	  {
	    LogHelper.d("AdsView", "google.ads onLeaveApplication  ...");
	  }
	  
	  public final void onPresentScreen(Ad ad)
	  {
	    LogHelper.d("AdsView", "google.ads onPresentScreen  ...");
	  }
	  
	  public final void onReceiveAd(Ad ad)
	  {
	    LogHelper.d("AdsView", "google.ads onReceiveAd  ...");
	    // Nothing is posted for display unless adMobView has been created.
	    if (this.adsView.adMobView != null) {
	      this.adsView.postHandler.post(new AdsView.ViewAdRunnable(this.adsView.adsViewReference.get(), this.adsView.adMobView));
	    }
	  }
	}
