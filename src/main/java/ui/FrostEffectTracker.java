package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Holds the frost entries of one creep. Each update rebuilds the creep's currentSpeed from the
 * smallest offset below 1.
 */
public final class FrostEffectTracker {

	private float phase;
	FrostEntry nearest;
	final ArrayList<FrostEntry> effects = Lists.newArrayList();
	/**
	 * A static scratch list shared by all trackers. update empties it before returning.
	 */
	static final ArrayList<FrostEntry> expired = Lists.newArrayList();
	private final Creep owner;
	private final Texture frostDrawable;
	
	
	public FrostEffectTracker(Creep owner) {
		super();
		this.owner = owner;
		this.frostDrawable = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.frostPelletAndEffect);
	}
	
	/**
	 * duration becomes timeLeft and offset becomes offset.
	 */
	public final void add(final float duration, final float offset, final RollingDamageStats from) {
		final FrostEntry effect = GameContext.instance.pools.acquire(FrostEntry.class);
		effect.timeLeft = duration;
		effect.offset = offset;
		effect.target = from;
		effects.add(effect);
	}

	public final void update(float delta) {
		phase = (phase - 0.1F *delta) % 360;
		// Only offsets below 1 count. With none, nearest stays null and currentSpeed equals
		// initialSpeed.
		float minOffset=1;
		nearest = null;
		final ArrayList<FrostEntry> effects = this.effects;
		for (int i=effects.size()-1; i>=0; i--) {
			FrostEntry frostEntry = effects.get(i);
			// An entry is weighed before its time is reduced, so one that expires in this update
			// still counts once.
			if (frostEntry.offset<minOffset) {
				minOffset = frostEntry.offset;
				nearest =frostEntry;
			}
			
			frostEntry.timeLeft -= delta;
			if (frostEntry.timeLeft <= 0) {
				expired.add(frostEntry);
			}
		}
		
		// Removal waits until the scan is done. Each entry is returned to the pool before leaving
		// the list.
		for (int i=expired.size()-1; i>=0; i--) {
			FrostEntry frostEntry = expired.get(i);
			GameContext.instance.pools.releaseInstance(frostEntry);
			effects.remove(frostEntry);
		}
		expired.clear();
		final float base = owner.initialSpeed;
		owner.currentSpeed = base;
		if (minOffset<1) {
			// Scale by the strongest entry and draw the frost effect
			owner.currentSpeed *= minOffset;
			final Batch drawRequest = ActivityHolder.renderer.pool.obtain();
			drawRequest.setTexture(frostDrawable);
			drawRequest.setCentered(true);
			final float OPACITY = 0.7F;
			drawRequest.setAlpha(OPACITY);
			drawRequest.setRotation(phase);
			drawRequest.setScale(2.0F * ScenarioLayouts.getHalfWidth() / frostDrawable.width);
			ActivityHolder.renderer.draw(drawRequest, owner.position.getX(), owner.position.getY(), 131, true);
			
			
		}
	}
	/**
	 * Returns every entry to the pool before emptying the list.
	 */
	public final void clear() {
		final int size = effects.size();
		for (int i=0; i<size; i++) {
			FrostEntry fe = effects.get(i);
			GameContext.instance.pools.releaseInstance(fe);
		}
		effects.clear();
	}

	public final FrostEntry getNearest() {
		return nearest;
	}
	
	
	/**
	 * Returns the longest remaining time among the entries whose offset is at most the given value.
	 */
	public final float getSlowAt(float location) {
		// Returns 0 when no entry has an offset at or below location.
		float longestTime = 0.0F;
		for (int i=effects.size()-1; i>=0; i--) {
			FrostEntry fe = effects.get(i);
			if (fe.offset<=location && longestTime < fe.timeLeft)
			longestTime = fe.timeLeft;
		}
		return longestTime;
	}



	
}
