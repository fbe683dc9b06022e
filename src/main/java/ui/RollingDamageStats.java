/*
 * addDamage and getDamage both call advance() first. It zeroes the slot of every tick passed since
 * the last call, so stale ticks never count.
 */
package ui;

// Damage per tick, kept in a ring buffer of the last five ticks.
public final class RollingDamageStats {
  int baseTick;

  public int firstTick;
  public float[] damage = new float[5];
  public float[] boostedDamage = new float[5];

  public final void addDamage(float inflicted, Creep target) {
    int tick = advance();
    int slot = tick % 5;
    damage[slot] += inflicted;
    if(target.isBoss) {
      boostedDamage[slot] = boostedDamage[slot] + inflicted;
    }
  }

  private int advance() {
    int currentTick = currentTick();
    if(baseTick != currentTick) {
      for(int i = baseTick + 1; i <= currentTick; ++i) {
        // e.g. moving from baseTick 7 to tick 9 clears slots 3 and 4.
        damage[i % 5] = 0.0F;
        boostedDamage[i % 5] = 0.0F;
      }

      baseTick = currentTick;
    }

    return currentTick;
  }

  public static int currentTick() {
    return GameContext.instance.gameState.getTick();
  }

  public final float getDamage(boolean boosted) {
    int tick = advance();
    float sum = 0.0F;
    float[] source = boosted?boostedDamage:damage;

    // Sums at most the five newest ticks and none before firstTick, e.g. firstTick 10 at tick 12
    // adds ticks 10 to 12 only.
    for(int i = Math.max(firstTick, baseTick - 5 + 1); i <= tick; ++i) {
      sum += source[i % 5];
    }

    return sum;
  }

  public final void reset() {
    for(int i = 0; i < 5; ++i) {
      damage[i] = 0.0F;
      boostedDamage[i] = 0.0F;
    }

    firstTick = currentTick();
    baseTick = firstTick;
  }
}
