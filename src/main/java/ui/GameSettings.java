package ui;

import dk.lantevik.resources.SettingsHolder;

public final class GameSettings {
	public int pixelWidth;
	public int pixelHeight;
	public float screenWidth;
	public float screenHeight;
	public float density;
	public boolean drawTextureSupported;
	public boolean vboSupported;
	public boolean mipmapEnabled;
	public boolean npotSupported;
	public boolean hardwareRenderer;
	public String glRenderer;
	public String glVersion;
	public boolean glProbed;
	public String colorConfig;

	/**
	 * Stored in the non-backupable preferences rather than the main settings.
	 */
	public final void setMipmapEnabled(final boolean enabled) {
		mipmapEnabled = enabled;
		SettingsHolder.getNonBackupablePrefs().putBoolean("gl_mipmap_key", enabled);
	}

	/**
	 * Returns a new Vector2 each call, so changing it leaves these fields untouched.
	 */
	public final Vector2 getScreenSize() {
		return new Vector2(screenWidth, screenHeight);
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
