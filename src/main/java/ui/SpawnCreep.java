/*
 * Creep that splits on death: die gathers reachable path tiles around its last two tiles. It
 * places a half-life child on the tile nearest the exit, then quarter- and half-life children on
 * randomly chosen other tiles, before the normal death. spawn sets how many generations remain and
 * how many extra pairs of children appear.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.google.common.collect.Lists;

import dk.lantevik.util.XorShiftRandom;

import java.util.ArrayList;
import java.util.Collections;

public class SpawnCreep extends BaseCreep {
	
	ArrayList<Integer> nearbyTiles = Lists.newArrayListWithCapacity(10);
	ArrayList<Integer> uniqueTiles = Lists.newArrayListWithCapacity(10);
	ArrayList<Integer> targetTiles = Lists.newArrayListWithCapacity(10);
	
	@Override
	public final void spawn(int wavePos, float HP, boolean easyMode, boolean highHealth, int initialLife, float percent, int enemyType, int specialStart) {
		this.spawnIndex = 1;
		final float div; 
		// Enemy types 40 and up divide percent by 2.5, others by 1.75, and the result is
		// truncated: percent 100 gives 40 or 57.
		if (enemyType >= 40) {
			div = 2.5F;
		} else {
			div = 1.75F;
		}
		super.initSpawn(wavePos, -1,1, HP, easyMode,  highHealth, initialLife, (int) (percent / div), enemyType, specialStart);
		// A spawnOffset of 2 adds one more pair of children: four at 0.5, 0.25, 0.25 and 0.5 of
		// initialLife instead of two at 0.5 and 0.25.
		this.spawnOffset = enemyType >= 40 ? 2 : 1;
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Spawn;
	}

		
	@Override
	protected final void die() {
		if (spawnIndex > 0) {
			final Labyrinth level = GameContext.instance.levelData;
			// Split into child creeps placed on nearby path tiles
			nearbyTiles.clear();
			collectNearbyTiles(nearbyTiles, destinationTile);
			collectNearbyTiles(nearbyTiles, departureTile);
			Collections.sort(nearbyTiles);
			uniqueTiles.clear();
			int prev = -1;
			for (int i = 0, size = nearbyTiles.size(); i < size; i++) {
				int item = nearbyTiles.get(i);
				// Sorted input lets a single prev value remove duplicates; the departure tile is
				// always left out.
				if (item != prev && departureTile != item) {
					uniqueTiles.add(item);
					prev = item;
				}
			}
			// find best tile id
			float shortest = Float.MAX_VALUE;
			int bestTileIndex = -1;
			ArrayList<Integer> viable = uniqueTiles;
			for (Integer i : viable) {
				float dist = level.getExitDistance(this.routeIndex, i);
				if (shortest> dist) {
					shortest = dist;
					bestTileIndex = i;
				}
			}
			final ArrayList<Integer> remaining = targetTiles;
			remaining.clear();
			remaining.addAll(viable);
			int bestIndex = remaining.indexOf(bestTileIndex);
			
			spawnChild(remaining, viable, bestIndex, 0.5F);
			spawnChild(remaining, viable, XorShiftRandom.instance.nextInt(remaining.size()), 0.25F);
			
			for (int i=1; i<this.spawnOffset; i++) {
				spawnChild(remaining, viable, XorShiftRandom.instance.nextInt(remaining.size()), 0.25F);
				spawnChild(remaining, viable, XorShiftRandom.instance.nextInt(remaining.size()), 0.5F);
			}
			SoundEffects.play(SoundEffects.spawnSplitSound);
		}
		 
		super.die();
	}

	private void spawnChild(final ArrayList<Integer> remaining,
			final ArrayList<Integer> viable, int index, float hpFactor) {
		int tile = remaining.get(index);
		final SpawnCreep creep = GameContext.instance.pools.acquire(SpawnCreep.class);
		creep.spawnAt(this.routeIndex, this.initialSpeed, isBoss, isQueen, hpFactor * initialLife, departureTile	, tile, position, waveIndex, kind);
		creep.randomizeTileOffset();
		GameContext.instance.levelData.addEntity(creep);
		// Children carry one fewer generation, so a child of a creep with spawnIndex 1 does not
		// split again.
		creep.spawnIndex=this.spawnIndex-1;
		creep.resetSprite();
		// remove(int) drops by position. Once every tile is used, the list refills from viable, so
		// tiles repeat only after all have been taken.
		remaining.remove(index);
		if (remaining.isEmpty()) {
			remaining.addAll(viable);
		}
	}

	// Collects the tiles within two tiles of the given one that lie on the path to the exit
	private void collectNearbyTiles(ArrayList<Integer> nearbyTilesCollector, int tile) {
		TileBoard field = GameContext.instance.levelData.layout;
		int column = tile % field.width;
		int row = tile / field.width;
		final int range = 2;
		final int size = range * 2 + 1;
		// The 5x5 window is clipped to the board: a tile on column 0 keeps columns 0 to 2, so at
		// most 15 tiles.
		for (int x=0; x<size; x++) {
			int xc = column + x - range;
			for (int y=0; y<size; y++) {
				int yc = row + y - range;
				boolean inside = xc >= 0 && xc < field.width && yc >= 0 && yc < field.height;
				if (inside) {
					int index = field.index(xc, yc);
					final DistanceMap distances = GameContext.instance.levelData.activeField;
					// Only tiles the active distance map marks reachable for this creep's route
					// are kept.
					boolean inExit = distances.fields[this.routeIndex].isReachable(index);
					if (inExit) {
						nearbyTilesCollector.add(index);
					}
				}
			}
		}
	}

}
