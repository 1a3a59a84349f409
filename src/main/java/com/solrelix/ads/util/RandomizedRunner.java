package com.solrelix.ads.util;

import android.os.Handler;
import android.os.Looper;

import com.solrelix.ads.view.AdsView;

import java.util.Random;

/**
 * Runs one of its tasks each time it is asked, drawn with a chance in proportion to its rate;
 * tasks with no rate, or none at all, are never drawn.
 */
public class RandomizedRunner {

	protected final int[] rates;
	protected final Runnable[] tasks;
	private final Random random = new Random();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdsView view;
	private boolean runOnUIThread;

	public RandomizedRunner(int[] rates, Runnable[] tasks) {
		this.rates = rates;
		this.tasks = tasks;
	}

	public void setView(AdsView view) {
		this.view = view;
	}

	public void setRunOnUIThread(boolean runOnUIThread) {
		this.runOnUIThread = runOnUIThread;
	}

	protected boolean isRunnable(int index) {
		// Both arrays must have at least tasks.length entries.
		return rates[index] > 0 && tasks[index] != null;
	}

	/** The index of the next task to run, or -1 when none can run. */
	protected int nextIndex() {
		// E.g. rates {3, 0, 1} with all tasks set: total 4; a draw of 0 to 2 picks task 0, a draw
		// of 3 picks task 2.
		int total = 0;
		for (int i = 0; i < tasks.length; i++) {
			if (isRunnable(i)) {
				total += rates[i];
			}
		}
		if (total == 0) {
			return -1;
		}
		int draw = random.nextInt(total);
		for (int i = 0; i < tasks.length; i++) {
			if (isRunnable(i)) {
				draw -= rates[i];
				if (draw < 0) {
					return i;
				}
			}
		}
		return -1;
	}

	public void runNextTask() {
		int index = nextIndex();
		// Without a view nothing runs, though the index was already drawn; for ToggleRunner, the
		// turn still advances.
		if (index < 0 || view == null) {
			return;
		}
		if (runOnUIThread) {
			// Runs later on the main thread, not before this returns.
			mainHandler.post(tasks[index]);
		} else {
			tasks[index].run();
		}
	}
}
