/*
 * Runs a DefaultImageAdView's image loader directly for an image that does not load, idles the
 * main looper and checks that the view gained no children.
 */
package com.solrelix.ads.defaultads;

import static org.junit.Assert.assertEquals;

import com.valvatec.manage.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DefaultImageAdViewTest extends AppTestBase {

	@Test
	public void imageThatDoesNotLoadLeavesAViewWithoutListenerEmpty() {
		DefaultImageAdView view = new DefaultImageAdView(RuntimeEnvironment.getApplication(), null, "");
		view.imageLoader.run();
		idle();
		assertEquals(0, view.getChildCount());
	}
}
