/*
 * Static unlock rules over the global difficulty ladder that DifficultyTable maps to scenarios,
 * driven by ScenarioFactory's highest unlocked level.
 */
package ui;

import com.privemex.td.game.scenarios.ScenarioType;

import dk.lantevik.resources.SettingsHolder;

public final class ScenarioUnlocks {
	/**
	 * Unlocks up to three difficulties above the highest unlocked level, capped at the last Lawn
	 * index until that is reached. Example: with lastLawn 4, highest 0 gives 3 and highest 3 gives
	 * 4. Near totalZoneSize the cap drops to totalZoneSize-1, but never below highest+1.
	 */
	public static boolean isDifficultyUnlocked(int difficultyIndex) {
		int lastLawn = getLastLawnIndex();
		int maxUnlocked = ScenarioFactory.getHighestUnlockedLevel();
		int maxDifficulty;
		if (maxUnlocked >= lastLawn) {
			maxDifficulty = maxUnlocked + 3;
			if (maxDifficulty > ScenarioLayouts.totalZoneSize) {
				maxDifficulty = Math.max(maxUnlocked + 1, ScenarioLayouts.totalZoneSize - 1);
			}
		} else {
			maxDifficulty = Math.min(maxUnlocked + 3, lastLawn);
		}

		return maxDifficulty >= difficultyIndex;
	}

	/**
	 * Returns the index just before the first non-Lawn difficulty, or 0 if every difficulty is
	 * Lawn.
	 */
	static int getLastLawnIndex() {
		for (int difficulty = 0; difficulty < ScenarioLayouts.totalZoneSize; difficulty++) {
			if (DifficultyTable.scenarioForDifficulty(difficulty) != ScenarioType.Lawn) {
				return difficulty - 1;
			}
		}
		return 0;
	}

	static int getSandboxIndex() {
		for (int i = 0; i < ScenarioLayouts.totalZoneSize; i++) {
			if (DifficultyTable.scenarioForDifficulty(i) == ScenarioType.Sandbox) {
				return i;
			}
		}
		return 0;
	}

	public static ScenarioType getNextScenarioType() {
		// One past the highest unlocked level; past the end of the ladder this wraps to Lawn.
		int difficulty = ScenarioFactory.getHighestUnlockedLevel() + 1;
		if (difficulty >= ScenarioLayouts.totalZoneSize) {
			return ScenarioType.Lawn;
		} else {
			return DifficultyTable.scenarioForDifficulty(difficulty);
		}
	}

	/**
	 * Remaining cooldown in milliseconds: the interpolated minutes times 60000, minus the stored
	 * play time. Zero or below means it has elapsed.
	 */
	public static int getRemainingCooldown(ScenarioInfo info) {
		float minutes = MathUtils.interpolate(info.difficulty, ScenarioLayouts.bounds, false);
		int time = SettingsHolder.getSettings().getInt(GameOverPresenter
				.gameTimePrefKey(info));
		return (int) (60000.0f * minutes - (float) time);
	}
}
