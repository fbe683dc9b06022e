/*
 * Callbacks for the activity's life; only onLoaded has an empty default, so implementers may leave
 * it out.
 */
package ui;

/**
 * Follows the activity: GameEventActivity sends pause, resume and destroy, TowerDefenseActivity
 * sends loaded once the start is done.
 */
public interface LifecycleListener {
	void onActivityPause();

	void onActivityResume();

	void onActivityDestroy();

	default void onLoaded() {
	}
}
