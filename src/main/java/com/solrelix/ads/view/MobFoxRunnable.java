/*
 * Builds the MobFox view once, when adSpec and context exist, with test or live mode taken from
 * adSpec and the AdsView's shared bannerListener attached. It then posts the view for display and
 * runs an AdMessageTask with code 14 so the handler calls showMobFox. Exceptions are logged and
 * send message 3 for the default ad.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;

final class MobFoxRunnable
          implements Runnable {
	  private AdsView adsView;
	  
	  MobFoxRunnable(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run()
	  {
	    try
	    {
	      if ((this.adsView.mobFoxView == null) && (this.adsView.adSpec != null) && (this.adsView.context != null))
	      {
	        String mfi = this.adsView.adSpec.getMFPublishId();
	        boolean isMFTestMode = this.adsView.adSpec.isMFTestMode();
	        
	        LogHelper.i("AdsView", "mf public id :" + this.adsView.adSpec.getMFPublishId());
	        LogHelper.i("AdsView", "mf is test mode :" + isMFTestMode);
	        
	        // Starts as TEST and becomes LIVE only when adSpec reports test mode off.
	        Mode bMode = Mode.TEST;
	        if (!isMFTestMode) {
	          bMode = Mode.LIVE;
	        }
	        this.adsView.mobFoxView = new MobFoxView(this.adsView.context, mfi, bMode, false, true) ;
	        this.adsView.mobFoxView.setTag(13);
	        
	        this.adsView.mobFoxView.setBannerListener(this.adsView.bannerListener);
	      }
	      // Checked again because creation is skipped without adSpec or context; in that case
	      // nothing is shown and no message is sent.
	      if (this.adsView.mobFoxView != null) {
	        this.adsView.postHandler.post(new AdsView.ViewAdRunnable(this.adsView.adsViewReference.get(), this.adsView.mobFoxView));

	        AdMessageTask task = new AdMessageTask(this.adsView);
	        task.execute(14);
	      }
	    }
	    catch (Exception e)
	    {
	      LogHelper.i("AdsView", "init mobfox error...");
	      e.printStackTrace();
	      this.adsView.uiHandler.sendEmptyMessage(3);
	    }
	  }
	}
