/*
 * Handles the fast-forward button. Before play, a click saves the placed towers under a key built
 * from the level grid, calls scheduleGameOver and unpauses the wave spawner, but only while
 * spawning is allowed. During play, a click toggles the game speed between 0.5 and 1.5 and swaps
 * the button texture to match. Every click plays the button sound.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

import dk.lantevik.resources.SettingsHolder;

final class FastForwardClickListener extends ButtonListenerAdapter {
	final HudButtonPanel hud;
	final int delay;
	final float threshold;
	private final boolean allowToggle;

	/**
	 * delay becomes the value getDelay returns. The panel passes 18 as threshold and 250 as
	 * delay.
	 */
	public FastForwardClickListener(HudButtonPanel hud, float threshold, int delay, boolean allowToggle) {
		this.hud = hud;
		this.delay = delay;
		this.threshold = threshold;
		this.allowToggle = allowToggle;
	}

	@Override
	public final void onActivate(Clickable aButton, boolean state) {
		SpriteEffect spriteEffect = ((SpriteButton) aButton).getComponent(SpriteEffect.class);

		if (!hud.context.gameState.isPlaying()) {
			SoundEffects.play(SoundEffects.BUTTON);

			if (hud.context.gameState.isSpawnAllowed()) {
				SettingsStore preferences = SettingsHolder.getNonBackupablePrefs();
				String key = MazeStartKeys.mazeStartKey(GameContext.instance.levelData.grid);
				ObjectList<GameObject> entities = GameContext.instance.levelData.towers.getObjects();

				// Each tower appends three semicolon-terminated fields: type ordinal, tile and
				// upgrade level. For example, ordinal 2, tile text 14 and level 1 append 2;14;1;
				// and towers are written in list order.
				String value = "";
				for (int i = 0; i < entities.size(); i++) {
					Tower tower = (Tower) entities.get(i);
					value += tower.getType().ordinal();
					value += ";";
					value += tower.tile;
					value += ";";
					value += tower.getUpgradeLevel();
					value += ";";
				}

				preferences.putString(key, value);

				hud.context.gameState.scheduleGameOver();

				hud.context.waveSpawner.setPaused(false);

				/*
				 * Update button
				 */
				if (hud.context.gameState.isStarted()) {
					// The texture is picked after the spawner resumes: fast-forward if the state
					// now counts as started, otherwise blank.
					spriteEffect.setTexture(Drawable.buttonFastForward);
				} else {
					spriteEffect.setTexture(Drawable.blank);
				}
			}
		} else {
			SoundEffects.play(SoundEffects.BUTTON);

			// Toggling needs both allowToggle and a started game. Any speed other than exactly 0.5
			// is set to 0.5, so only 0.5 switches to 1.5 with the active texture.
			if (allowToggle && hud.context.gameState.isStarted()) {
				if (hud.context.gameSpeed != 0.5f) {
					hud.context.gameSpeed = 0.5f;
					spriteEffect.setTexture(Drawable.buttonFastForward);
				} else {
					hud.context.gameSpeed = 1.5f;
					spriteEffect.setTexture(Drawable.buttonFastForwardActive);
				}
			}
		}
	}

	@Override
	public final void onHold(Clickable button) {
		// A hold runs the same path as a click, with state false.
		onActivate(button, false);
	}

	@Override
	public final int getDelay() {
		return delay;
	}
}
