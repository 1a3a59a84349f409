/*
 * Runs AdsView's UI-side steps on the handler's thread, chosen by message code. 1 applies a
 * MainConfigSpec carried in obj, 2 handles a String response, 3 shows the default ad and 5 handles
 * a failure. Codes 10 to 14 each show one ad network. Background tasks and ad listeners send these
 * codes so that view work happens here.
 */
package com.solrelix.ads.view;

import android.os.Handler;
import android.os.Message;

import com.solrelix.ads.entity.MainConfigSpec;

final class AdsViewHandler
          extends Handler {
	  private AdsView adsView;
	  
	  AdsViewHandler(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void handleMessage(Message msg)
	  {
	    switch (msg.what)
	    {
	    case 1: 
	      // A code-1 message with no config is ignored.
	      if (msg.obj != null)
	      {
	        MainConfigSpec configSpec = (MainConfigSpec)msg.obj;
	        AdsView.applyMainConfig(this.adsView, configSpec);
	      }
	      break;
	    case 2: 
	      // obj must be a String or null, or the cast throws.
	      AdsView.handleResponse(this.adsView, (String) msg.obj);
	      break;
	    case 3: 
	      AdsView.showDefaultAd(this.adsView);
	      break;
	    case 5: 
	      AdsView.handleAdFailure(this.adsView);
	      break;
	    case 10: 
	      AdsView.showGoogleAdSense(this.adsView);
	      break;
	    case 11: 
	      AdsView.showAdMob(this.adsView);
	      break;
	    case 12: 
	      AdsView.showInMobi(this.adsView);
	      break;
	    case 13: 
	      AdsView.showMillennial(this.adsView);
	      break;
	    case 14: 
	      AdsView.showMobFox(this.adsView);
	    }
	    super.handleMessage(msg);
	  }
	}
