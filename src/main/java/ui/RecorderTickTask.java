/*
 * On game start, sets the held recorder's time offset to the shared clock's current scaled time,
 * using the recorder's static setter.
 */
package ui;

import com.privemex.td.resources.GameRecorderReplaySystem;

public final class RecorderTickTask extends GameEventAdapter {
	final GameRecorderReplaySystem recorder;

	public RecorderTickTask(final GameRecorderReplaySystem recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onGameStart() {
		GameRecorderReplaySystem.setTimeOffset(recorder, ActivityHolder.clock.getScaledTime());
	}
}
