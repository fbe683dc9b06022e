/*
 * Builds store links as a prefix plus a package name and opens them with an ACTION_VIEW intent.
 * openStore catches the failure when no app handles the store link and retries with the web
 * prefix.
 */
package ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.privemex.td.R;

/**
 * Opens store pages and web links. A store link falls back to the store's web page where no store
 * app is installed.
 */
public final class MarketUtils {
	/** The store page of this game. */
	public static void openMarket(final Activity activity) {
		openMarketUrl(activity, activity.getString(R.string.market_url_prefix));
	}

	public static void openMarketUrl(final Activity activity, final String urlPrefix) {
		// Uses this app's own package name with the given prefix.
		openStore(activity, urlPrefix, activity.getPackageName());
	}

	public static void openMarketPackage(final Activity activity, final int packageNameRes) {
		openStore(activity, activity.getString(R.string.market_url_prefix), activity.getString(packageNameRes));
	}

	public static void openUrl(final Activity activity, final String url) {
		// Throws ActivityNotFoundException when no app can open the URL; only openStore catches
		// it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static void openStore(final Activity activity, final String urlPrefix, final String packageName) {
		try {
			openUrl(activity, urlPrefix + packageName);
		} catch (final ActivityNotFoundException e) {
			// The web fallback is not caught, so it throws if no browser handles it either.
			openUrl(activity, activity.getString(R.string.market_url_prefix_http) + packageName);
		}
	}
}
