/*
 * Ends the dialog once the hide animation finishes. It hides the root layout and dismisses; start
 * and repeat are ignored. Being attached to hideAnimation, it is the normal end for both the
 * countdown and a skip.
 */
package com.solrelix.ads.fullscreen;

import android.view.View;
import android.view.animation.Animation;

import com.solrelix.ads.util.LogHelper;

final class DismissAnimationListener implements Animation.AnimationListener {
	private FullScreenShow owner;
	DismissAnimationListener(FullScreenShow owner)
    {
        this.owner = owner;
    }

	public final void onAnimationEnd(Animation animation)
	{
		LogHelper.i("FullScreenShow", "skip...");
	    LogHelper.i("FullScreenShow", "out animation finish...");
	    owner.rootLayout.setVisibility(View.GONE);
	    owner.dismiss();
	}
	  
	public final void onAnimationRepeat(Animation animation) {
	}
	  
	public final void onAnimationStart(Animation animation) {
	}
}
