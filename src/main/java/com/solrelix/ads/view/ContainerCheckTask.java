/*
 * Posts message 1 to the container's handler, moving each check from the Timer thread to the
 * handler's thread.
 */
package com.solrelix.ads.view;

import java.util.TimerTask;

final class ContainerCheckTask extends TimerTask {
	
	private AdsViewContainer container;
	
	ContainerCheckTask(AdsViewContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container.handler.sendEmptyMessage(1);
	}

}
