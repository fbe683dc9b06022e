package ui;

import android.util.Log;

/**
 * Used to guard against allocations during critical throughput parts. Enable by setting guardEnabled to true and
 * place guards ({@code new AllocGuard();}) around the code you deem as critical. Each guard instantiation will then
 * log an error naming the allocated type.
 */
public class AllocGuard {
	/** If true, each AllocGuard instantiation will be logged. */
	public static boolean guardEnabled = false;
	public static boolean traceEnabled = false;

	/**
	 * Logs this allocation when guardEnabled = true
	 */
	public AllocGuard() {
		if (guardEnabled) {
			logAllocation(this);
		}
	}

	/**
	 * Logs only when ActivityLogger.enabled, so both flags must be on for the constructor to log.
	 * Calling this directly skips the guardEnabled check.
	 */
	public static void logAllocation(final Object allocated) {
		if (ActivityLogger.enabled) {
			Log.e("PriveMex", "An allocation of type " + allocated.getClass().getName() + " occurred while the AllocGuard is active. " + new RuntimeException().getMessage());
		}
	}

}
