/*
 * Keeps one process-wide record of the device's country, city and postal code. init builds it
 * once. The constructor reads the last known location from the first coarse, free provider and
 * geocodes it. It also registers a LocationUpdateListener that feeds one fresh fix back into
 * updateLocation. persistLocation runs after each geocode and at the end of construction; it saves
 * known values to settings and otherwise restores the saved ones.
 */
package ui;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.common.base.Strings;

import dk.lantevik.resources.SettingsHolder;

import java.io.IOException;
import java.util.List;

public final class LocationTracker {
	private static LocationTracker instance;

	private String country = null;
	private String city;
	private String postalCode;
	private double longitude;
	private double latitude;

	public Location lastLocation;

	public static void init(final LocationManager locationManager, final Geocoder geocoder, final Context context) {
		if (locationManager == null) {
			throw new IllegalArgumentException("Location service not found");
		}

		// Later calls keep the first instance and ignore their arguments.
		if (instance == null) {
			instance = new LocationTracker(locationManager, geocoder, context);
		}
	}

	public static LocationTracker getInstance() {
		if (instance == null) {
			// Calling getInstance before init throws instead of returning null.
			throw new IllegalStateException("Not initialized");
		}
		return instance;
	}

	private LocationTracker(final LocationManager locationManager, final Geocoder geocoder, final Context context) {
		try {
			if (country == null) {
				final Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setCostAllowed(false);

				if (locationManager != null && geocoder != null) {
					// Passing false lists disabled providers as well; only the first match is
					// used.
					final List<String> providerList = locationManager.getProviders(criteria, false);

					if (providerList != null && providerList.size() > 0) {
						final String provider = providerList.get(0);

						if (provider != null) {
							final Location lastKnown = locationManager.getLastKnownLocation(provider);
							updateLocation(lastKnown, geocoder);
							// Minimum time and distance of 0 ask for updates as soon as they are
							// available, and the callbacks run on the main looper.
							locationManager.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener(this, geocoder, locationManager), context.getMainLooper());
						}
					}
				}
			}
		} catch (final RuntimeException e) {
			if (ActivityLogger.enabled) {
				ActivityLogger.log("PriveMex", "Runtime exception bug", e);
			}
		} finally {
			// Runs even after a runtime failure, so stored values fill any field the lookup did
			// not set.
			persistLocation();
		}
	}

	private void persistLocation() {
		// Each field is stored only when it holds a real value other than "N/A"; otherwise the
		// saved value is loaded, defaulting to "N/A".
		if (country != null && !country.equals("N/A")) {
			SettingsHolder.getSettings().putString("COUNTRY", country);
		} else {
			country = SettingsHolder.getSettings().getString("COUNTRY", "N/A");
		}
		if (!Strings.isNullOrEmpty(city) && !city.equals("N/A")) {
			SettingsHolder.getSettings().putString("CITY", city);
		} else {
			city = SettingsHolder.getSettings().getString("CITY", "N/A");
		}
		if (!Strings.isNullOrEmpty(postalCode) && !postalCode.equals("N/A")) {
			SettingsHolder.getSettings().putString("POSTAL", postalCode);
		} else {
			postalCode = SettingsHolder.getSettings().getString("POSTAL", "N/A");
		}
	}

	final void updateLocation(final Location location, final Geocoder geocoder) {
		lastLocation = location;
		if (location != null) {
			try {
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				final List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 3);

				// For each field, later addresses overwrite earlier non-null values: cities X,
				// null and Y leave Y.
				if (addresses != null) {
					for (int i = 0; i < addresses.size(); i++) {
						final android.location.Address address = addresses.get(i);

						if (address.getCountryName() != null) {
							country = address.getCountryName();
						}

						if (address.getLocality() != null) {
							city = address.getLocality();
						}

						if (address.getPostalCode() != null) {
							postalCode = address.getPostalCode();
						}
					}
				}
				persistLocation();
			} catch (final IOException e) {
			}
		}
	}
}
