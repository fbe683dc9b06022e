/*
 * Reads the device's total memory from a MemoryInfo. getTotalMem should only be reached where
 * isApiAvailable is true, because the field does not exist on earlier SDK levels.
 */
package dk.lantevik.androidapi16;

import android.app.ActivityManager;
import android.os.Build;

/**
 * ActivityManager.MemoryInfo.totalMem, from API 16.
 */
public final class MemoryInfoSdk16 {
	public static boolean isApiAvailable() {
		return Build.VERSION.SDK_INT >= 16;
	}

	public static long getTotalMem(final ActivityManager.MemoryInfo info) {
		return info.totalMem;
	}
}
