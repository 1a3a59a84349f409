package com.solrelix.ads.downloadhelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app alive while DownloadManager downloads the address it is started with; stops when
 * the queue is drained.
 */
public class DownloadService extends Service {

	public static final String EXTRA_URL = "url";

	public static void start(Context context, String url) {
		context.startService(new Intent(context, DownloadService.class).putExtra(EXTRA_URL, url));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadManager manager = DownloadManager.getInstance(this);
		// Set on every start; the manager keeps a single listener, so the latest one replaces the
		// others.
		manager.setListener(new ServiceDownloadListener(this));
		String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
		// A null intent or an empty address adds nothing and stops the service at once.
		if (url != null && url.length() > 0) {
			manager.addTask(url);
		} else {
			stopSelf();
		}
		// Not restarted when killed. The queue lives only in memory and goes with the process.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
