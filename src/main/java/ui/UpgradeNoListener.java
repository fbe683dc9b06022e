/*
 * Upgrade-no action that only logs an analytics event and opens nothing.
 */
package ui;

public final class UpgradeNoListener implements Runnable {
	@Override
	public final void run() {
		Analytics.instance.logEvent("TdUpgradeNo");
	}
}
