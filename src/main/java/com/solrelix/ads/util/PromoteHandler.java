package com.solrelix.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrelix.ads.PreferencesHelper;

/**
 * What was last done for each promoted or updated package: a type code (0 a default ad clicked,
 * 2 or 3 a promotion downloaded, 4 or 5 an update downloaded, by the config's show model) and the
 * time it holds until, kept in the "promote_items" preferences.
 */
public class PromoteHandler {

	/**
	 * Set only by updateItem; until it has run in this process, the getters return -1 and 0.
	 */
	private static SharedPreferences sItems;

	public static void updateItem(Context context, String packageName, int type, long expired) {
		if (packageName == null) {
			return;
		}
		sItems = PreferencesHelper.getPreferences(context, "promote_items");
		// For package "p" and type 2 this writes "p" = 2 and "p#2" = expiry. Entries under older
		// types are left as they are.
		sItems.edit().putInt(packageName, type).putLong(packageName + "#" + type, expired).commit();
	}

	/** The package's last type code, or -1 when it has none. */
	public static int getTypeByPackageName(String packageName) {
		return sItems == null || packageName == null ? -1 : sItems.getInt(packageName, -1);
	}

	/** Until when the package's type code holds, or 0. */
	public static long getExpired(String packageName, int type) {
		return sItems == null || packageName == null ? 0 : sItems.getLong(packageName + "#" + type, 0);
	}
}
