/*
 * Stand-in for Google Analytics (Play services), which is not available here: hits are written to
 * the log, nothing is sent. Only the members the game calls.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
	private final String trackingId;

	Tracker(final String trackingId) {
		this.trackingId = trackingId;
	}

	public void setSessionTimeout(final long seconds) {
	}

	public void enableAutoActivityTracking(final boolean enabled) {
	}

	public void enableExceptionReporting(final boolean enabled) {
	}

	public void enableAdvertisingIdCollection(final boolean enabled) {
	}

	public void send(final Map<String, String> hit) {
		// Only logs the hit, where the library sends it.
		Log.i("GoogleAnalytics", trackingId + " " + hit);
	}
}
