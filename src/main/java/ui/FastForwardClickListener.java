package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

import dk.lantevik.resources.SettingsHolder;

final class FastForwardClickListener extends ButtonListenerAdapter {
	final HudButtonPanel hud;
	final int delay;
	final float threshold;
	private final boolean allowToggle;

	/**
	 * i becomes the value getDelay returns, and aFalse becomes allowToggle. The first three
	 * arguments here are 18 and 250 from the panel.
	 */
	public FastForwardClickListener(HudButtonPanel aButtonPanel, float aThreshold, int i, boolean aFalse) {
		hud = aButtonPanel;
		delay = i;
		threshold = aThreshold;
		allowToggle = aFalse;
	}

	@Override
	public final void onActivate(Clickable aButton, boolean state) {
		SpriteEffect spriteEffect = ((SpriteButton) aButton).getComponent(SpriteEffect.class);

		// Before play, a click does something only when spawning is allowed. It stores the tower
		// layout under a key built from the grid, then schedules game over and stops spawning.
		if (!hud.context.gameState.isPlaying()) {
			ClickTracker.track(ClickTracker.BUTTON);

			if (hud.context.gameState.isSpawnAllowed()) {
				PreferenceStore2 preferences = SettingsHolder.getNonBackupablePrefs();
				String key = MazeStartKeys.mazeStartKey(GameContext.instance.levelData.grid);
				ObjectList<Timer> entities = GameContext.instance.levelData.level.getObjects();

				// Each entity adds "ordinal;tile;upgradeLevel;". Two towers give, for example,
				// "3;12;0;1;40;2;", and no entities store "". Every entity must be a Tower, or the
				// cast throws.
				String value = "";
				for (int i = 0; i < entities.size(); i++) {
					Tower level = (Tower) entities.get(i);
					value += level.getType().ordinal();
					value += ";";
					value += level.tile;
					value += ";";
					value += level.getUpgradeLevel();
					value += ";";
				}

				preferences.putString(key, value);

				hud.context.gameState.scheduleGameOver();

				hud.context.waveState.setPaused(false);

				/*
				 * Update button
				 */
				if (hud.context.gameState.isStarted()) {
					spriteEffect.setTexture(Drawable.buttonFastForward);
				} else {
					spriteEffect.setTexture(Drawable.blank);
				}
			}
		} else {
			ClickTracker.track(ClickTracker.BUTTON);

			if (allowToggle && hud.context.gameState.isStarted()) {
				// While playing, the click flips speed between 0.5 and 1.5. Any speed other than
				// 0.5 drops to 0.5. The exact float compare holds because these constants, and the
				// 0.5 set by GameContext.reset, are the only values assigned here.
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
