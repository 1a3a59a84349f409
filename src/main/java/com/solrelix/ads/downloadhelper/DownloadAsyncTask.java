/*
 * Drains the download manager's pending queue on a background thread, streaming each task's HTTP
 * body to its file and marking the task complete or failed. Running progress goes to the manager's
 * publishUI from the worker thread. Final states go through publishProgress, so onProgressUpdate
 * on the UI thread installs APKs and shows result notifications. onPreExecute and onPostExecute
 * tell the manager's listener that the batch began and ended, and onPostExecute also clears the
 * manager's running task.
 */
package com.solrelix.ads.downloadhelper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

final class DownloadAsyncTask extends AsyncTask<Object, Object, Object> {
	private DownloadManager manager;

	DownloadAsyncTask(DownloadManager manager) {
		this.manager = manager;
	}

	private Void downloadPending() {
		// The queue is checked before each task, so the loop ends once it is empty.
		while (!this.manager.pendingTasks.isEmpty()) {
			DownloadManager.DownloadTask downloadTask = this.manager.getPendingTask();
			downloadTask.setDownloadState(DownloadManager.STATE_DOWNLOADING);
			this.manager.publishUI(downloadTask);
			Log.d(DownloadManager.TAG,
					"Link = " + downloadTask.url + ";saveTo = "
							+ downloadTask.saveTo);

			if ((downloadTask.saveTo != null)
					&& (downloadTask.saveTo.exists()))
				downloadTask.saveTo.delete();

			HttpEntity httpEntity = this.manager.getUrl(downloadTask
					.getDownloadLink());
			// A 100 KB (102400-byte) read buffer, reused for every read of this task.
			byte[] buffer = new byte[102400];
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			if (httpEntity != null)
				try {
					// getContentLength returns -1 when the length is unknown, which the
					// end-of-stream check allows for.
					downloadTask.mTotalBytes = httpEntity.getContentLength();
					inputStream = DownloadManager
							.decodeEntityAsStream(httpEntity);
					// Targets in the manager's APK directory go through Context.openFileOutput,
					// which takes only a file name and writes into the app's files directory. Any
					// other target gets a plain FileOutputStream.
					if (downloadTask.saveTo.getParent().equals(
							this.manager.getAPKDir().getAbsolutePath())) {
						Log.d(DownloadManager.TAG, "read apk from phone storage");
						outputStream = DownloadManager.context
								.openFileOutput(downloadTask.saveTo.getName(),
										Context.MODE_WORLD_READABLE);
					} else {
						Log.d(DownloadManager.TAG, "read apk from sd card");
						outputStream = new FileOutputStream(downloadTask.saveTo);
					}
					long lastBytes = 0L;
					while (true) {
						int readLen = inputStream.read(buffer, 0, buffer.length);
						if (readLen == -1) {
							outputStream.close();
							inputStream.close();
							// A length of -1 (none sent, or a body decoded as it is read) leaves
							// nothing to compare with.
							if (downloadTask.mTotalBytes < 0
									|| downloadTask.mCurBytes == downloadTask.mTotalBytes) {
								downloadTask.setDownloadState(DownloadManager.STATE_COMPLETE);
							} else {
								downloadTask.setDownloadState(DownloadManager.STATE_FAILED);
								downloadTask.getDownloadFile().delete();
							}
							publishProgress(new DownloadManager.DownloadTask[] { downloadTask });
							break;
						}
						outputStream.write(buffer, 0, readLen);
						downloadTask.setDownloadState(DownloadManager.STATE_DOWNLOADING);
						downloadTask.mCurBytes += readLen;
						// Report progress only every ~100 KB or when the download is complete
						if ((downloadTask.mCurBytes - lastBytes <= 102400L)
								&& (downloadTask.mCurBytes != downloadTask.mTotalBytes))
							continue;
						// With full 102400-byte reads, the first report comes at 204800 bytes,
						// because a gap of exactly 102400 does not pass the check above.
						Log.d(DownloadManager.TAG, ("read=" + readLen)
								+ ";Total = " + downloadTask.mTotalBytes
								+ ";Current progress = "
								+ downloadTask.mCurBytes);
						this.manager.publishUI(downloadTask);
						lastBytes = downloadTask.mCurBytes;
					}
				} catch (Exception e) {
					e.printStackTrace();
					try {
						if (outputStream != null)
							outputStream.close();
						if (inputStream != null)
							inputStream.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
					downloadTask.getDownloadFile().delete();
					downloadTask.setDownloadState(DownloadManager.STATE_FAILED);
					publishProgress(new DownloadManager.DownloadTask[] { downloadTask });
				}
			else {
				downloadTask.setDownloadState(DownloadManager.STATE_FAILED);
				downloadTask.getDownloadFile().delete();
				publishProgress(new DownloadManager.DownloadTask[] { downloadTask });
			}
		}
		return null;
	}

	protected final Object doInBackground(Object[] params) {
		return downloadPending();
	}

	/**
	 * Runs on the UI thread after the queue drains. The running task is cleared before
	 * onDownloadComplete, so the listener sees no task running.
	 */
	protected final void onPostExecute(Object result) {
		this.manager.setRunningTask(null);
		if (this.manager.listener != null)
			this.manager.listener.onDownloadComplete();
	}

	protected final void onPreExecute() {
		if (this.manager.listener != null)
			this.manager.listener.onDownloadBegin();
	}

	/**
	 * publishProgress is only called with COMPLETE or FAILED tasks. A complete APK goes to
	 * installApk before its notification is shown.
	 */
	protected final void onProgressUpdate(Object[] values) {
		DownloadManager.DownloadTask downloadTask = ((DownloadManager.DownloadTask[]) values)[0];
		int state = downloadTask.getDownloadState();
		Log.d(DownloadManager.TAG, ("download state=" + downloadTask
				.getDownloadState())
				+ " ;Update Complete Notification");
		if (state == DownloadManager.STATE_COMPLETE) {
			if (downloadTask.isApkFile())
				this.manager.installApk(downloadTask.getDownloadFile());

			this.manager.showResultNotification(downloadTask);
		} else if (state == DownloadManager.STATE_FAILED) {
			this.manager.showResultNotification(downloadTask);
		}
	}
}
