/*
 * Rate-never action that logs an analytics event and changes no stored setting.
 */
package ui;

public final class RateNeverListener implements Runnable {
	@Override
	public final void run() {
		Analytics.instance.logEvent("TdRate_DiaNever");
	}
}
