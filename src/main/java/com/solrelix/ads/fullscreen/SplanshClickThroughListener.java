/*
 * Forwards a click to SplanshDialog.handleClickThrough, together with the dialog this listener was
 * built for.
 */
package com.solrelix.ads.fullscreen;

import android.view.View;

final class SplanshClickThroughListener implements View.OnClickListener {
	private SplanshDialog owner;
	
	SplanshClickThroughListener(SplanshDialog owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(View v)
	{
		SplanshDialog.handleClickThrough(owner);
	}
}
