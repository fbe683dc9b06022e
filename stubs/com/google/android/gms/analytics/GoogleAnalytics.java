/*
 * Stand-in for Google Analytics (Play services), which is not available here: hits are written to
 * the log, nothing is sent. Only the members the game calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(final Context context) {
		return instance;
	}

	public Tracker newTracker(final String trackingId) {
		return new Tracker(trackingId);
	}
}
