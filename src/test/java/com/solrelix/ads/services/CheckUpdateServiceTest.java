/*
 * Exercises the update and promotion offers and the download service behind them. startAndOffer
 * serves a config, starts the main screen and runs the services that screen started. It waits for
 * the second service to stop and opens the activity that was left as the next one started. The
 * download tests run DownloadService on its own, against the backend or a local chunked server.
 * They check the saved bytes, the final notification and, for an update, the install intent.
 */
package com.solrelix.ads.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrelix.ads.AdTestBase;
import com.solrelix.ads.downloadhelper.DownloadService;
import com.solrelix.ads.util.PromoteHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvatec.manage.BlockListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

public class CheckUpdateServiceTest extends AdTestBase {

	private static JSONObject update() throws Exception {
		// Names the app's own package with version_code 2 and a download in the backend's files
		// folder. Tests add force or min_version_code to it.
		return new JSONObject().put("package", "com.torteren.sms.privacy.box").put("version_code", 2)
				.put("title", "Version 2").put("message", "Faster and safer.").put("download_url", "${files}app.apk");
	}

	/** Starts the main screen, runs the services it starts, and opens what they offer. */
	private Activity startAndOffer(JSONObject configs) throws Exception {
		serve(configs);
		Robolectric.buildActivity(BlockListActivity.class).setup();
		idle();
		List<Service> services = runStartedServices();
		// The second started service is the one whose end must be awaited before the offer is
		// read.
		await(() -> shadowOf(services.get(1)).isStoppedBySelf());
		idle();
		Intent offer = shadowOf(app).getNextStartedActivity();
		// Null when nothing was offered, which the remind-no-more test relies on.
		if (offer == null) {
			return null;
		}
		// The offer intent names its activity by class, and that activity is built with the same
		// intent so it sees the offer's extras.
		Class<? extends Activity> type = Class.forName(offer.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, offer).setup().get();
	}

	/** Runs DownloadService on the address until it stops itself. */
	private static void download(String url) throws Exception {
		Service download = Robolectric.buildService(DownloadService.class, new Intent().putExtra(DownloadService.EXTRA_URL, url))
				.create().startCommand(0, 1).get();
		await(() -> shadowOf(download).isStoppedBySelf());
	}

	/** Where a download of that name is saved. */
	private static File saved(String name) {
		// Downloads are saved in the download folder of external storage, under the name taken
		// from the address.
		return new File(new File(Environment.getExternalStorageDirectory(), "download"), name);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void updateIsOfferedAndItsDownloadFinishesWithInstallOffer() throws Exception {
		// 300 KiB from a seeded Random, so the bytes are the same on every run and a partial or
		// reordered save fails the comparison.
		byte[] apk = new byte[300 * 1024];
		new Random(1).nextBytes(apk);
		Files.write(new File(files, "app.apk").toPath(), apk);
		Activity host = startAndOffer(new JSONObject().put("update_config", update()));
		assertEquals("Version 2", shadowOf(dialog()).getTitle().toString());

		press(DialogInterface.BUTTON_POSITIVE);
		// Accepting closes the host screen and leaves DownloadService as the first service to run.
		assertTrue(host.isFinishing());
		Service download = runStartedServices().get(0);
		assertTrue(download instanceof DownloadService);
		await(() -> shadowOf(download).isStoppedBySelf());

		assertArrayEquals(apk, Files.readAllBytes(saved("app.apk").toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent carries the apk MIME type and a content URI for the saved file.
		assertEquals("content://com.torteren.sms.privacy.box.downloads/app.apk", install.getDataString());
		Notification done = notifications().get(0);
		// The finished download's notification reads 100%.
		assertEquals("100%", shadowOf(done).getContentText().toString());
		assertEquals(4, PromoteHandler.getTypeByPackageName("com.torteren.sms.privacy.box"));
	}

	@Test
	public void remindNoMoreIsHonouredNextTime() throws Exception {
		startAndOffer(new JSONObject().put("update_config", update()));
		((CheckBox) shadowOf(dialog()).getView()).setChecked(true);
		press(DialogInterface.BUTTON_NEGATIVE);
		// Serving the same config again no longer starts an offer.
		assertNull(startAndOffer(new JSONObject().put("update_config", update())));
	}

	@Test
	public void forcedUpdateCancelExitsTheApp() throws Exception {
		startAndOffer(new JSONObject().put("update_config", update().put("force", true)));
		press(DialogInterface.BUTTON_NEGATIVE);
		// With force set, cancelling kills the app's process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void expiredVersionOffersOnlyTheUpdateWhateverTheSetting() throws Exception {
		// Show is set to true first, so the test sees the expired case override it.
		app.getSharedPreferences("update_service_config", 0).edit().putBoolean("Show", true).commit();
		// min_version_code equals the offered version_code of 2.
		startAndOffer(new JSONObject().put("update_config", update().put("min_version_code", 2)));
		assertEquals("Update", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Exit", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Updating kills the process, and DownloadService is still started.
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void promotionIsOfferedWithItsImageAndItsDownloadStarts() throws Exception {
		serveImage("promo.png", 0xFFE91E63);
		JSONObject promotion = new JSONObject().put("package", "com.example.game").put("title", "Try Game")
				.put("image_url", "${files}promo.png").put("download_url", "${files}game.apk");
		Activity host = startAndOffer(new JSONObject().put("promotion_config", promotion));
		LinearLayout content = (LinearLayout) shadowOf(dialog()).getView();
		// The promotion image is the first child of the dialog's content.
		assertTrue(content.getChildAt(0) instanceof ImageView);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.isFinishing());
		Intent download = shadowOf(app).getNextStartedService();
		// The ${files} placeholder was expanded to a backend address ending in /files/game.apk.
		assertTrue(download.getStringExtra(DownloadService.EXTRA_URL).endsWith("/files/game.apk"));
	}

	@Test
	public void promotionWithoutItsAddressClosesOnDownload() throws Exception {
		JSONObject promotion = new JSONObject().put("package", "com.example.game").put("title", "Try Game");
		Activity host = startAndOffer(new JSONObject().put("promotion_config", promotion));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.isFinishing());
		// Without a download_url no download service starts, yet the host still closes.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void downloadSentWithoutItsLengthCompletes() throws Exception {
		byte[] apk = new byte[150 * 1024];
		new Random(2).nextBytes(apk);
		// Port 0 lets the system pick a free port, which is read back below to build the address.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A response length of 0 makes the JDK server send the body chunked, with no
			// Content-Length header.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		chunked.start();
		try {
			download("http://127.0.0.1:" + chunked.getAddress().getPort() + "/chunked.apk");
		} finally {
			// Stopped in finally, so a failed download does not leave the server bound.
			chunked.stop(0);
		}
		assertArrayEquals(apk, Files.readAllBytes(saved("chunked.apk").toPath()));
		assertEquals("100%", shadowOf(notifications().get(0)).getContentText().toString());
	}

	@Test
	public void failedDownloadIsRemovedAndNotified() throws Exception {
		// Builds the backend's files path from its API address and adds a name that has no file
		// behind it.
		download(backend.address().replace("/api/", "/files/") + "missing.apk");
		// A failed download leaves no partial file behind, and its notification reads failed.
		assertFalse(saved("missing.apk").exists());
		Notification failed = notifications().get(0);
		assertEquals("failed", shadowOf(failed).getContentText().toString());
	}
}
