/*
 * A skip click on SplanshDialog sends message 1 to that dialog's handler and tracks a Click_Skip
 * event under SplanshDialog.appName.
 */
package com.solrelix.ads.fullscreen;

import android.view.View;

import com.solrelix.ads.util.PromotionTrackerHelper;

final class SplanshSkipClickListener implements View.OnClickListener {
	private SplanshDialog owner;
	
	SplanshSkipClickListener(SplanshDialog owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(View v)
	{
		owner.handler.sendEmptyMessage(1);
		PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen, PromotionTrackerHelper.Action.Click_Skip, SplanshDialog.appName, 0);
	}
}
