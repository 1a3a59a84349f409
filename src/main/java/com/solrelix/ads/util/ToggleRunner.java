package com.solrelix.ads.util;

/**
 * Runs its tasks in turn, skipping those with no rate.
 */
public class ToggleRunner extends RandomizedRunner {

	private int last = -1;

	public ToggleRunner(int[] rates, Runnable[] tasks) {
		super(rates, tasks);
	}

	@Override
	protected int nextIndex() {
		for (int step = 1; step <= tasks.length; step++) {
			// last starts at -1, so the first call tries index 0. E.g. rates {1, 0, 1} give 0, 2,
			// 0, 2.
			int index = (last + step) % tasks.length;
			if (isRunnable(index)) {
				last = index;
				return index;
			}
		}
		return -1;
	}
}
