/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

public final class AdRegistry {
	private static final Object LOCK = new Object();

	public static Object lock() {
		return LOCK;
	}
}
