/*
 * Area tower that, on each reload, runs its CactusHitListener over every entry of the creeps and
 * projectiles lists, so all entries in range take damage in one pass. Any hit plays the cactus
 * sound and records the scaled clock time in lastHitTime.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public class CactusTower extends Tower {
	
	public float lastHitTime;
	HitListener targeter  = new CactusHitListener(this);
	
	public CactusTower() {
		super();
		this.type = TowerType.Cactus;
		targetsGround  = true;
	}

	@Override
	public final void place(int tileIndex, boolean placement) {
		super.place(tileIndex, placement);
		lastHitTime=0;
	}

	@Override
	protected final float updateTarget(final float delta) {
		// Hit every ground creep in range

		boolean targetFound = false;
		CreepList[] lists = new CreepList[]{GameContext.instance.levelData.creeps,GameContext.instance.levelData.projectiles};
		for (CreepList target : lists) {
			GameObject[] elements = target.toArray();
			int size = target.size();
			for (int i = 0; i < size; i++) {
				Creep creep = (Creep) elements[i];
				// The |= keeps scanning after the first hit, so every creep in range is struck.
				targetFound |= targeter.hit(creep);
			}
		}
		if (targetFound) {
			SoundEffects.play(SoundEffects.cactusSound);
			lastHitTime = ActivityHolder.clock.scaledTime;
		}
		return nextFireDelay(targetFound, false);
	}



	@Override
	public final TowerType getType() {
		return TowerType.Cactus;
	}
	
	
	
	
}
