/*
 * Holds in static fields the running activity, its handler and the engine objects, so both threads
 * reach them without passing references around. setActivity must run before activityManager is
 * used, and settings must be assigned before setScreenSize, which writes into it. A memory tier
 * counter lowers texture quality step by step, while lowMemory picks the default EGL format. The
 * license and ad-free flags are always stored together.
 */
package ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.views.GameEventActivity;

/**
 * Static registry of the running activity and the engine parts shared by the game and GL threads.
 */
public final class ActivityHolder {
	/**
	 * Texture quality steps tried on OutOfMemoryError; each step halves the decoded bitmaps.
	 */
	private static final int MAX_MEMORY_TIER = 2;

	// Host
	public static GameEventActivity activity;
	public static EventHandler handler;
	public static ActivityManager activityManager;

	// Screen, in design units (see setScreenSize)
	public static GameSettings settings;

	// Game objects
	public static ScaleTimer clock;
	public static Camera camera;
	public static PoolRegistry pool;

	// Rendering
	public static RenderQueue renderer;
	public static TextureRegistry textureRegistry;
	public static TextureLibrary primaryTextures;
	public static TextureLibrary secondaryTextures;
	public static TextureLibrary tertiaryTextures;
	public static GlRenderableList primaryRenderables;
	public static GlRenderableList secondaryRenderables;
	public static GlRenderableList tertiaryRenderables;
	public static boolean clearBackground = true;
	public static boolean paused;

	// Text
	public static Fonts fonts;
	public static GlyphFont font;
	public static GlyphFont smallFont;
	public static GlyphFont textFont;
	public static GlyphFont numberFont;
	public static GlyphFont smallNumberFont;
	public static ArbitraryTextSystem textSystem;

	/**
	 * Starts false and is set either directly or through releaseMemory.
	 */
	private static boolean lowMemory;
	private static int memoryTier;
	private static boolean licensed;
	private static boolean adFree;

	private ActivityHolder() {
	}

	/**
	 * Each call replaces the previous activity and handler and looks up the ActivityManager again
	 * from the new activity.
	 */
	public static void setActivity(GameEventActivity activity, EventHandler handler) {
		ActivityHolder.activity = activity;
		ActivityHolder.handler = handler;
		activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Design units are pixels divided by scale, e.g. 800x480 px at scale 1 stay 800x480.
	 */
	public static void setScreenSize(int width, int height, float scale) {
		settings.pixelWidth = width;
		settings.pixelHeight = height;
		settings.density = scale;
		// The design size is pixels divided by scale, so 1600x960 px at scale 2 become 800x480
		// units; a zero scale makes both sizes infinite.
		settings.screenWidth = width / scale;
		settings.screenHeight = height / scale;
	}

	public static void setLowMemory(boolean low) {
		lowMemory = low;
	}

	public static boolean isLowMemory() {
		return lowMemory;
	}

	/**
	 * The window format follows the EGL config: the device default under low memory or on old
	 * SDK levels, RGBA 8888 otherwise.
	 */
	public static boolean isDefaultFormat() {
		// SDK levels 8 and below always use the default format, whatever lowMemory holds.
		return lowMemory || Build.VERSION.SDK_INT <= 8;
	}

	/**
	 * 0 is full quality; decoded textures are halved once per tier.
	 */
	public static int getMemoryTier() {
		return memoryTier;
	}

	public static void reduceQuality() {
		// The counter has no bound here. Starting from 0, the third call makes the tier 3, and
		// canRecover turns false.
		memoryTier++;
	}

	public static boolean canRecover() {
		// True for tiers 0 to 2, so a retry can still happen at tier 2 but not once the tier
		// reaches 3.
		return memoryTier <= MAX_MEMORY_TIER;
	}

	public static void releaseMemory() {
		// Only sets lowMemory, after which isDefaultFormat reports true.
		lowMemory = true;
	}

	/**
	 * Textures are reloaded at the next lower quality.
	 */
	public static void trimCaches() {
		// Stops at MAX_MEMORY_TIER, so unlike calling reduceQuality directly it never makes
		// canRecover false: from tier 1 it moves to 2 and then stays there.
		if (memoryTier < MAX_MEMORY_TIER) {
			reduceQuality();
		}
	}

	public static void setLicenseState(boolean licensed, boolean adFree) {
		ActivityHolder.licensed = licensed;
		ActivityHolder.adFree = adFree;
	}

	public static boolean isLicensed() {
		return licensed;
	}

	public static boolean isAdFree() {
		return adFree;
	}

	/**
	 * The inverse of isAdFree; the license flag plays no part in it.
	 */
	public static boolean adsEnabled() {
		return !adFree;
	}
}
