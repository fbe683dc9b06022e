/*
 * Reads challenge progress from persisted settings and derives lock state, lock messages, the next
 * scenario, reward coins and the cooldown for viewing other players' mazes. Lock state combines
 * the highest unlocked campaign level from ScenarioFactory with the stored count of completed
 * challenges, which defaults to -1.
 */
package ui;

import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;

import dk.lantevik.resources.SettingsHolder;

public final class ChallengeProgress {

	public static boolean isScenarioLocked(int id) {
		// A scenario is locked if the campaign is below its unlock level or fewer than id-1
		// challenges are done; with the default count of -1, ids 0 and 1 pass the second test and
		// id 2 fails it.
		return ScenarioFactory.getHighestUnlockedLevel() < getUnlockLevel(id)
				|| getChallengeCompletedCount() < id - 1;
	}

	private static int getUnlockLevel(int id) {
		return ChallengeScenarios.values()[id].unlockedAtCampaignLevel;
	}

	/**
	 * Call this only for a locked id, since an unlocked id throws. The difficulty shown is one
	 * above the stored unlock level, e.g. a stored 4 displays as 5.
	 */
	public static String getLockedMessage(int id) {
		final String text;
		if (getUnlockLevel(id) > ScenarioFactory.getHighestUnlockedLevel()
				&& getChallengeCompletedCount() < id - 1) {
			text = "Locked. Complete difficulty " + (getUnlockLevel(id) + 1)
					+ " in the campaign and complete previous challenge to unlock.";
		} else if (getChallengeCompletedCount() < id - 1) {
			text = "Locked. Complete previous challenge to unlock.";
		} else if (getUnlockLevel(id) > ScenarioFactory.getHighestUnlockedLevel()) {
			text = "Locked. Complete difficulty " + (getUnlockLevel(id) + 1)
					+ " in the campaign to unlock.";
		} else {
			throw new RuntimeException("shound tbe grere " + id);
		}
		return text;
	}

	public static ChallengeScenarios getNextScenario() {
		// Picks the scenario after the completed count, clamped to the last one: a count of -1
		// gives index 0.
		int index = Math.min(getChallengeCompletedCount() + 1,
				ChallengeScenarios.values().length - 1);
		return ChallengeScenarios.values()[index];
	}

	// Milliseconds the scenario still has to be played before other players' mazes can be viewed.
	public static int getRemainingCooldown(ScenarioInfo info) {
		// Subtracts the stored play time for this scenario from a difficulty-based allowance, so a
		// result of zero or less means the wait is over.
		float timeFactor = MathUtils.interpolate(info.difficulty,
				ScenarioLayouts.bounds, false);
		timeFactor *= 1000f * 60f;

		final String gameTimePrefKey = GameOverPresenter.gameTimePrefKey(info);
		SettingsStore settings = SettingsHolder.getSettings();
		int lastTime = settings.getInt(gameTimePrefKey);
		return (int) (timeFactor - lastTime);
	}

	public static int getChallengeCompletedCount() {
		return SettingsHolder.getSettings().getInt(
				"PREF_KEY_CHALLENGE_COMPLETED", -1);
	}

	public static int getLevelCompleted(ChallengeScenarios scenarios) {
		return SettingsHolder.getSettings().getInt(
				"PREF_KEY_LEVEL_COMPLETED_IN_SCENARIO" + scenarios.ordinal(), 0);
	}

	public static int getLastUnlockedIndex() {
		// Holds -1 if every scenario is locked.
		int unlockedIndex = -1;
		ChallengeScenarios[] challengeScenarios = ChallengeScenarios.values();
		for (int i = 0; i < challengeScenarios.length; i++) {
			if (!isScenarioLocked(i)) {
				unlockedIndex = i;
			}
		}
		return unlockedIndex;
	}

	public static int getRewardCoins(ChallengeScenarios scenario,
			ChallengeToughness toughness) {
		int levelCompleted = getLevelCompleted(scenario);
		int coins = 0;
		// Sums the rewards from the first uncompleted tier up to the chosen one: a completed level
		// of 1 with tier ordinal 2 adds the rewards for tiers 1 and 2, and an already completed
		// tier gives 0.
		if (levelCompleted <= toughness.ordinal()) {
			while (levelCompleted <= toughness.ordinal()) {
				coins += scenario
						.getReward(ChallengeToughness.values()[levelCompleted]);
				levelCompleted++;
			}
		}
		return coins;
	}
}
