/*
 * A skip click sends message 1, so the ad leaves through the hide animation, and records a
 * Click_Skip event labelled with the app name.
 */
package com.solrelix.ads.fullscreen;

import android.view.View;

import com.solrelix.ads.util.PromotionTrackerHelper;

final class SkipClickListener implements View.OnClickListener {
	private FullScreenShow owner;
	SkipClickListener(FullScreenShow owner)
    {
        this.owner = owner;
    }
	public final void onClick(View v)
	{
		owner.handler.sendEmptyMessage(1);
		PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen, PromotionTrackerHelper.Action.Click_Skip, FullScreenShow.appName, 0);
	}
}
