package com.valvatec.manage.database;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Base of the app's providers: the authority is read from the manifest entry of the provider
 * class, so it is written in one place only.
 */
public abstract class AbstractProvider extends ContentProvider {

	/**
	 * Throws IllegalStateException when the class is not declared as a provider, so a wrong
	 * manifest fails at first use.
	 */
	public static String getAuthority(Context ctx, Class<? extends ContentProvider> providerClass) {
		try {
			return ctx.getPackageManager().getProviderInfo(new ComponentName(ctx, providerClass), 0).authority;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(providerClass.getName() + " is not in the manifest", e);
		}
	}
}
