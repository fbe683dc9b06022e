/*
 * The constructor loads the typeface and makes text icons and bitmap icons as textures in the
 * given library, while the name tables come from enum constant names. The static helpers serve the
 * HUD: createPaint makes the paint for text bitmaps, draw with a texture takes a batch from the
 * renderer's pool and queues it, and draw with a string queues centred text through the shared
 * text font.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

import dk.lantevik.opengl.TextureLibrary;

/**
 * The game's typeface, the HUD icons and names, and quick HUD draws of icons and text. Built on
 * the GL thread, since the icons are textures.
 */
public final class Fonts {
	/** Layer of the text of draw(String, x, y). */
	private static final int TEXT_LAYER = 3004;

	private final Typeface typeface;
	public final Texture fpsIcon;
	public final Texture frostIcon;
	public final Texture cactusIcon;
	public final Texture damageStatsIcon;
	public final Texture noNextLevelIcon;
	public final Texture blockedTexture;
	public final Texture invalidTexture;
	/** By TowerType ordinal. */
	public final String[] towerNames = names(TowerType.values());
	/**
	 * Each entry starts as an empty array.
	 */
	public final String[][] towerDescriptions = new String[TowerType.values().length][0];
	/** By CreepType ordinal. */
	public final String[] creepNames = names(CreepType.values());
	public final String[][] creepDescriptions = new String[CreepType.values().length][0];

	/**
	 * @param library holds the text icons
	 * @param size text size of the text icons in points
	 */
	public Fonts(TextureLibrary library, float size) {
		// Loaded separately from createPaint, which asks the activity for the typeface each time.
		typeface = ActivityHolder.activity.loadTypeface();
		fpsIcon = textIcon(library, size, "FPS");
		noNextLevelIcon = textIcon(library, size, "MAX");
		blockedTexture = textIcon(library, size, "BLOCKED");
		invalidTexture = textIcon(library, size, "INVALID");
		frostIcon = ScaledBitmapDefinitions.loadTexture(Drawable.frostPelletAndEffect);
		cactusIcon = ScaledBitmapDefinitions.loadTexture(Drawable.buttonBashTower);
		damageStatsIcon = ScaledBitmapDefinitions.loadTexture(Drawable.damageOMeterNeedle);
	}

	private static String[] names(Enum<?>[] values) {
		final String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			names[i] = values[i].name();
		}
		return names;
	}

	private static Texture textIcon(TextureLibrary library, float size, String text) {
		// The float size is truncated to whole points for createPaint, so 14.7 draws as 14.
		final BitmapProvider source = new TextBitmapSource(new TextLabelRenderer(Bitmap.Config.ARGB_8888, 0), createPaint((int)size), new String[] {text});
		return library.loadNewTexture(source, TextureLibrary.TileType.UNTILED, TextureLibrary.RenderType.DEFAULT_NICE);
	}

	public final Typeface getTypeface() {
		return typeface;
	}

	/**
	 * White anti-aliased paint of the game's typeface, size points at the screen density, with a
	 * dark shadow.
	 */
	public static Paint createPaint(int size) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(ActivityHolder.activity.loadTypeface());
		// Example: 14 points at density 2 gives 28-pixel text.
		paint.setTextSize(size * ActivityHolder.settings.density);
		paint.setColor(Color.WHITE);
		// A shadow of radius 1, offset 2 pixels right and down, keeps white text readable on light
		// backgrounds.
		paint.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		return paint;
	}

	/** Queues an icon for this frame on the HUD and returns its draw for further settings. */
	public static Batch draw(Texture icon, float x, float y, int layer, int color) {
		// The batch comes from the renderer's pool; the caller may change it further before the
		// frame is drawn.
		final Batch batch = ActivityHolder.renderer.pool.obtain();
		batch.setTexture(icon);
		batch.setColor(color);
		ActivityHolder.renderer.draw(batch, x, y, layer, false);
		return batch;
	}

	/** Queues white text centred on x in the text font on the HUD. */
	public static TextLabel draw(String text, float x, float y) {
		// A colour of -1 is 0xFFFFFFFF, opaque white.
		return ActivityHolder.textFont.draw(text, x, y, TEXT_LAYER, -1, false).setAlign(Paint.Align.CENTER);
	}
}
