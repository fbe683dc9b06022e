/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

/** What the ad service reports to the game. */
public interface ActionHandler {
	void onPrimary();

	void onSecondary();
}
