/*
 * Runs a licence query when created and again on each onGameOver, but only when
 * BuildConfig.licenseCheck is set; the server answers through onResult, which stores the answer in
 * ActivityHolder.
 */
package ui;

import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.gui.MasterViewSwitcher;

/**
 * Asks the licence server at start and again after each game over while unlicensed, and keeps the
 * answer in ActivityHolder.
 */
public final class LicenseChecker implements LicenseServer.Callback {
	private final LicenseServer server;

	public LicenseChecker(final TowerDefenseActivity activity, final MasterViewSwitcher switcher) {
		server = new LicenseServer(activity);
		check();
	}

	private void check() {
		if (BuildConfig.licenseCheck) {
			server.check(this);
		}
	}

	public void onGameOver() {
		check();
	}

	@Override
	public void onResult(final boolean licensed) {
		// The one result is passed as both arguments.
		ActivityHolder.setLicenseState(licensed, licensed);
	}

	public void destroy() {
		// Must be called once the checker is no longer used, to close the server.
		server.close();
	}
}
