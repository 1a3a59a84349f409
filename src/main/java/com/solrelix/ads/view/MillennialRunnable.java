/*
 * Builds the Millennial banner view once, when adSpec and context exist. It then posts the view
 * for display and runs an AdMessageTask with code 13 so the handler calls showMillennial. Any
 * exception, including a context that is not an Activity, is logged and sends message 3 for the
 * default ad.
 */
package com.solrelix.ads.view;

import android.app.Activity;

import com.solrelix.ads.util.LogHelper;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

final class MillennialRunnable
          implements Runnable {
	  private AdsView adsView;
	  
	  MillennialRunnable(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void run()
	  {
	    try
	    {
	      if ((this.adsView.mmAdView == null) && (this.adsView.adSpec != null) && (this.adsView.context != null))
	      {
	        LogHelper.i("AdsView", "mm apid :" + this.adsView.adSpec.getMmAPId());
	        this.adsView.mmAdView = new MMAdView((Activity)this.adsView.context, this.adsView.adSpec.getMmAPId(),
            "MMBannerAdBottom", -1);
	        this.adsView.mmAdView.setTag(12);
	        this.adsView.mmAdView.setId(1897808289);
	        
	        Hashtable<String, String> ht = AdsView.getMMAdMetaData(this.adsView);
	        this.adsView.mmAdView.setMetaValues(ht);
	        
	        this.adsView.mmAdView.setListener(new MillennialAdListener(this.adsView));
	      }
	      // Checked again because creation is skipped without adSpec or context; in that case
	      // nothing is shown and no message is sent.
	      if (this.adsView.mmAdView != null) {
	        this.adsView.postHandler.post(new AdsView.ViewAdRunnable(this.adsView.adsViewReference.get(), this.adsView.mmAdView));
	        AdMessageTask task = new AdMessageTask(this.adsView);
	        task.execute(13);
	      }
	    }
	    catch (Exception e)
	    {
	      LogHelper.i("AdsView", "init millennialmedia error...");
	      e.printStackTrace();
	      this.adsView.uiHandler.sendEmptyMessage(3);
	    }
	  }
	}
