package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.GameRecorder;

/**
 * Appends tower actions to the recording as a tag followed by fields, each preceded by F, with L
 * closing the entry. Type ordinals are stored, so reordering TowerType changes what old recordings
 * mean.
 */
public final class GameRecorderActionWriter extends GameEventAdapter {
	final GameRecorder recorder;

	public GameRecorderActionWriter(GameRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onGameStart() {
		// Stores the clock time at game start in the recording.
		recorder.recordedTime = ActivityHolder.clock.getScaledTime();
	}

	@Override
	public final void onTowerUpgraded(Tower tower) {
		GameRecorder recorder = this.recorder;
		int tile = tower.tile;
		TowerType towerType = tower.getType();
		int level = tower.getUpgradeLevel();
		// An upgrade is tagged "u" with tile, type ordinal and upgrade level, e.g. tile 12, type
		// 3, level 2 gives "F12F3F2L" after the tag.
		recorder.appendEntry("u");
		((recorder.recordBuffer.append("F")).append(tile)).append("F");
		(recorder.recordBuffer.append(towerType.ordinal())).append("F");
		(recorder.recordBuffer.append(level)).append("L");
	}

	@Override
	public final void onTowerPlaced(Tower tower) {
		GameRecorder recorder = this.recorder;
		int tile = tower.tile;
		TowerType towerType = tower.type;
		// Placements, tagged "a", carry no level field.
		recorder.appendEntry("a");
		((recorder.recordBuffer.append("F")).append(tile)).append("F");
		(recorder.recordBuffer.append(towerType.ordinal())).append("L");
	}

	@Override
	public final void onTowerRemoved(Tower tower) {
		GameRecorder recorder = this.recorder;
		int tile = tower.tile;
		TowerType towerType = tower.getType();
		int level = tower.getUpgradeLevel();
		// Removals, tagged "s", use the same fields as upgrades.
		recorder.appendEntry("s");
		((recorder.recordBuffer.append("F")).append(tile)).append("F");
		(recorder.recordBuffer.append(towerType.ordinal())).append("F");
		(recorder.recordBuffer.append(level)).append("L");
	}

}
