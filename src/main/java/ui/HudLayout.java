/*
 * Computes HUD row positions from the screen height: bottomY is 20 padding plus one control button
 * height above the bottom, middleY one control height higher, and height is three HUD buttons plus
 * 10.
 */
package ui;

import android.graphics.Color;

public final class HudLayout {

	public HudLayout() {
		float bottom = ActivityHolder.settings.screenHeight;

		final float padding = 20;
		final float controlButtonHeight = ActivityHolder.settings.controlButtonHeight();
		final float hudButtonHeight = ActivityHolder.settings.hudButtonHeight();

		bottom -= padding;
		bottom -= controlButtonHeight;

		bottomY = bottom;

		bottom -= controlButtonHeight;

		middleY = bottom;

		height = hudButtonHeight * 3 + 10;
	}

	private final int backgroundColor = Color.BLACK;
	final float bottomY;
	final float middleY;
	final float height;
}
