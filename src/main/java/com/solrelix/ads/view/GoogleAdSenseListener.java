/*
 * Passes the Google ad view's callbacks to an AdsView: every callback is logged, and only a fetch
 * failure has an effect, sending an empty message with code 3 to the view's uiHandler.
 */
package com.solrelix.ads.view;

import com.solrelix.ads.util.LogHelper;
import com.google.ads.AdViewListener;

final class GoogleAdSenseListener implements AdViewListener
{
	private AdsView adsView;	

	GoogleAdSenseListener(AdsView adsView)
	{
		this.adsView = adsView;		
	}
	
	@Override
	public final void onAdFetchFailure()
	{
		LogHelper.i("AdsView", "google onAdFetchFailure");
		adsView.uiHandler.sendEmptyMessage(3);		
	}

	@Override
	public final void onClickAd()
	{
		LogHelper.i("AdsView", "gooogle onClickAd");		
	}

	@Override
	public final void onFinishFetchAd()
	{
		LogHelper.e("AdsView", " gooogle onFinishFetchAd");		
	}

	@Override
	public final void onStartFetchAd()
	{
		LogHelper.i("AdsView", "gooogle onStartFetchAd");		
	}
}
