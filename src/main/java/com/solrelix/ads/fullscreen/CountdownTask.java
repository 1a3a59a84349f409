/*
 * Counts the display time down on the timer thread. While seconds remain it decrements them and
 * sends message 2 for a layout check; at zero it sends message 1 to hide, then stops the timer.
 */
package com.solrelix.ads.fullscreen;

import com.solrelix.ads.util.LogHelper;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	 private FullScreenShow owner;
	 
	 CountdownTask(FullScreenShow owner)
	 {
	    this.owner = owner;
	 }
	
	public final void run()
	{
		if (owner.remainingSeconds > 0) {
	        LogHelper.i("FullScreenShow", owner.remainingSeconds + "");
	        --owner.remainingSeconds;
	        owner.handler.sendEmptyMessage(2);
	    } else {
	    	owner.handler.sendEmptyMessage(1);
	    	owner.timer.cancel();
	    }
	}
}
