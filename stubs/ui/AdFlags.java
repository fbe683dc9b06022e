/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

public final class AdFlags {
	public static boolean enabled;
}
