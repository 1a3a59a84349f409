/*
 * Gives each ad test a backend served from a temporary folder, with a fresh config file and a
 * fresh files folder. The app's preferences are pointed at that backend before the test body runs.
 * Subclasses write configs with serve, put images in place with serveImage and run the ad update
 * with runAdService.
 */
package com.solrelix.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;

import com.solrelix.ads.view.AdService;
import com.valvatec.manage.AppTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.AdBackend;

/** Serves configs from the ad backend stand-in and runs AdService as the platform starts it. */
public abstract class AdTestBase extends AppTestBase {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected final Application app = RuntimeEnvironment.getApplication();
	protected AdBackend backend;
	protected File configFile;
	protected File files;

	@Before
	public void startBackend() throws Exception {
		configFile = temp.newFile("configs.json");
		files = temp.newFolder("files");
		backend = new AdBackend(configFile, files);
		// Uses commit rather than apply, so the address is written before the test body starts any
		// service that reads it.
		PreferencesHelper.getPreferences(app).edit().putString("backend", backend.address()).commit();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** A solid image in the backend's folder. */
	protected void serveImage(String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(new File(files, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	protected void serve(JSONObject configs) throws Exception {
		Files.write(configFile.toPath(), configs.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Starts AdService and waits until its update has run and it stopped itself. */
	protected void runAdService() throws InterruptedException {
		// Creates the service and calls startCommand with flags 0 and start id 1, as the platform
		// would. The wait is needed because the service stops itself only after its update has
		// ended.
		AdService service = Robolectric.buildService(AdService.class).create().startCommand(0, 1).get();
		await(() -> shadowOf(service).isStoppedBySelf());
	}
}
