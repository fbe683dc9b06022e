/*
 * Receives location updates for a LocationTracker. It passes the first fix to updateLocation and
 * then unregisters itself, so each registration triggers one geocode. The other callbacks do
 * nothing.
 */
package ui;

import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	final LocationTracker tracker;
	final Geocoder geocoder;
	final LocationManager manager;

	LocationUpdateListener(final LocationTracker tracker, final Geocoder geocoder, final LocationManager manager) {
		this.tracker = tracker;
		this.geocoder = geocoder;
		this.manager = manager;
	}

	@Override
	public final void onLocationChanged(final Location location) {
		tracker.updateLocation(location, geocoder);
		// Removing itself here stops the zero-interval updates that the tracker requested.
		manager.removeUpdates(this);
	}

	@Override
	public final void onProviderDisabled(final String provider) {
	}

	@Override
	public final void onProviderEnabled(final String provider) {
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}
}
