package ui;

import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * The game's build and display configuration, filled once at start by TowerDefenseActivity.
 */
public final class BuildConfig {
	public static final String FLAVOR = "";
	/** The licence is checked on this build; see LicenseChecker. */
	public static final boolean licenseCheck = true;

	public static Resources resources;
	public static boolean debug;
	public static boolean isBeta;
	public static boolean fullVersion;
	public static String versionName;
	public static int versionCode;
	public static String buildTag;
	public static String versionType;
	public static String onlinePropertyFileName;
	public static float gameTextSize;
	public static float gameMediumSmallTextSize;
	public static float defaultTextSize;
	public static float mediumSmallTextSize;
	public static float smallTextSize;
	public static String[] ranks;
	public static int textColor;

	public static <T> T checkNotNull(final T value) {
		if (value == null) {
			throw new IllegalStateException("Missing configuration value");
		}
		return value;
	}

	/** The name of the constant of resourceClass that holds value, or the value itself if none does. */
	public static String resourceName(final Object value, final Class<?> resourceClass, final boolean qualified) {
		for (final Field field : resourceClass.getFields()) {
			try {
				if (value != null && value.equals(field.get(null))) {
					return qualified ? resourceClass.getSimpleName() + "." + field.getName() : field.getName();
				}
			} catch (final IllegalAccessException e) {
				// not a readable constant
			}
		}
		return String.valueOf(value);
	}
}
