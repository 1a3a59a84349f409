/*
 * Sets the given params on SplanshDialog's skip button and redraws its container. It does for that
 * dialog what SkipButtonLayoutTask does for FullScreenShow.
 */
package com.solrelix.ads.fullscreen;

import android.widget.RelativeLayout;

final class SplanshLayoutUpdateTask implements Runnable {
	private final RelativeLayout.LayoutParams layoutParams;
	private SplanshDialog dialog;
	
	SplanshLayoutUpdateTask(SplanshDialog dialog, RelativeLayout.LayoutParams params)
	{
		this.dialog = dialog;
		layoutParams = params;
	}
	
	public final void run()
	{
		dialog.skipButton.setLayoutParams(layoutParams);
	    dialog.container.invalidate();
	}
}
