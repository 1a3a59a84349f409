package com.solrelix.ads.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.solrelix.ads.AlpAppContext;
import com.solrelix.ads.AlpDeviceContext;
import com.solrelix.ads.AlpSecurityUtil;
import com.solrelix.ads.PreferencesHelper;
import com.solrelix.ads.promote.PromoteActivity;
import com.solrelix.ads.promote.PromoteReminder;
import com.solrelix.ads.promote.ShowInfo;
import com.solrelix.ads.promote.UpdateActivity;
import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.view.AdService;

import org.json.JSONObject;

import java.util.Timer;

/**
 * Once AdService has updated the configs (or after MAX_TICKS seconds of waiting), offers the update of the
 * stored update_config and the promotion of the stored promotion_config, then stops.
 */
public class CheckUpdateService extends Service {

	public static final String TAG = "CheckUpdateService";
	/**
	 * Ticks are one second apart, so the service waits at most about 30 seconds for AdService.
	 */
	private static final int MAX_TICKS = 30;

	private final Handler handler = new CheckUpdateHandler(this);
	private Timer checkTimer;
	private int ticks;
	private boolean checked;

	public static void checkUpdate(Context context) {
		context.startService(new Intent(context, CheckUpdateService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated starts reuse the running timer, so there is only one tick chain.
		if (checkTimer == null) {
			checkTimer = new Timer();
			checkTimer.schedule(new UpdateCheckTask(this), 1000, 1000);
		}
		// Not restarted if the system kills it.
		return START_NOT_STICKY;
	}

	/** A tick: waits for AdService's update, then posts what to offer and the stop. */
	synchronized void checkConfigs() {
		ticks++;
		// Once checked is set, later ticks only count until the stop task runs.
		if (checked || (AdService.isUpdating() && ticks < MAX_TICKS)) {
			return;
		}
		checked = true;
		ShowInfo update = readUpdate();
		if (update != null) {
			// Message 1 is an update and 2 a promotion, both handled by CheckUpdateHandler.
			handler.obtainMessage(1, update).sendToTarget();
		}
		ShowInfo promotion = readPromotion();
		if (promotion != null) {
			if (promotion.imageUrl != null) {
				// Saved on this timer thread before the message is sent, so the dialog can find
				// the image in the cache.
				PromoteReminder.saveImage(promotion.imageUrl);
			}
			handler.obtainMessage(2, promotion).sendToTarget();
		}
		// Posted after both messages, so the stop runs after them on the same handler.
		handler.post(new CheckUpdateStopTask(this));
	}

	/** The decrypted config stored under the name, or null. */
	private JSONObject readConfig(SharedPreferences pref, String name, String keyName) {
		String data = pref.getString(name, null);
		if (data == null) {
			return null;
		}
		try {
			// The key is a long stored beside the config, 0 when absent. A failed decrypt and bad
			// JSON both give null.
			return new JSONObject(AlpSecurityUtil.decrypt(data, pref.getLong(keyName, 0), new AlpDeviceContext(this).getDeviceId()));
		} catch (Exception e) {
			LogHelper.e(TAG, name + " unreadable: " + e);
			return null;
		}
	}

	private static ShowInfo showInfo(JSONObject config) {
		ShowInfo info = new ShowInfo();
		info.promotePackageName = config.optString("package", null);
		info.title = config.optString("title", "");
		info.message = config.optString("message", "");
		info.imageUrl = config.optString("image_url", null);
		info.downloadUrl = config.optString("download_url", null);
		info.showModel = config.optString("show_model", "0");
		return info;
	}

	/**
	 * The update offered to this version: none when it is current; expired below
	 * min_version_code; forced when the config says so; else normal, unless "Show" says not to
	 * remind again.
	 */
	private ShowInfo readUpdate() {
		SharedPreferences pref = PreferencesHelper.getPreferences(this, "update_service_config");
		JSONObject config = readConfig(pref, "update_config", "update_key");
		int version = new AlpAppContext(this).getVersionCode();
		// A missing version_code reads as 0, so no update is offered.
		if (config == null || config.optInt("version_code") <= version) {
			return null;
		}
		ShowInfo info = showInfo(config);
		// Expired and forced updates ignore "Show"; only a normal update can be silenced.
		if (version < config.optInt("min_version_code")) {
			info.updateType = ShowInfo.UPDATE_EXPIRED;
		} else if (config.optBoolean("force", false)) {
			info.updateType = ShowInfo.UPDATE_FORCED;
		} else if (pref.getBoolean("Show", false)) {
			return null;
		}
		return info;
	}

	/** The promotion, unless "Show" says not to show it again or its app is installed. */
	private ShowInfo readPromotion() {
		SharedPreferences pref = PreferencesHelper.getPreferences(this, "promote_service_config");
		JSONObject config = readConfig(pref, "promotion_config", "promote_key");
		if (config == null || pref.getBoolean("Show", false)) {
			return null;
		}
		ShowInfo info = showInfo(config);
		try {
			// An installed app means no promotion. A missing package, or a null name the lookup
			// throws on, counts as not installed.
			getPackageManager().getPackageInfo(info.promotePackageName, 0);
			return null;
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			return info;
		}
	}

	void showUpdate(Object info) {
		startActivity(new Intent(this, UpdateActivity.class).putExtra(UpdateActivity.EXTRA_INFO, (ShowInfo) info)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	void showPromote(Object info) {
		startActivity(new Intent(this, PromoteActivity.class).putExtra(PromoteActivity.EXTRA_INFO, (ShowInfo) info)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	void stopCheckTimer() {
		if (checkTimer != null) {
			checkTimer.cancel();
		}
	}

	void setCheckTimer(Timer timer) {
		checkTimer = timer;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
