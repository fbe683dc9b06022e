/*
 * init reads the package info of the context's own package once, stores it in instance and stores
 * the same object in defaults; later calls keep what is there. getVersionCode reads the package
 * info again on every call and does not use that cache.
 */
package ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed package's version, read once per process.
 */
public final class AppInitializer {
	public static AppInitializer instance;
	public static AppInitializer defaults;

	public final String versionName;
	public final int versionCode;
	public final String buildTag;
	/** Stands for the version before this one when no earlier version was ever stored. */
	public final int defaultVersionCode;

	private AppInitializer(final PackageInfo info) {
		versionName = info.versionName;
		versionCode = info.versionCode;
		// Package a.b with version 1.2 and code 7 gives a.b-1.2-7.
		buildTag = info.packageName + "-" + info.versionName + "-" + info.versionCode;
		defaultVersionCode = info.versionCode;
	}

	public static void init(final Context context) {
		if (instance == null) {
			instance = new AppInitializer(getPackageInfo(context));
			defaults = instance;
		}
	}

	public static int getVersionCode(final Context context) {
		return getPackageInfo(context).versionCode;
	}

	private static PackageInfo getPackageInfo(final Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			// Turns the checked exception into an unchecked one, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
