package com.valvatec.manage;

import com.valvatec.manage.core.CoreApplication;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.utils.ContactUtils;
import com.valvatec.manage.utils.NotificationUtils;

/**
 * Robolectric keeps static fields between tests of one run; a real process starts with none. This
 * clears the app's singletons so that each test's Application sets them up anew.
 */
public class TestCoreApplication extends CoreApplication {

	@Override
	public void onCreate() {
		clear(MyContactManager.class, "sInstance");
		clear(NotificationUtils.class, "sInstance");
		clear(NotificationUtils.class, "mNotificationManager");
		clear(ContactUtils.class, "sInstance");
		clear(com.solrelix.ads.downloadhelper.DownloadManager.class, "sInstance");
		clear(com.solrelix.ads.util.PromotionTrackerHelper.class, "sInstance");
		clear(com.solrelix.ads.util.ServicesHelper.class, "deviceId");
		super.onCreate();
	}

	private static void clear(Class<?> type, String field) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
