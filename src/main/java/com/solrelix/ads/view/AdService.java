package com.solrelix.ads.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

/**
 * Fetches the ad configs from the backend with ConfigUpdater, off the main thread, and stops
 * when done.
 */
public class AdService extends Service {

	public static final String TAG = "AdService";

	/** Set from the start request until the update has run, for CheckUpdateService to wait on. */
	private static volatile boolean sUpdating;

	/** A config text that is stored already and need not be written again. */
	String cachedConfig;

	public static void startService(Context context) {
		// Set before starting, so a CheckUpdateService tick right after already waits.
		sUpdating = true;
		context.startService(new Intent(context, AdService.class));
	}

	public static boolean isUpdating() {
		return sUpdating;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final ConfigUpdater updater = new ConfigUpdater(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					updater.run();
				} finally {
					// In finally, so a failed update still ends CheckUpdateService's wait.
					sUpdating = false;
				}
			}
		}, TAG).start();
		return START_NOT_STICKY;
	}

	/** The named string of the backend's answer, or the fallback when it is missing or null. */
	String getConfig(JSONObject answer, String name, String fallback) {
		// optString would turn a JSON null into the text "null", hence the isNull check.
		return answer.isNull(name) ? fallback : answer.optString(name, fallback);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
