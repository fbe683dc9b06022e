/*
 * Builds an untiled ARGB_8888 achievement texture in the tertiary texture library, wrapping lines
 * at spaces after 30 or more characters.
 */
package ui;

import android.graphics.Bitmap;

import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.opengl.TextureLibrary.TileType;

public final class AchievementTextures {
	
	final static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	
	public static Texture createAchievementTexture(String text) {
		return ActivityHolder.tertiaryTextures.loadNewTexture(new AchievementText(text, 30), TileType.UNTILED, RenderType.DEFAULT_NICE);
	}
}
