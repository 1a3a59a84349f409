/*
 * Supplies InMobi with request settings and receives its results for one AdsView. Completion posts
 * the InMobi view for display. Failure sends message 5, marks InMobi as failed on the AdsView and
 * posts adMobRefreshRunnable. Keywords and site id come from adSpec and are null without it. Each
 * targeting callback returns a fixed null, 0 or false.
 */
package com.solrelix.ads.view;

import android.location.Location;

import com.solrelix.ads.util.LogHelper;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

final class InMobiDelegate
          implements InMobiAdDelegate {
	  private AdsView adsView;
	  
	  InMobiDelegate(AdsView adsView) {
	    this.adsView = adsView;
	  }
	  
	  public final void adRequestCompleted(InMobiAdView adRenderer)
	  {
	    LogHelper.i("AdsView", "inmobi adRequestCompleted");
	    if (this.adsView.adsViewReference != null) {
	      this.adsView.postHandler.post(new AdsView.ViewAdRunnable(this.adsView.adsViewReference.get(), this.adsView.inMobiAdView));
	    }
	  }
	  
	  public final void adRequestFailed(InMobiAdView adRenderer)
	  {
	    LogHelper.i("AdsView", "inmobi adRequestFailed");
	    // Order on failure: report the failure, record the InMobi failure flag, then post the
	    // refresh runnable.
	    this.adsView.uiHandler.sendEmptyMessage(5);
	    AdsView.setInMobiFailed(this.adsView, true);
	    this.adsView.postHandler.post(this.adsView.adMobRefreshRunnable);
	  }
	  
	  public final String keywords()
	  {
	    // Without a spec no keywords are supplied.
	    return this.adsView.adSpec == null ? null : this.adsView.adSpec.getInMobiKeyword();
	  }
	  
	  /**
	   * This and the other targeting callbacks below ignore adSpec and return constants.
	   */
	  public final int age()
	  {
	    return 0;
	  }
	  
	  public final GenderType gender()
	  {
	    return null;
	  }
	  
	  public final EducationType education()
	  {
	    return null;
	  }
	  
	  public final String searchString()
	  {
	    return null;
	  }
	  
	  public final String siteId()
	  {
	    // Returns null without a spec; the site id is read twice, once for the log line.
	    if (this.adsView.adSpec == null)
	    {
	      LogHelper.i("AdsView", "mAdspec is null");
	      return null;
	    }
	    
	    LogHelper.i("AdsView", "inmobi siteid:" + this.adsView.adSpec.getInMobiSiteId());
	    
	    return this.adsView.adSpec.getInMobiSiteId();
	  }
	  
	  public final int income()
	  {
	    return 0;
	  }
	  
	  public final String interests()
	  {
	    return null;
	  }
	  
	  public final EthnicityType ethnicity()
	  {
	    return null;
	  }
	  
	  public final Date dateOfBirth()
	  {
	    return null;
	  }
	  
	  public final String postalCode()
	  {
	    return null;
	  }
	  
	  public final String areaCode()
	  {
	    return null;
	  }
	  
	  public final Location currentLocation()
	  {
	    return null;
	  }
	  
	  /**
	   * Test mode is fixed off here, unlike MobFoxRunnable, where adSpec chooses it.
	   */
	  public final boolean testMode()
	  {
	    return false;
	  }
	  
	  public final boolean isPublisherProvidingLocation()
	  {
	    return false;
	  }
	  
	  /**
	   * Together with currentLocation returning null and isPublisherProvidingLocation returning
	   * false, no location is supplied.
	   */
	  public final boolean isLocationInquiryAllowed()
	  {
	    return false;
	  }
	}
