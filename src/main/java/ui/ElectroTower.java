package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

import dk.lantevik.util.XorShiftRandom;

import java.util.ArrayList;

/**
 * Electro tower that launches no projectile and takes part in the tower group system when added or
 * removed.
 */
public class ElectroTower extends Tower {
  TowerGroup target;
  private boolean visited;
  Vector2 scratchVector = new Vector2();

  public ElectroTower() {
    type = TowerType.Electro;
    targetsGround = true;
    targetsAir = true;
    effect = SoundEffects.electroShot;
  }

  @Override
  final Projectile fire(Creep t) {
    // Returns null; updateTarget ignores the return value of fire, so no projectile is expected
    // here.
    return null;
  }

  @Override
  public final TowerType getType() {
    return TowerType.Electro;
  }

  @Override
  public final void onAdded() {
    super.onAdded();
    TowerGroupSystem towerGroupSystem = GameContext.instance.towerGroups;
    // Registers this tower before regrouping so the new grouping includes it.
    towerGroupSystem.towers.add(this);
    towerGroupSystem.groupTowers();
  }

  @Override
  public final void onRemoved() {
    super.onRemoved();
    TowerGroupSystem towerGroupSystem = GameContext.instance.towerGroups;
    // Expects target to be set; after unlink() it is null and clearTowers would fail.
    TowerGroup removed = target;
    towerGroupSystem.groups.remove(removed);
    removed.clearTowers();
    towerGroupSystem.towers.remove(this);
    towerGroupSystem.groupTowers();
  }

  public final void clearChain() {
    visited = false;
  }

  // Spreads the damage through every electro tower within reach; each tower counts once per pass.
  public final float chainDamage(Creep c, ArrayList<ElectroTower> towers, ElectroTower origin, float damageModifier) {
    float dam;
    // A visited tower adds nothing, which ends the mutual recursion between nearby towers;
    // clearChain() must clear the flag before each new pass.
    if(visited) {
      dam = 0.0F;
    } else {
      if(origin != this) {
        drawArc(origin.position);
      }
      // Set before recursing so neighbours that reach back to this tower return 0.
      visited = true;
      float reload = getReloadTime();
      // Damage per unit of reload time, e.g. damage 100, reload 2000, modifier 1 gives 0.05.
      dam = getDamage() / reload * damageModifier;
      getStats().addDamage(dam, c);
      // Reach is padded by 32 and squared to compare with distanceSquared without a square root.
      float range = getRange() + 32.0F;
      float rangeSquared = range * range;
      for(int i = 0; i < towers.size(); ++i) {
        ElectroTower t = towers.get(i);
        if(t.position.distanceSquared(position) < rangeSquared && t != this) {
          dam += t.chainDamage(c, towers, this, damageModifier);
        }
      }
    }

    return dam;
  }

  public final float getChainReach() {
    // Returns the same padded reach that chainDamage uses.
    return getRange() + 32.0F;
  }

  public final void drawArc(Vector2 endPos) {
    Texture lightning = ScaledBitmapDefinitions.loadTexture(Drawable.lightning);
    // Stretches the texture so its width spans the distance; origin at the left middle anchors it
    // on this tower.
    float scaleLen = position.distanceTo(endPos) / lightning.width;
    Batch arc = ActivityHolder.renderer.pool.obtain();
    arc.setTexture(lightning);
    arc.setScale(scaleLen, 1.0F);
    arc.setPivot(0.0F, 0.5F);
    scratchVector.set(position);
    scratchVector.subtract(endPos);
    // scratchVector points from endPos to this tower; adding pi turns it toward endPos.
    float rot = (float)(scratchVector.angle() + 3.141592653589793D);
    arc.setRotation((float) Math.toDegrees(rot));
    // Random flips vary the look of repeated arcs.
    boolean flipX = XorShiftRandom.instance.nextBoolean();
    boolean flipY = XorShiftRandom.instance.nextBoolean();
    arc.setFlip(flipX, flipY);
    ActivityHolder.renderer.draw(arc, position, 15, true);
  }

  public final void setTarget(TowerGroup group) {
    target = group;
  }

  public final TowerGroup getTarget() {
    return target;
  }

  @Override
  public final void refreshStats() {
    super.refreshStats();
    // Requires a target group; null after unlink().
    target.stats.firstTick = RollingDamageStats.currentTick();
  }

  public final void unlink() {
    target = null;
  }
}
