/*
 * On click, plays the button sound and posts a PAUSE event to the activity handler. The event
 * carries a snapshot of the game definition, state, clock, level data and recorder.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher.UiEventCode;

final class PauseClickListener extends ButtonListenerAdapter {
	final HudButtonPanel hud;

	PauseClickListener(HudButtonPanel aButtonPanel) {
		hud = aButtonPanel;
	}

	@Override
	public final void onActivate(Clickable aButton, boolean state) {
		SoundEffects.play(SoundEffects.BUTTON);

		DeferredMessage.post(UiEventCode.PAUSE,
				new LevelSnapshot(hud.context.gameDefinition, hud.context.gameState, ActivityHolder.clock,
						hud.context.levelData, hud.context.gameRecorder), ActivityHolder.handler);
	}
}
