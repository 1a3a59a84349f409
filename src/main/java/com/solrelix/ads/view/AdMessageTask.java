/*
 * Forwards an integer code from a background AsyncTask thread to the owning AdsView's uiHandler,
 * where the network-specific display step runs; codes 10 to 14 are forwarded and any other code is
 * dropped.
 */
package com.solrelix.ads.view;

import android.os.AsyncTask;

final class AdMessageTask
          extends AsyncTask<Integer, Void, Object> {
	  private AdsView adsView;
	  
	  AdMessageTask(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  protected final Object doInBackground(Integer... params)
	  {
	    // Only the first parameter is read, so execute must be called with at least one value or
	    // indexing throws.
	    switch (params[0])
	    {
	    case 10: 
	      this.adsView.uiHandler.sendEmptyMessage(10);
	      break;
	    case 11: 
	      this.adsView.uiHandler.sendEmptyMessage(11);
	      break;
	    case 12: 
	      this.adsView.uiHandler.sendEmptyMessage(12);
	      break;
	    case 13: 
	      this.adsView.uiHandler.sendEmptyMessage(13);
	      break;
	    case 14: 
	      this.adsView.uiHandler.sendEmptyMessage(14);
	    }
	    return null;
	  }
	}
