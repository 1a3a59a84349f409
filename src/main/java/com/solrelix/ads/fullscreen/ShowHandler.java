/*
 * Carries out the dialog's timed and skip events on the handler's thread. Message 1 ends the
 * display, through the hide animation when one exists. Message 2 arrives with each countdown tick
 * and re-places the skip button when the screen orientation has changed. Other message codes are
 * ignored.
 */
package com.solrelix.ads.fullscreen;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.solrelix.ads.util.LogHelper;

final class ShowHandler extends Handler {
	private FullScreenShow owner;
	ShowHandler(FullScreenShow owner)
	{
	    this.owner = owner;
	}
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// The last countdown tick and skip clicks send this. With no container nothing happens;
		// with an animation, DismissAnimationListener does the dismissing.
		case 1:
			if (owner.container != null)
	        {
		        if (owner.hideAnimation != null) {
		        	owner.container.startAnimation(owner.hideAnimation);
		        } else
		        	owner.dismiss();
		    }
		    break;
		case 2:
			// Missing views or info end the dialog at the first tick.
			if(owner.skipButton == null || owner.info == null || owner.container == null)
			{
				owner.dismiss();
				return;
			}
			
			int orientation = owner.context.getResources().getConfiguration().orientation;
            // Storing the new value means each rotation is handled once, not on every tick.
            if(orientation != owner.orientation)
            {
		        LogHelper.i("FullScreenShow", "refresh layout..");
		        LogHelper.i("FullScreenShow", "type:" + owner.info.type);
		        owner.orientation = orientation;
		        // The params are changed in place, using the same sizes and margins onCreate picks
		        // for each orientation; FULLSCREEN keeps its params.
		        RelativeLayout.LayoutParams reParams = (RelativeLayout.LayoutParams) owner.skipButton.getLayoutParams();
		            
		        switch (orientation)
		        {
		        case Configuration.ORIENTATION_LANDSCAPE:
		        	LogHelper.i("FullScreenShow", "change to land...");
		            if (owner.info.type == AdsType.BOTTOM)
		            {
		                reParams.rightMargin = 20;
		                reParams.topMargin = 12;
		            }else if (owner.info.type == AdsType.SPLANSH) {
		                reParams.width = 20;
		                reParams.height = 20;
		                reParams.rightMargin = 55;
		                reParams.topMargin = 25;
		                
		            }
		            break;
		        case Configuration.ORIENTATION_PORTRAIT:
		        	LogHelper.i("FullScreenShow", "change to port...");
		        	if (owner.info.type == AdsType.BOTTOM)
	                	{
	                		reParams.rightMargin = 20;
	                		reParams.topMargin = 12;
	                	}else if (owner.info.type == AdsType.SPLANSH) {
	                		reParams.width = 25;
	                		reParams.height = 25;
	                		reParams.rightMargin = 35;
	                		reParams.topMargin = 35;
	                	}
		        	break;
		        default:
		            break;
		        }
		        
		        // Setting the params again requests a new layout, so the edited values take
		        // effect.
		        owner.skipButton.setLayoutParams(reParams);
		        owner.skipButton.invalidate();
		        owner.container.invalidate();
		        LogHelper.i("FullScreenShow", "getRight: " + owner.skipButton.getRight());
		        LogHelper.i("FullScreenShow", "getTop: " + owner.skipButton.getTop());
		        LogHelper.i("FullScreenShow", "getwidth: " + owner.skipButton.getWidth());
		        LogHelper.i("FullScreenShow", "getHeight: " + owner.skipButton.getHeight());
		    }
		    break;
		}
	}
}
