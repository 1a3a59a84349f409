package com.solrelix.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.solrelix.ads.view.AdService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdBackend;

/** Serves configs from the ad backend stand-in and runs AdService as the platform starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected final Application app = RuntimeEnvironment.getApplication();
	protected AdBackend backend;
	protected File configFile;
	protected File files;

	@Before
	public void startBackend() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		configFile = temp.newFile("configs.json");
		files = temp.newFolder("files");
		backend = new AdBackend(configFile, files);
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
	protected void runAdService() {
		AdService service = Robolectric.buildService(AdService.class).create().startCommand(0, 1).get();
		await(() -> shadowOf(service).isStoppedBySelf());
	}

	/** Runs the services the app started, as the platform would; returns them in order. */
	protected List<Service> runStartedServices() throws Exception {
		List<Service> services = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get());
		}
		return services;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
