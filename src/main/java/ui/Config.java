/*
 * Holds the game's online properties: load rebuilds them from the static text with the last
 * download read over it, so downloaded keys win. setDownloaded stores a new download, stamps the
 * check time, reloads and runs every listener. The getters read the merged set and fall back to
 * their defaults for missing or bad keys, including before the first load.
 */
package ui;

import android.content.res.Resources;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Online properties: the static ones from resources, overlaid by the file downloaded from the game
 * server (OnlinePropertiesTask). Listeners run after each download.
 */
public final class Config {
	public static Config instance;

	public final String urlSuffix;
	public OnlinePropertiesTask task;
	public long lastCheckMillis;
	public String expiredTitle;
	public String expiredMessage;
	public String updateUrl;
	public String messageHtml;
	public String linkButtonText;
	public String linkUrl;

	private final String staticProperties;
	private final boolean fullVersion;
	private final Properties properties = new Properties();
	private final List<Runnable> listeners = new ArrayList<Runnable>();
	private String downloaded;
	private boolean refreshing;

	public Config(final Resources resources, final String propertyFileName, final int staticPropertyRes, final boolean fullVersion) {
		this.staticProperties = resources.getString(staticPropertyRes);
		this.urlSuffix = propertyFileName;
		this.fullVersion = fullVersion;
	}

	/** Reads the static properties, then the downloaded file over them. */
	public final void load() {
		// Clearing first drops keys that a newer download no longer has.
		properties.clear();
		read(staticProperties);
		if (downloaded != null) {
			// Properties.load on the same object replaces keys it already holds, so this order
			// lets the download override.
			read(downloaded);
		}
		expiredTitle = properties.getProperty("td.prop.expiredtitle");
		expiredMessage = properties.getProperty("td.prop.expiredmessage");
		updateUrl = properties.getProperty("td.prop.updateurl");
		messageHtml = properties.getProperty("td.prop.messagehtml");
		linkButtonText = properties.getProperty("td.prop.linkbuttontext");
		linkUrl = properties.getProperty("td.prop.linkurl");
	}

	private void read(final String text) {
		try {
			properties.load(new StringReader(text));
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A download counts as today's check; the listeners run afterwards. */
	final void setDownloaded(final String text) {
		downloaded = text;
		lastCheckMillis = System.currentTimeMillis();
		load();
		// A copy is iterated so a listener that adds a listener does not break the loop; listeners
		// run on the thread that called setDownloaded.
		for (final Runnable listener : new ArrayList<Runnable>(listeners)) {
			listener.run();
		}
	}

	public final void addListener(final Runnable listener) {
		listeners.add(listener);
	}

	public final void setRefreshing(final boolean refreshing) {
		this.refreshing = refreshing;
	}

	public final int getInt(final String key, final int defaultValue) {
		final String value = properties.getProperty(key);
		try {
			// Example: " 12 " parses as 12; "abc" or a missing key gives defaultValue.
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Version of the message of the day; -1 while no file with one is downloaded. */
	public final int getLatestVersion() {
		return getInt("td.prop.latestversion", -1);
	}

	public final int getExpiredVersion() {
		return getInt("td.prop.expiredversion", -1);
	}

	public final int getWarnVersion() {
		return getInt("td.prop.warnversion", -1);
	}

	public final String getMessage() {
		return properties.getProperty("td.prop.message", "");
	}

	public final boolean isMessageForced() {
		// A missing key gives false; "TRUE" in any letter case gives true.
		return Boolean.parseBoolean(properties.getProperty("td.prop.messageforced"));
	}

	public final String getVariant() {
		return fullVersion ? "Full" : "Lite";
	}
}
