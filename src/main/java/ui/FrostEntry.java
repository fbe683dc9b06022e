package ui;

/**
 * A pooled record. FrostEffectTracker.add stores its offset argument in timeLeft and newRate in
 * offset.
 */
public class FrostEntry  {
	public float timeLeft;
	public float offset;
	public RollingDamageStats target;
}
