package com.solrelix.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad library's preference files: its main one, and one per service config.
 */
public class PreferencesHelper {

	private static final String MAIN_PREFERENCES = "solrelix_ads";

	public static SharedPreferences getPreferences(Context context) {
		return getPreferences(context, MAIN_PREFERENCES);
	}

	/**
	 * Each name is its own file, private to the app; the same name always opens the same file.
	 */
	public static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
