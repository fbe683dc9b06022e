/*
 * Reads memory figures from ActivityManager and Debug into fresh info objects, formats byte counts
 * as megabytes, and doubles arrays of any component type by reflection.
 */
package ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Memory figures of the device and the process.
 */
public final class MemoryUtils {
	public static ActivityManager.MemoryInfo getActivityMemoryInfo(final Context context) {
		final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	public static String formatBytes(final long bytes) {
		// 1572864 bytes gives 1.5 MB; Locale.US keeps the decimal point a dot.
		return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
	}

	public static Debug.MemoryInfo getDebugMemoryInfo() {
		final Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		return info;
	}

	/** Private dirty memory of the process in kilobytes. */
	public static long getUsedMemory() {
		return getDebugMemoryInfo().getTotalPrivateDirty();
	}

	public static boolean isLow(final ActivityManager manager, final ActivityManager.MemoryInfo info) {
		// Refills the info object passed in, so one object can be reused across calls.
		manager.getMemoryInfo(info);
		return info.lowMemory;
	}

	/** A copy of the array with twice its length (at least one). */
	public static Object grow(final Object array) {
		final int length = Array.getLength(array);
		// Math.max makes an empty array grow to length 1; the component type comes from the
		// argument, which must be an array.
		final Object grown = Array.newInstance(array.getClass().getComponentType(), Math.max(1, length * 2));
		// Only the old length is copied; the new slots keep their default value.
		System.arraycopy(array, 0, grown, 0, length);
		return grown;
	}
}
