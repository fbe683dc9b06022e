package ui;

import dk.lantevik.resources.SettingsHolder;

public final class GameSettings {
	public int pixelWidth;
	public int pixelHeight;
	public float screenWidth;
	public float screenHeight;
	public float density;
	public boolean fullscreen;
	public boolean soundEnabled;
	public boolean mipmapEnabled;
	public boolean vibrationEnabled;
	public boolean debugEnabled;
	public String languageCode;
	public String regionCode;
	public boolean tutorialShown;
	public String deviceId;

	/**
	 * Stored in the non-backupable preferences rather than the main settings.
	 */
	public final void setMipmapEnabled(final boolean enabled) {
		mipmapEnabled = enabled;
		SettingsHolder.getNonBackupablePrefs().putBoolean("gl_mipmap_key", enabled);
	}

	/**
	 * Returns a new Curve each call, so changing it leaves these fields untouched.
	 */
	public final Curve getScreenSize() {
		return new Curve(screenWidth, screenHeight);
	}

	/** Height of the play, pause and clear buttons in screen units: HudButtonPanel makes them half size 30. */
	public final float controlButtonHeight() {
		return 60;
	}

	/** Height of the tower buttons in screen units, also half size 30. */
	public final float hudButtonHeight() {
		return 60;
	}
}
