package com.valvatec.manage;

import com.solrelix.ads.downloadhelper.DownloadManager;
import com.solrelix.ads.util.PromotionTrackerHelper;
import com.solrelix.ads.util.ServicesHelper;
import com.valvatec.manage.core.CoreApplication;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.utils.ContactUtils;
import com.valvatec.manage.utils.NotificationUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Robolectric keeps static fields between tests of one run; a real process starts with none. This
 * clears the app's singletons so that each test's Application sets them up anew.
 */
public class TestCoreApplication extends CoreApplication {

	@Override
	public void onCreate() {
		// Clearing comes before super.onCreate(), which sets the singletons up again.
		clear(MyContactManager.class, "sInstance");
		clear(NotificationUtils.class, "sInstance");
		clear(NotificationUtils.class, "mNotificationManager");
		clear(ContactUtils.class, "sInstance");
		clear(DownloadManager.class, "sInstance");
		clear(PromotionTrackerHelper.class, "sInstance");
		clear(PromotionTrackerHelper.class, "sEvents");
		clear(ServicesHelper.class, "deviceId");
		super.onCreate();
	}

	/** Sets the static field to null, or empties it where it is a final collection. */
	private static void clear(Class<?> type, String field) {
		// A final field cannot be set, so its collection is emptied instead. A final field of any
		// other type fails with ClassCastException. A missing field fails the start with
		// IllegalStateException.
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			if (Modifier.isFinal(f.getModifiers())) {
				((Collection<?>) f.get(null)).clear();
			} else {
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
