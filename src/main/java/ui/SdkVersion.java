/*
 * Captures the device's API level once, when the class first loads.
 */
package ui;

import android.os.Build;

/**
 * The platform's API level.
 */
public final class SdkVersion {
	public static final int level = Build.VERSION.SDK_INT;

	private SdkVersion() {
	}
}
