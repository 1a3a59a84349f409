package com.solrelix.ads.fullscreen;

import android.content.Context;

import com.solrelix.ads.util.FileHelper;
import com.solrelix.ads.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows the full-screen ad of the decrypted full_config once its image is cached: a SPLANSH ad in
 * a SplanshDialog, the others in a FullScreenShow. Images not cached yet are downloaded for a
 * later start, each on its own thread, kept in downloadThreads by file name while it runs.
 */
public class FullScreenAds {

	/**
	 * Shared by every instance and keyed by cache file name, so ads that share an image start only
	 * one download for it.
	 */
	static final Map<String, Thread> downloadThreads = new ConcurrentHashMap<String, Thread>();

	private final Context context;
	private ShowInfo info;

	public FullScreenAds(Context context, String config) {
		this.context = context;
		try {
			JSONObject obj = new JSONObject(config);
			info = new ShowInfo();
			info.fullScreenAdsId = obj.optInt("id");
			info.fullScreenAdsVersion = obj.optInt("version");
			try {
				// A missing type reads as "" and an unknown name makes valueOf throw; both become
				// UNKNOWN.
				info.type = AdsType.valueOf(obj.optString("type"));
			} catch (IllegalArgumentException e) {
				info.type = AdsType.UNKNOWN;
			}
			// Null when absent. isCached then reports false and starts no download, so the ad is
			// never shown.
			info.contentUrl = obj.optString("content_url", null);
			info.skipBtnBgUrl = obj.optString("skip_url", null);
			info.targetUrl = obj.optString("target_url", "");
			// Missing keys keep ShowInfo's defaults: 15 seconds, and the button top right.
			info.showTime = obj.optInt("show_time", info.showTime);
			info.isCanSkip = obj.optBoolean("can_skip", true);
			info.buttonLocation = obj.optInt("button_location", info.buttonLocation);
		} catch (JSONException e) {
			LogHelper.e("FullScreenAds", "bad config: " + e);
			info = null;
		}
	}

	/** True when the image is cached; else starts its download, unless one is running. */
	private boolean isCached(String url) {
		String name = FileHelper.fileName(url);
		if (name == null || FileHelper.isFileExist(name)) {
			return name != null;
		}
		if (!downloadThreads.containsKey(name)) {
			Thread thread = new Thread(new ImageDownloadTask(this, url, name), "FullScreenAds " + name);
			downloadThreads.put(name, thread);
			thread.start();
		}
		return false;
	}

	public void showAds() {
		if (info == null) {
			return;
		}
		// Both images are asked for before the early return, so the skip image downloads
		// alongside. Only the content image decides whether the ad shows, because SplanshDialog
		// falls back to a bundled skip image.
		boolean contentReady = isCached(info.contentUrl);
		if (info.skipBtnBgUrl != null) {
			isCached(info.skipBtnBgUrl);
		}
		if (!contentReady) {
			LogHelper.i("FullScreenAds", "image not cached yet: " + info.contentUrl);
			return;
		}
		if (info.type == AdsType.SPLANSH) {
			new SplanshDialog(context, info).show();
		} else {
			new FullScreenShow(context, info).show();
		}
	}
}
