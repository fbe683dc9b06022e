/*
 * Sends one event hit, with its category, action, label and value, to the tracker of whatever
 * activity trackingActivity holds at that moment; in debug builds nothing is sent.
 */
package ui;

import com.google.android.gms.analytics.HitBuilders;

import dk.lantevik.views.GameActivity;

/**
 * Game events to Google Analytics, through the tracker of the activity last started. Off in debug
 * builds.
 */
public final class AnalyticsTracker {
	public static GameActivity trackingActivity;

	public static boolean isEnabled() {
		return !BuildConfig.debug;
	}

	public static void trackEvent(final String category, final String action, final String label, final long value) {
		// Read once into a local, so a change to the static field between the null check and the
		// send cannot cause a null call.
		final GameActivity activity = trackingActivity;
		if (isEnabled() && activity != null) {
			activity.getTracker().send(new HitBuilders.EventBuilder(category, action).setLabel(label).setValue(value).build());
		}
	}
}
