/*
 * MobFox banner listener. A load failure or no ad found sends message 3 so the AdsView handler
 * shows the default ad; success only logs.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.RequestException;

final class MobFoxBannerListener implements BannerListener
	{
	  private AdsView adsView;
	  
	  MobFoxBannerListener(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void bannerLoadSucceeded()
	  {
	    LogHelper.i("AdsView", "bannerLoadSucceeded....");
	  }
	  
	  public final void bannerLoadFailed(RequestException e)
	  {
	    LogHelper.i("AdsView", "bannerLoadFailed....");
	    e.printStackTrace();
	    this.adsView.uiHandler.sendEmptyMessage(3);
	  }
	  
	  public final void noAdFound()
	  {
	    LogHelper.i("AdsView", "noAdFound....");
	    this.adsView.uiHandler.sendEmptyMessage(3);
	  }
	}
