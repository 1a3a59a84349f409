/*
 * Ties a DownloadService's life to its downloads: when the batch completes the service stops
 * itself, and begin or per-task changes are ignored.
 */
package com.solrelix.ads.downloadhelper;

final class ServiceDownloadListener implements DownloadManager.DownloadListener {
	private DownloadService service;

	ServiceDownloadListener(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void onDownloadBegin() {
	}

	@Override
	public final void onDownloadComplete() {
		this.service.stopSelf();
	}

	@Override
	public final void onDownloadTaskChange(DownloadManager.DownloadTask task) {
	}
}
