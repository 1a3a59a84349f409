/*
 * Queues download addresses in a process-wide singleton and runs at most one DownloadAsyncTask at
 * a time. addTask enqueues an address and starts a run when none is active, getPendingTask hands
 * out queued entries in order, and setRunningTask(null) ends a run but starts a new one if entries
 * are still queued. Each download's notification uses the address's hash code as its id, so the
 * progress and result notifications replace one another, and both also forward the change to the
 * listener.
 */
package com.solrelix.ads.downloadhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;

/**
 * Downloads files one after another on a DownloadAsyncTask, with a progress notification for
 * each; a finished .apk is offered for install, a failed download is removed.
 */
public class DownloadManager {

	public static final String TAG = "DownloadManager";

	/**
	 * New tasks start as STATE_PENDING; the other states are set through setDownloadState.
	 */
	public static final int STATE_PENDING = 0;
	public static final int STATE_COMPLETE = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_DOWNLOADING = 4;

	/**
	 * Static so that static helpers such as openIntent can reach it; it is set to the application
	 * context on the first getInstance call.
	 */
	static Context context;
	private static DownloadManager sInstance;

	/**
	 * Shared between calling threads and the download worker; guarded by the synchronized methods
	 * addTask, getPendingTask and setRunningTask.
	 */
	final LinkedList<DownloadTask> pendingTasks = new LinkedList<DownloadTask>();
	DownloadListener listener;
	private DownloadAsyncTask runningTask;
	private final HttpClient httpClient = new HttpClient();
	private final NotificationManager notificationManager;

	public interface DownloadListener {
		void onDownloadBegin();

		void onDownloadComplete();

		void onDownloadTaskChange(DownloadTask task);
	}

	public static class DownloadTask {
		final String url;
		final File saveTo;
		long mTotalBytes;
		long mCurBytes;
		private int state = STATE_PENDING;

		DownloadTask(String url, File saveTo) {
			this.url = url;
			this.saveTo = saveTo;
		}

		public String getDownloadLink() {
			return url;
		}

		public File getDownloadFile() {
			return saveTo;
		}

		public boolean isApkFile() {
			return saveTo.getName().toLowerCase().endsWith(".apk");
		}

		public int getDownloadState() {
			return state;
		}

		public void setDownloadState(int state) {
			this.state = state;
		}

		int getProgress() {
			// Percent done, or 0 while the total is unknown (<= 0). Example: 512 of 2048 bytes
			// gives 100*512/2048 = 25. The arithmetic is done in long, so large byte counts do not
			// overflow before the cast.
			return mTotalBytes > 0 ? (int) (100 * mCurBytes / mTotalBytes) : 0;
		}
	}

	private DownloadManager(Context appContext) {
		context = appContext;
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (sInstance == null) {
			// Keeps the application context rather than the caller's, so an activity passed in is
			// not held by the singleton.
			sInstance = new DownloadManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/** Queues the address unless it is queued already, and starts downloading when idle. */
	public synchronized void addTask(String url) {
		// The duplicate check only covers tasks still in the queue, so an address already taken
		// for download can be queued again.
		for (DownloadTask queued : pendingTasks) {
			if (queued.url.equals(url)) {
				return;
			}
		}
		String name = Uri.parse(url).getLastPathSegment();
		DownloadTask task = new DownloadTask(url, new File(getDownloadDir(), name == null ? "download" : name));
		pendingTasks.add(task);
		publishUI(task);
		// Only one worker runs at a time; later additions wait in the queue for it.
		if (runningTask == null) {
			runningTask = new DownloadAsyncTask(this);
			runningTask.execute();
		}
	}

	synchronized DownloadTask getPendingTask() {
		return pendingTasks.poll();
	}

	/** Called when the queue is drained (with null); tasks queued meanwhile start a new run. */
	synchronized void setRunningTask(DownloadAsyncTask task) {
		runningTask = task;
		// Runs under the same lock as addTask, so a task added just as a run ends is never left
		// without a worker.
		if (task == null && !pendingTasks.isEmpty()) {
			runningTask = new DownloadAsyncTask(this);
			runningTask.execute();
		}
	}

	/** The task's progress notification, and the listener told of the change. */
	void publishUI(DownloadTask task) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(task.saveTo.getName())
				.setContentText(task.getProgress() + "%")
				.setProgress(100, task.getProgress(), task.mTotalBytes <= 0)
				.setOngoing(true)
				.build();
		// The hash code of the address is the notification id, so each update replaces the
		// previous notification for that download.
		notificationManager.notify(task.url.hashCode(), notification);
		if (listener != null) {
			listener.onDownloadTaskChange(task);
		}
	}

	/** Replaces the progress with the result: an install (or open) offer, or the failure. */
	void showResultNotification(DownloadTask task) {
		Notification.Builder builder = new Notification.Builder(context).setContentTitle(task.saveTo.getName())
				.setAutoCancel(true);
		if (task.getDownloadState() == STATE_COMPLETE) {
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("100%")
					.setContentIntent(PendingIntent.getActivity(context, task.url.hashCode(), openIntent(task.saveTo),
							PendingIntent.FLAG_IMMUTABLE));
		} else {
			builder.setSmallIcon(android.R.drawable.stat_notify_error).setContentText("failed");
		}
		notificationManager.notify(task.url.hashCode(), builder.build());
		if (listener != null) {
			listener.onDownloadTaskChange(task);
		}
	}

	HttpEntity getUrl(String link) {
		try {
			return httpClient.get(link);
		} catch (IOException e) {
			Log.d(TAG, "download failed: " + link + " " + e);
			// Failures are logged and returned as null, so callers must treat null as a failed
			// download.
			return null;
		}
	}

	static InputStream decodeEntityAsStream(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		// Wraps the stream in GZIPInputStream only when Content-Encoding is gzip, compared
		// case-insensitively.
		if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			return new GZIPInputStream(in);
		}
		return in;
	}

	/** The app's own storage, used when there is no external storage. */
	File getAPKDir() {
		return context.getFilesDir();
	}

	File getDownloadDir() {
		// Uses the "download" folder on external storage when it is mounted, creating the folder
		// if needed; otherwise uses app-private files.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			dir.mkdirs();
			return dir;
		}
		return getAPKDir();
	}

	private static Intent openIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// An .apk goes out as an ApkFileProvider content URI with read permission granted; any
		// other file keeps a plain file URI.
		if (file.getName().toLowerCase().endsWith(".apk")) {
			intent.setDataAndType(ApkFileProvider.getUri(context, file), ApkFileProvider.APK_TYPE);
		} else {
			intent.setData(Uri.fromFile(file));
		}
		return intent;
	}

	/** Offers the finished package to the system installer. */
	void installApk(File file) {
		// Works from the application context only because openIntent sets FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(openIntent(file));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns false when the connectivity service or an active network is missing.
		return info != null && info.isConnected();
	}
}
