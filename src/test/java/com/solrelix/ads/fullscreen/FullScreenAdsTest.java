/*
 * Checks the full-screen ad dialogs end to end on the main screen. AdService fetches the configs
 * from the backend, and a later start of BlockListActivity shows the dialog from the cached image.
 * The backend's recorded Track requests show which events were reported. Each ad type is checked
 * for its layout, its countdown, its skip button and its click-through.
 */
package com.solrelix.ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrelix.ads.AdTestBase;
import com.solrelix.ads.util.FileHelper;
import com.solrelix.ads.util.PromotionTrackerHelper;
import com.valvatec.manage.BlockListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class FullScreenAdsTest extends AdTestBase {

	private BlockListActivity screen;

	/** The configs are fetched at one start; the next start of the main screen shows the ad. */
	private Dialog startWith(JSONObject full) throws Exception {
		serveImage("full.png", 0xFF3F51B5);
		// The content address points into the backend's files folder, and record_result is set in
		// every config these tests serve.
		serve(new JSONObject().put("record_result", true).put("full_config", full.put("content_url", "${files}full.png")));
		runAdService();
		// The screen is kept so that tests can read its resources and the activities its
		// application started.
		screen = Robolectric.buildActivity(BlockListActivity.class).setup().get();
		idle();
		// Null when that start showed no dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** The image as an earlier start left it in the cache. */
	private static void cacheImage() {
		// A 4 by 4 image saved under the content name, so the first start finds it cached and
		// shows the ad at once.
		FileHelper.saveFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "full.png");
	}

	private boolean tracked(String action) {
		// True once the backend has received a Track request with that action.
		return backend.requests.stream().anyMatch(r -> "Track".equals(r.get("cmd")) && action.equals(r.get("action")));
	}

	@Test
	public void imageIsDownloadedFirstThenShownCountedDownAndGone() throws Exception {
		// With nothing cached, the first start shows no dialog and only starts the image download,
		// which is keyed by file name.
		assertNull(startWith(new JSONObject().put("type", "FULLSCREEN").put("show_time", 1)));
		assertTrue(FullScreenAds.downloadThreads.containsKey("full.png"));
		await(() -> FileHelper.isFileExist("full.png") && !FullScreenAds.downloadThreads.containsKey("full.png"));

		// The second start finds the image and shows it. With show_time 1 the dialog closes
		// itself, and its display is reported.
		Robolectric.buildActivity(BlockListActivity.class).setup();
		await(() -> ShadowDialog.getLatestDialog() instanceof FullScreenShow);
		FullScreenShow shown = (FullScreenShow) ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		await(() -> !shown.isShowing());
		await(() -> tracked("Display_Successful"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bottomAdSpansTheScreenAndItsSkipHidesItAndIsTracked() throws Exception {
		cacheImage();
		FullScreenShow shown = (FullScreenShow) startWith(new JSONObject().put("type", "BOTTOM").put("show_time", 60)
				.put("button_location", 3));
		assertTrue(shown.isShowing());
		idle();
		int screenWidth = screen.getResources().getDisplayMetrics().widthPixels;
		// At xhdpi the container is a square as wide as the screen.
		assertEquals(screenWidth, shown.container.getLayoutParams().width);
		assertEquals(screenWidth, shown.container.getLayoutParams().height);
		int[] rules = ((RelativeLayout.LayoutParams) shown.skipButton.getLayoutParams()).getRules();
		// button_location 3 places the skip button at the bottom left.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		shown.skipButton.performClick();
		await(() -> !shown.isShowing());
		await(() -> tracked("Click_Skip"));
	}

	@Test
	public void clickThroughOpensTheAddressClosesTheAdAndIsTracked() throws Exception {
		cacheImage();
		FullScreenShow shown = (FullScreenShow) startWith(new JSONObject().put("type", "FULLSCREEN").put("show_time", 60)
				.put("target_url", "market://details?id=com.example.app").put("can_skip", false));
		// can_skip false hides the skip button, so a tap on the image is the only way out in this
		// test.
		assertEquals(View.GONE, shown.skipButton.getVisibility());
		shown.container.performClick();
		await(() -> !shown.isShowing());
		// The tap started an activity for the target address and closed the dialog.
		assertEquals("market://details?id=com.example.app", shadowOf(screen.getApplication()).getNextStartedActivity().getDataString());
		await(() -> tracked("Clicked"));
	}

	@Test
	public void splashCountsDownOnItsSkipButtonAndItsTapOpensTheAddress() throws Exception {
		cacheImage();
		SplanshDialog shown = (SplanshDialog) startWith(new JSONObject().put("type", "SPLANSH").put("show_time", 5)
				.put("target_url", "market://details?id=com.example.app"));
		// The countdown starts at show_time, is written on the skip button and then drops by one.
		assertEquals("5", shown.skipButton.getText().toString());
		await(() -> "4".equals(shown.skipButton.getText().toString()));
		shown.imageView.performClick();
		await(() -> !shown.isShowing());
		Intent opened = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.example.app", opened.getDataString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageThatDoesNotDecodeClosesTheAdAndItsDisplayIsNotTracked() throws Exception {
		// Native graphics mode makes a real decode of these three bytes fail.
		File cache = new File(Environment.getExternalStorageDirectory(), ".solrelix_ads");
		cache.mkdirs();
		Files.write(new File(cache, "full.png").toPath(), new byte[] { 1, 2, 3 });
		Dialog shown = startWith(new JSONObject().put("type", "FULLSCREEN").put("show_time", 60));
		await(() -> !shown.isShowing());

		// The next events sent hold no display of it.
		PromotionTrackerHelper.getInstance(app);
		// A later event is sent and awaited, so the check that no display was reported happens
		// after a dispatch has reached the backend, not before.
		PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen, PromotionTrackerHelper.Action.Click_Skip, null, 0);
		PromotionTrackerHelper.dispatch();
		await(() -> tracked("Click_Skip"));
		assertFalse(tracked("Display_Successful"));
	}

	@Test
	public void dialogWithoutItsInfoClosesAndIgnoresATick() throws Exception {
		screen = Robolectric.buildActivity(BlockListActivity.class).setup().get();
		// Built without its info. Once shown and sent a tick, it must still close.
		FullScreenShow shown = new FullScreenShow(screen, null);
		shown.show();
		shown.handler.sendEmptyMessage(2);
		await(() -> !shown.isShowing());
	}

	@Test
	public void unknownTypeIsDismissedAtOnce() throws Exception {
		cacheImage();
		// An unknown type still yields a FullScreenShow, which then closes itself.
		Dialog shown = startWith(new JSONObject().put("type", "CAROUSEL"));
		assertTrue(shown instanceof FullScreenShow);
		await(() -> !shown.isShowing());
	}
}
