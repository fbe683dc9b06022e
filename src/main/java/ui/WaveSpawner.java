/*
 * Counts down to each wave and, when it fires, spawns every creep of the next wave into the
 * labyrinth, using shared GameContext state. update runs the countdown ten times faster while the
 * labyrinth is empty and holds a queen wave back until the labyrinth clears. It then places each
 * creep on a path with a start progress chosen by scenario sub-type, resets the countdown and
 * advances waveIndex. Spawning stays paused until setPaused(false).
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.systems.GameState;
import com.privemex.td.game.systems.GameState.GamePhase;

public final class WaveSpawner extends GameObject {
	private float speedMultiplier;
	
	float timeUntilNextWave = 0;
	
	public boolean paused = true;

	public boolean waiting;

	public boolean tutorialActive;
	
	public WaveIndicator waveIndicator = new WaveIndicator(this);
	
	@Override
	public final void reset() {
		super.reset();
		waveIndicator.reset();
	}

	@Override
	public final void update(float dt) {
		waveIndicator.update(dt);
		if (!paused) {
			boolean noEnemiesLeftOnLabyrinth = GameContext.instance.levelData.isEmpty();
			if (noEnemiesLeftOnLabyrinth) {
				speedMultiplier = 10;
			} else {
				speedMultiplier = 1;
			}
			timeUntilNextWave -= speedMultiplier * dt;
			if (timeUntilNextWave <= 0 && GameContext.instance.gameState.hasMoreWaves()) {
				// While creeps remain, a queen wave waits. The timer stays at or below zero, so
				// the wave launches on the first update that finds the labyrinth empty.
				if (!noEnemiesLeftOnLabyrinth) {
					GameState gameState = GameContext.instance.gameState;
					boolean isQueenWave;
					if (gameState.waveIndex >= gameState.gameDefinition.scenario.waves.length) {
						isQueenWave = false;
					} else {
						isQueenWave = gameState.gameDefinition.scenario.waves[gameState.waveIndex].isQueen;
					}
					if (isQueenWave) {
						return;
					}
				}
				if (!GameContext.instance.gameState.isPlaying()) {
					GameContext.instance.gameState.phase = GamePhase.PLAYING;
				}
				int waveIndex = GameContext.instance.gameState.waveIndex;
				Labyrinth labyrinth = GameContext.instance.levelData;
				ScenarioInfo scenario = GameContext.instance.gameDefinition.scenario;
				Wave wave = scenario.waves[waveIndex];
				if (wave.boss) {
					SoundEffects.play(SoundEffects.BOSS_WAVE);
				} else {
					SoundEffects.play(SoundEffects.WAVE);
				}
				int path;
				int arrangement;
				int spawnCount = labyrinth.grid.getSpawnCount();
				int offset = 1;
				// The first wave's creeps start one progress unit further along.
				if (waveIndex == 0) {
					offset = 2;
				}
				for (int index = 0 ; index < wave.creepsPerWave ; index++) {
					switch (scenario.subType) {
					case Alternating:
					    // With spawnCount 8, even waves use paths 0 to 3 and odd waves use paths 4 to
					    // 7.
					    if (waveIndex % 2 == 0) {
					        path = index % (spawnCount / 2);
					    } else {
					        path = (index % (spawnCount / 2)) + (spawnCount / 2);
					    }
					    arrangement = spawnCount / 2;
						break;
					// Round-robin sub-types send the whole wave down one path picked by the wave
					// index, with one creep per progress step.
					case RoundRobinHalfCircle:
						path =  waveIndex % spawnCount;
						arrangement = 1;
						break;
					case RoundRobinFullCircle:
						arrangement = 1;
						path = waveIndex  % spawnCount;
						break;
					case LadyBirdAndBeeBosses:
					case AntBosses:
					case LadyBirdBosses:
					case SnailBosses:
					case SpawnBosses:
					case SpeedBosses:
					case FlyingBosses:
					case ImmuneBosses:
					case GroupBosses : 
					case OnlySpawns:
					case OnlyLadybirds:
					case Normal:
					case Electro:
					case BothWays:
						// Creeps cycle over every spawn path, and arrangement creeps share each
						// progress step.
						path = index % spawnCount;
						arrangement = spawnCount;
						break;
					default:
						throw new IllegalArgumentException("" + scenario.subType);
					}

					Creep creep = Creep.forType(wave.type);
					if (wave.type == CreepType.Ant) {
						// Ants ignore the sub-type arrangement, so each ant gets its own progress
						// step.
						arrangement = 1;
					}
					float interval = wave.type == CreepType.Group ? 1f / (wave.creepsPerWave / (float)arrangement) : 7 / (wave.creepsPerWave / (float)arrangement); 
					// Integer division groups arrangement creeps at the same progress. With 16
					// creeps, arrangement 8 and offset 1, a non-Group wave has interval 7 / 2 =
					// 3.5, so creeps 0 to 7 start at 2 and creeps 8 to 15 at 5.5.
					float progress = (index / arrangement) * interval + offset + 1;
					creep.spawn(path, progress, wave.boss, wave.isQueen, wave.gold, wave.life, waveIndex, index);
					labyrinth.addEntity(creep);
				}
				// The countdown restarts at 20000, in the same units as dt.
				timeUntilNextWave = 20 * 1000;

				GameContext.instance.gameState.waveIndex++;
			}
		}
	}
	
	public final float getTimeUntilNextWave() {
		return timeUntilNextWave;
	}

	public final void setTimeUntilNextWave(float timeUntilNextWave) {
		this.timeUntilNextWave = timeUntilNextWave;
	}
	
	public final boolean isPaused() {
		return paused;
	}
	
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}
}
