/*
 * Maps a tower's type to the texture of its HUD button, loading it through ScaledBitmapDefinitions
 * on every call.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

/**
 * The icon of a tower: its HUD button picture.
 */
final class TowerIcons {
	static Texture of(Tower tower) {
		switch (tower.type) {
			case Mortar:
				return ScaledBitmapDefinitions.loadTexture(Drawable.buttonRocketTower);
			case Frost:
				return ScaledBitmapDefinitions.loadTexture(Drawable.buttonFrostTower);
			case AntiAir:
				return ScaledBitmapDefinitions.loadTexture(Drawable.buttonAATower);
			case Cactus:
				return ScaledBitmapDefinitions.loadTexture(Drawable.buttonBashTower);
			case Boost:
				return ScaledBitmapDefinitions.loadTexture(Drawable.buttonBoostTower);
			case Electro:
				return ScaledBitmapDefinitions.loadTexture(Drawable.buttonElectroTower);
			// Any type not listed above, the first type among them, gets the pellet tower button.
			default:
				return ScaledBitmapDefinitions.loadTexture(Drawable.buttonPelletTower);
		}
	}
}
