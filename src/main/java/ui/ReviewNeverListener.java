/*
 * Review-never action that logs an analytics event and changes no stored setting.
 */
package ui;

public final class ReviewNeverListener implements Runnable {
	@Override
	public final void run() {
		Analytics.instance.logEvent("TdRevw_DiaNever");
	}
}
