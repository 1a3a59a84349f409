/*
 * Applies the skip-button params chosen in showContent and then redraws the container. It runs
 * through skipButton.post, once the button is attached.
 */
package com.solrelix.ads.fullscreen;

import android.widget.RelativeLayout;

final class SkipButtonLayoutTask implements Runnable {
	private FullScreenShow owner;
	private final RelativeLayout.LayoutParams layoutParams;
	
	SkipButtonLayoutTask(FullScreenShow owner, RelativeLayout.LayoutParams params)
	{
		this.owner = owner;
		layoutParams = params;
	}
	
	public final void run()
	{
		owner.skipButton.setLayoutParams(layoutParams);
	    owner.container.invalidate();
	}
}
