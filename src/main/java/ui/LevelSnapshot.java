/*
 * Freezes the values of a game into final fields, either all zero for a game not yet started or
 * read from the running state, clock, labyrinth and recorder. The escape lists are copied into new
 * lists, so later changes to the game state do not show in the snapshot.
 */
package ui;

import com.privemex.td.game.systems.GameState;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.resources.GameRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a game as the pause menu, the game-over screen and the statistics read it.
 */
public final class LevelSnapshot implements GameSnapshot {
	public final GameDefinition definition;
	/**
	 * Lives left; above 0 at the end means the game was won.
	 */
	public final int livesLeft;
	/**
	 * Waves started so far.
	 */
	public final int waveCount;
	/**
	 * Coins earned so far.
	 */
	public final int coinsEarned;
	/**
	 * Milliseconds played.
	 */
	public final int playTimeMs;
	/**
	 * Insect ids of the escaped creeps, and the wave of each escape.
	 */
	public final List<Integer> escapedInsects;
	public final List<Integer> escapeWaves;
	public final int killPercent;
	public final int levelNumber;
	public final int towerCount;
	/**
	 * Length of the creeps' way to the exit over the width of the map.
	 */
	public final float averageDistance;
	/**
	 * 1 when the queen was squashed, 2 when she escaped.
	 */
	public final int queenOutcome;
	public final int difficultyLife;
	/**
	 * The recording of the game, in the form GameRecorderReplaySystem reads.
	 */
	public final String recordKey;
	public final int unlockBonusCoins;

	public LevelSnapshot(final GameDefinition definition) {
		this.definition = definition;
		// A game not yet started: every count is zero, and only the level and the lives come from
		// the definition.
		livesLeft = waveCount = coinsEarned = playTimeMs = killPercent = towerCount = queenOutcome = 0;
		escapedInsects = new ArrayList<Integer>();
		escapeWaves = new ArrayList<Integer>();
		levelNumber = definition.scenario.difficulty;
		difficultyLife = definition.lives;
		averageDistance = 0;
		recordKey = "";
		unlockBonusCoins = 0;
	}

	public LevelSnapshot(final GameDefinition definition, final GameState state, final ScaleTimer clock,
			final Labyrinth labyrinth, final GameRecorder recorder) {
		this.definition = definition;
		livesLeft = state.getLives();
		waveCount = state.getWaveIndex();
		coinsEarned = (int) state.getBoard().getProgress();
		playTimeMs = (int) clock.getElapsedTime();
		escapedInsects = new ArrayList<Integer>(state.pendingIds);
		escapeWaves = new ArrayList<Integer>(state.processedIds);
		int spawned = 0;
		// Sums the creeps of every started wave; waveCount must not exceed the length of the
		// scenario's wave array.
		for (int i = 0; i < waveCount; i++) {
			spawned += definition.scenario.waves[i].creepsPerWave;
		}
		// Creeps, projectiles and effects still on the board all count as not killed.
		final int alive = labyrinth.creeps.size() + labyrinth.projectiles.size() + labyrinth.effects.size();
		// E.g. 50 spawned, 5 alive and 3 escaped gives 100 * 42 / 50 = 84; the result is held at 0
		// or above and is 0 when nothing spawned.
		killPercent = spawned == 0 ? 0 : Math.max(0, 100 * (spawned - alive - escapedInsects.size()) / spawned);
		levelNumber = definition.scenario.difficulty;
		towerCount = labyrinth.towers.getObjectCount();
		float distance = 0;
		int tiles = 0;
		// Averages the exit distance over every reachable tile of every spawn route; unreachable
		// tiles add neither distance nor count.
		for (int route = 0; route < labyrinth.spawnCount; route++) {
			for (final int tile : labyrinth.grid.getSpawnRoute(route)) {
				if (labyrinth.isReachable(route, tile)) {
					distance += labyrinth.getExitDistance(route, tile);
					tiles++;
				}
			}
		}
		// Dividing by the map width in pixels gives the average in map widths, so 0.5 means half
		// the width; no reachable tile gives 0.
		averageDistance = tiles == 0 ? 0 : distance / tiles / labyrinth.mapWidthPx;
		// A checked victory wins over an escape when both flags are set; neither gives 0.
		queenOutcome = state.victoryChecked ? 1 : state.queenEscaped ? 2 : 0;
		difficultyLife = definition.lives;
		// Fields are joined with W and the string ends in WW; this order must match what the
		// replay reads.
		recordKey = recorder.recordBuffer + "W" + ShopCodeBuilder.buildShopCode() + "W"
				+ definition.scenario.scenarioType.ordinal() + "W" + definition.scenario.difficulty + "WW";
		unlockBonusCoins = state.getBoard().getRefund();
	}
}
