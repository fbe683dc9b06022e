/*
 * Reports the end of a game. It always sends a gameover event and a play-time event to the
 * analytics tracker. Then, for installs whose first recorded version code is 11 or more, and when
 * the submit task allows it, it fills a StatsEvent from the level snapshot, the scenario info and
 * the shop and settings state, and submits it on the network executor. A challenge game is
 * identified by a negative int packed from its scenario and toughness ordinals; encodeChallenge
 * builds this value and the two decode methods unpack it.
 */
package ui;

import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;
import com.privemex.td.resources.ShopModel;

import dk.lantevik.androidapi11.AsyncTaskSdk11;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics;
import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics.CompletionStatus;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.GameActivity;

public final class GameStatsReporter {
	public static void reportGameOver(LevelSnapshot snapshot,
			CompletionStatus status, int index, ScenarioInfo scenarioInfo) {
		int livesLeft = snapshot.livesLeft;
		String statName = "";

		// Any other status leaves statName empty. "Again" is appended when the scenario is
		// already unlocked.
		switch (status) {
		case Won:
		case WonFirstTime:
			statName = "Won";
			break;
		case Abandoned:
			statName = "Restart";
			break;
		case Lost:
			statName = "Lost";
		}

		// "Again" is added after whatever label the status chose, so a replayed win reports
		// "WonAgain"; a status the switch does not match reports just "Again".
		if (scenarioInfo.isUnlocked()) {
			statName += "Again";
		}
		// The challenge label joins the encoded scenario ordinal, the scenario title, the
		// toughness ordinal and the toughness name; campaign games report only their difficulty.
		if (scenarioInfo.challenge) {
			String name = "Challenge:"
					+ Analytics.encode(scenarioInfo.challengeScenario.ordinal())
					+ scenarioInfo.challengeScenario.title + "-"
					+ scenarioInfo.toughness.ordinal() + scenarioInfo.toughness;
			AnalyticsTracker.trackEvent("td_gameover", name, statName, livesLeft);
		} else {
			String name = "CampaignDif:" + scenarioInfo.difficulty;
			AnalyticsTracker.trackEvent("td_gameover", name, statName, livesLeft);
		}
		// Play time is reported in whole seconds by integer division, so 125900 ms gives 125.
		AnalyticsTracker.trackEvent("td_game_time", CoinLockingFactor.getInstance()
				.getKey(), "-", snapshot.playTimeMs / 1000);

		final SubmitEventForDetailedTDStatistics socialTask = new SubmitEventForDetailedTDStatistics();
		// Installs whose first recorded version code is below 11 stop here, after analytics, and
		// never submit detailed statistics.
		if (SettingsHolder.getSettings().getInt(
				GameActivity.firstVersionCodeKey) < 11) {
			return;
		}
		if (socialTask.shouldSubmit()) {
			final StatsEvent dto = new StatsEvent();
			dto.status = status;
			String towerSequence = "";
			// Builds strings such as "c3w7c5w9" from each escaped insect and its wave. escapeWaves needs at least
			// as many entries as escapedInsects.
			for (int i = 0; i < snapshot.escapedInsects.size(); i++) {
				towerSequence += "c" + snapshot.escapedInsects.get(i) + "w"
						+ snapshot.escapeWaves.get(i);
			}
			dto.scenarioType = scenarioInfo.scenarioType.ordinal();
			dto.subType = scenarioInfo.subType.ordinal();
			dto.towerSequence = towerSequence;
			// The encoded challenge value is always negative, so it cannot collide with a
			// non-negative campaign level index, which is stored as it is.
			if (scenarioInfo.challenge) {
				dto.levelOrChallenge = encodeChallenge(
						scenarioInfo.challengeScenario, scenarioInfo.toughness);
			} else {
				dto.levelOrChallenge = index;
			}
			dto.version = SettingsHolder.getSettings().getInt(
					GameActivity.firstVersionCodeKey);
			dto.killPercent = snapshot.killPercent;
			dto.levelNumber = snapshot.levelNumber;
			dto.towerCount = snapshot.towerCount;
			dto.userId = HighscorePreferenceManager.getSettingsName();
			dto.waveCount = snapshot.waveCount;
			dto.recordKey = snapshot.recordKey;
			dto.appFlavor = BuildConfig.FLAVOR;
			dto.diamonds = DiamondInventory.getDiamondCount();
			dto.totalSpent = ShopModel.computeTotalSpent();
			dto.shopCode = ShopCodeBuilder.buildShopCode();
			// Reads the per-scenario-type preference whose key comes from hintPrefKey.
			dto.prefValue = SettingsHolder.getSettings().getInt(
					MazeHintCallback.hintPrefKey(scenarioInfo.scenarioType));
			dto.durationSeconds = snapshot.playTimeMs / 1000;
			dto.difficultyState = snapshot.queenOutcome;
			dto.difficultyLife = snapshot.difficultyLife;
			// shouldSubmit is checked a second time right before the upload task is created.
			if (socialTask.shouldSubmit()) {
				final StatsSubmitTask submitTask = new StatsSubmitTask(
						socialTask, dto);
				// The upload runs on the shared network executor, not on the caller's thread.
				AsyncTaskSdk11.executeOnExecutor(
						AsyncTaskSdk11.networkExecutor, submitTask);
			}
		}
	}

	/**
	 * Packs the ordinals as scenario*10+toughness, then maps the result to a negative number:
	 * scenario 2 with toughness 3 gives 23, which is stored as -24. Toughness ordinals must stay
	 * below 10 for the decode methods to recover both values.
	 */
	public static int encodeChallenge(ChallengeScenarios scenario,
			ChallengeToughness toughness) {
		int scenarioOrdinal = scenario.ordinal();
		int toughnessOrdinal = toughness.ordinal();
		int encode = scenarioOrdinal * 10 + toughnessOrdinal;
		return -encode - 1;
	}

	public static ChallengeScenarios decodeScenarios(int storedValue) {
		// Undoes the negation: -24 becomes 23, and 23 / 10 gives scenario ordinal 2.
		int reverse = -storedValue - 1;
		int scenario = reverse / 10;
		return ChallengeScenarios.values()[scenario];
	}

	public static ChallengeToughness decodeToughness(int storedValue) {
		// -24 becomes 23, and 23 % 10 gives toughness ordinal 3.
		int reverse = -storedValue - 1;
		int toughness = reverse % 10;
		return ChallengeToughness.values()[toughness];
	}
}
