/*
 * Frost tower whose shots are frost explosions carrying a per-level frost offset. The offset comes
 * from the balance's Extra attribute and is refreshed on place and on every stat refresh. Target
 * search and tie-breaking compare each target's frost time left at that offset with the reload
 * time.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;

public class FrostTower extends Tower {
  private float frostOffset;

  public FrostTower() {
    projectileClass = FrostExplosion.class;
    type = TowerType.Frost;
    targetsGround = true;
    targetsAir = true;
    effect = SoundEffects.frostShot;
  }

  @Override
  public final void place(int tile, boolean alive) {
    super.place(tile, alive);
    refreshFrostOffset();
  }

  @Override
  final void refreshStats() {
    super.refreshStats();
    refreshFrostOffset();
  }

  private void refreshFrostOffset() {
    frostOffset = GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Extra);
  }

  @Override
  final Projectile fire(Creep t) {
    // The cast holds because the constructor sets projectileClass to FrostExplosion.
    FrostExplosion explosion = (FrostExplosion)super.fire(t);
    explosion.setFrostOffset(frostOffset);
    return explosion;
  }

  private float getFrostTimeLeft(Creep t) {
    return t.getFrostEffects().getSlowAt(frostOffset);
  }

  @Override
  public final Creep findTarget() {
    Labyrinth level = GameContext.instance.levelData;
    Creep best = findBest(null, level.effects);
    float reload = getReloadTime();
    // The next list is searched only when nothing was found or the best target is still frosted
    // after one reload. The creeps list is searched only when the best so far has no frost left at
    // all.
    if(best == null || getFrostTimeLeft(best) > reload) {
      best = findBest(best, level.projectiles);
      if(best == null || getFrostTimeLeft(best) > 0.0F) {
        best = findBest(best, level.creeps);
      }
    }

    return best;
  }

  @Override
  protected final Creep pickBetter(Creep a, Creep b) {
    Creep result;
    if(!a.isSlowed() && !b.isSlowed() && !a.isFrozen() && !b.isFrozen()) {
      result = super.pickBetter(a, b);
    } else {
      float reload = getReloadTime();
      // This is the frost left past the next reload, e.g. 2000 left with reload 1666 gives about
      // 334. The smaller excess wins, and equal excesses fall back to value.
      float excessA = Math.max(0.0F, getFrostTimeLeft(a) - reload);
      float excessB = Math.max(0.0F, getFrostTimeLeft(b) - reload);
      if(excessA != excessB) {
        if(excessA < excessB) {
          result = a;
        } else {
          result = b;
        }
      } else {
        result = super.pickBetter(a, b);
      }
    }

    return result;
  }

  @Override
  public final TowerType getType() {
    return TowerType.Frost;
  }
}
