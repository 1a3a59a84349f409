package com.solrelix.ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.solrelix.ads.AdTestBase;
import com.solrelix.ads.util.FileHelper;
import com.valvatec.manage.BlockListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FullScreenAdsTest extends AdTestBase {

	private BlockListActivity screen;

	/** The configs are fetched at one start; the next start of the main screen shows the ad. */
	private Dialog startWith(JSONObject full) throws Exception {
		serveImage("full.png", 0xFF3F51B5);
		serve(new JSONObject().put("record_result", true).put("full_config", full.put("content_url", "${files}full.png")));
		runAdService();
		screen = Robolectric.buildActivity(BlockListActivity.class).setup().get();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** The image as an earlier start left it in the cache. */
	private static void cacheImage() {
		FileHelper.saveFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "full.png");
	}

	private boolean tracked(String action) {
		return backend.requests.stream().anyMatch(r -> "Track".equals(r.get("cmd")) && action.equals(r.get("action")));
	}

	@Test
	public void imageIsDownloadedFirstThenShownCountedDownAndGone() throws Exception {
		assertNull(startWith(new JSONObject().put("type", "FULLSCREEN").put("show_time", 1)));
		assertTrue(FullScreenAds.downloadThreads.containsKey("full.png"));
		await(() -> FileHelper.isFileExist("full.png") && !FullScreenAds.downloadThreads.containsKey("full.png"));

		Robolectric.buildActivity(BlockListActivity.class).setup();
		await(() -> ShadowDialog.getLatestDialog() instanceof FullScreenShow);
		FullScreenShow shown = (FullScreenShow) ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		await(() -> !shown.isShowing());
		await(() -> tracked("Display_Successful"));
	}

	@Test
	public void skipHidesTheAdAndIsTracked() throws Exception {
		cacheImage();
		FullScreenShow shown = (FullScreenShow) startWith(new JSONObject().put("type", "BOTTOM").put("show_time", 60));
		assertTrue(shown.isShowing());
		shown.skipButton.performClick();
		await(() -> !shown.isShowing());
		await(() -> tracked("Click_Skip"));
	}

	@Test
	public void clickThroughClosesTheAdAndIsTracked() throws Exception {
		cacheImage();
		FullScreenShow shown = (FullScreenShow) startWith(new JSONObject().put("type", "FULLSCREEN").put("show_time", 60)
				.put("target_url", "market://details?id=com.example.app"));
		shown.container.performClick();
		await(() -> !shown.isShowing());
		await(() -> tracked("Clicked_Failed"));
	}

	@Test
	public void splashCountsDownOnItsSkipButtonAndItsTapOpensTheAddress() throws Exception {
		cacheImage();
		SplanshDialog shown = (SplanshDialog) startWith(new JSONObject().put("type", "SPLANSH").put("show_time", 5)
				.put("target_url", "market://details?id=com.example.app"));
		assertEquals("5", shown.skipButton.getText().toString());
		await(() -> "4".equals(shown.skipButton.getText().toString()));
		shown.imageView.performClick();
		await(() -> !shown.isShowing());
		Intent opened = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.example.app", opened.getDataString());
	}

	@Test
	public void unknownTypeIsDismissedAtOnce() throws Exception {
		cacheImage();
		Dialog shown = startWith(new JSONObject().put("type", "CAROUSEL"));
		assertTrue(shown instanceof FullScreenShow);
		await(() -> !shown.isShowing());
	}
}
