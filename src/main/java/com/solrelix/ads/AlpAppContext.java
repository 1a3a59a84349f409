/*
 * Captures the host app's package name and version code once, at construction, for the backend's
 * request parameters.
 */
package com.solrelix.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app that embeds the library: its package and version code.
 */
public class AlpAppContext {

	private final String packageName;
	private int versionCode;

	public AlpAppContext(Context context) {
		packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
