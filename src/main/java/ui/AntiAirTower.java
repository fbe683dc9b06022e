/*
 * Anti-air tower that, on each reload, gathers up to four living, in-range creeps from the level's
 * effects list and fires at one of them in round-robin order. Each shot restarts a spin timer, and
 * update keeps turning the aim angle while that timer runs.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public class AntiAirTower extends Tower {

	private static float SPIN_TIME = 2500;
	private static float rotationSpeed = 0.0006F;
	private float spinTimer;
	private int targetIndex;
	private final ArrayList<Creep> targets = Lists.newArrayList();
	
	public AntiAirTower() {
		super();
		this.type = TowerType.AntiAir;
		this.projectileClass = AaRocket.class;
		targetsAir = true;
		targetsGround = false;
		this.effect = SoundEffects.antiAirSound;
	}

	@Override
	public final void place(int tileIndex, boolean placement) {
		super.place(tileIndex, placement);
		// Resets the round-robin position; because updateTarget increments before firing, the
		// first shot after placement goes to list index 1 whenever two or more targets are found.
		targetIndex = 0;
	}

	@Override
	public final float getReloadTime() {
		return super.getReloadTime();
	}

	@Override
	protected final float updateTarget(final float delta) {
		// Collect up to four flying creeps in range and fire at them in turn
		final CreepList target = GameContext.instance.levelData.effects;
		final GameObject[] elements = target.toArray();
		final int size = target.size();
		boolean targetFound = false;
		targets.clear();
		for (int i = 0; i < size && targets.size() < 4; i++) {
			Creep creep = (Creep) elements[i];
			// Life minus reserved armor hits must stay positive, so a creep whose life is already
			// covered by tracking shots in flight is not picked again.
			boolean targetable = creep.isAlive() && creep.life - creep.getArmorHits() > 0.0F ;
			if (targetable) {
				targetable = isInRange(creep);
			}

			if (targetable) {
				targets.add(creep);
				targetFound = true;
			}
		}
		
		final boolean shooting = targetFound;
		if (shooting) {
			// Example: with three targets and targetIndex 2, the next shot goes to index 0; a
			// single target always gets index 0.
			targetIndex = (targetIndex+1)%targets.size();
			fire(targets.get(targetIndex));
			this.spinTimer = SPIN_TIME;
		}
		return nextFireDelay(shooting, false);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		if (this.spinTimer>0) {
			this.spinTimer-=delta;
			this.aimAngle += rotationSpeed * delta % 360.0F;
		}
	}

	@Override
	public final TowerType getType() {
		return TowerType.AntiAir;
	}
	
	
	
}
