/*
 * Checks two runners that pick among four task slots by per-slot rates. The randomized runner
 * draws in proportion to rate, and the toggle runner takes turns. Both must skip a slot whose rate
 * is zero or whose task is null.
 */
package com.solrelix.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrelix.ads.view.AdsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RandomizedRunnerTest {

	private final int[] counts = new int[4];

	/**
	 * Only the first three of four slots get a task, so slot 3 stays null; each task counts its
	 * own runs in counts.
	 */
	private Runnable[] tasks() {
		Runnable[] tasks = new Runnable[4];
		for (int i = 0; i < 3; i++) {
			final int index = i;
			tasks[i] = () -> counts[index]++;
		}
		return tasks;
	}

	private void run(RandomizedRunner runner, int times) {
		AdsView view = new AdsView(RuntimeEnvironment.getApplication());
		runner.setView(view);
		for (int i = 0; i < times; i++) {
			runner.runNextTask();
		}
		view.release();
	}

	@Test
	public void drawsInProportionToRatesAndNeverWithoutRateOrTask() {
		// Slot 2 has a task but rate 0, and slot 3 has rate 5 but no task, so only slots 0 and 1
		// may run, about 1000 and 3000 times.
		run(new RandomizedRunner(new int[] { 1, 3, 0, 5 }, tasks()), 4000);
		assertEquals(0, counts[2]);
		assertEquals(4000, counts[0] + counts[1]);
		assertTrue("ratio " + counts[1] / (double) counts[0], Math.abs(counts[1] / (double) counts[0] - 3) < 0.5);
	}

	@Test
	public void toggleTakesTurnsSkippingThoseWithoutRate() {
		// Only slots 0 and 2 qualify, so six turns split 3 and 3 even though slot 0's rate is 2.
		run(new ToggleRunner(new int[] { 2, 0, 1, 1 }, tasks()), 6);
		assertEquals(3, counts[0]);
		assertEquals(0, counts[1]);
		assertEquals(3, counts[2]);
	}
}
