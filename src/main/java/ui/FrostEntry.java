package ui;

/**
 * A pooled record. FrostEffectTracker.add stores its duration argument in timeLeft and offset in
 * offset.
 */
public class FrostEntry  {
	public float timeLeft;
	public float offset;
	public RollingDamageStats target;
}
