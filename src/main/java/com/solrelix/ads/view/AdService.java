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

	/** A config text that is stored already and need not be written again. */
	String cachedConfig;

	public static void startService(Context context) {
		context.startService(new Intent(context, AdService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new ConfigUpdater(this), TAG).start();
		return START_NOT_STICKY;
	}

	/** The named string of the backend's answer, or the fallback when it is missing or null. */
	String getConfig(JSONObject answer, String name, String fallback) {
		return answer.isNull(name) ? fallback : answer.optString(name, fallback);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
