package com.solrelix.ads.fullscreen;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.solrelix.ads.downloadhelper.DownloadManager;
import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.PromotionTrackerHelper;

/**
 * Opens the ad's target address once url and network are checked, records whether that worked,
 * and always dismisses when the checks pass.
 */
final class ClickThroughListener implements View.OnClickListener {
	private FullScreenShow owner;
	ClickThroughListener(FullScreenShow owner)
    {
        this.owner = owner;
    }
	public final void onClick(View v)
	{
	    if (owner.info == null)
	    {
	    	return;
	    }
	    // Throws if targetUrl is null; only trailing and leading spaces are allowed.
	    String url = owner.info.targetUrl.trim();
	    if (TextUtils.isEmpty(url))
	    {
	    	return;
	    }
	    
	    if (!DownloadManager.isNetworkAvailable(owner.context))
	    {
	    	return;
	    }
	    
	    Uri target = Uri.parse(url);
	    if (target == null) {
	    	return;
	    }
	    try
	    {
	    	owner.context.startActivity(new Intent(Intent.ACTION_VIEW, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	    	PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen, PromotionTrackerHelper.Action.Clicked, FullScreenShow.appName, 1);
	    }catch(Exception e)
	    {
	    	PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen, PromotionTrackerHelper.Action.Clicked_Failed, FullScreenShow.appName, 1);
	    	LogHelper.e("FullScreenShow", "error :" + e.toString());
	    }finally
	    {
	    	// Runs whether opening succeeds or fails, so a valid click always closes the dialog.
	    	owner.dismiss();
	    }
	}
}
