/*
 * Base behaviour for placed towers. place() puts the tower on a tile and resets its state, and
 * update() fires while the scaled clock is past the next fire time. Targeting runs findTarget,
 * then findBest over each list, then pickBetter, and subclasses may override any of them. A shot
 * is fired only once aimAt has turned the tower onto the target. Every stat is read from the tower
 * balance by type and upgrade level, with boosts adding to damage.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public abstract class Tower extends Sprite {
  /**
   * Shared by all towers; aimAt multiplies it by dt to cap how far aimAngle moves per update.
   */
  private static float turnRate = 0.01F;
  private Creep target;
  public int tile;
  public float aimAngle;
  protected int placedAt;
  private float nextFireTime;
  ArrayList<BoostTower> boosts = Lists.newArrayList();
  public TowerType type = TowerType.Shooter;
  protected Class<? extends Projectile> projectileClass = Projectile.class;
  protected int upgradeLevel = 0;
  private boolean alive = false;
  protected boolean targetsGround = true;
  protected boolean targetsAir = true;
  protected int effect = -1;
  protected RollingDamageStats statsWindow = new RollingDamageStats();

  /**
   * Resets what a pooled instance may carry over: target, level, boosts and the damage window.
   * Position is the corner at tile (x+1, y+1), e.g. tile 13 on a width-10 layout with tileSize 42
   * gives (168, 84). Must run before onAdded(), which reads tile.
   */
  public void place(int tile, boolean useEffects) {
    this.tile = tile;
    placedAt = GameContext.instance.placementCounter.nextOrder();
    target = null;
    Labyrinth level = GameContext.instance.levelData;
    int x = tile % level.layout.width;
    int y = tile / level.layout.width;
    position.set((float)((x + 1) * level.tileSize), (float)((y + 1) * level.tileSize));
    resetCooldown();
    upgradeLevel = 0;
    alive = useEffects;
    boosts.clear();
    statsWindow.reset();
  }

  @Override
  public void update(float dt) {
    super.update(dt);
    if(alive && (targetsGround || targetsAir)) {
      // Each pass either fires and moves nextFireTime forward by one reload, or sets it to the
      // current time, which ends the loop. After a long frame, several shots can go off at once.
      for(; ActivityHolder.clock.scaledTime > nextFireTime; nextFireTime = updateTarget(dt)) {
      }

      // Between shots the tower keeps turning toward its target and picks a new one if it died;
      // AntiAir towers skip this.
      if(target != null && type != TowerType.AntiAir) {
        if(!target.isAlive()) {
          target = findTarget();
        }

        if(target != null) {
          aimAt(dt, target);
        }
      }
    }
  }

  protected float updateTarget(float dt) {
    boolean success = true;
    boolean sleep = false;
    Creep oldTarget = target;
    Creep newTarget = findTarget();
    target = newTarget;
    if(newTarget != null) {
      if(aimAt(dt, newTarget)) {
        fire(newTarget);
      } else {
        success = false;
        sleep = true;
      }
    } else {
      success = false;
    }

    return nextFireDelay(success, sleep);
  }

  // After a shot the next one waits for the reload time; otherwise the tower tries again at once.
  final float nextFireDelay(boolean fired, boolean sleep) {
    float nextFire;
    if(fired) {
      nextFire = nextFireTime + getReloadTime();
    } else if(sleep) {
      nextFire = ActivityHolder.clock.scaledTime;
    } else {
      nextFire = ActivityHolder.clock.scaledTime + 0.0F;
    }

    return nextFire;
  }

  // Turns towards the target by a limited step; true once the aim is on it.
  private boolean aimAt(float dt, Creep t) {
    boolean done = true;
    float rotAngle = AngleMath.normalizeAngle(AngleMath.angleTo(position.getX(), position.getY(), t.position.getX(), t.position.getY()) - aimAngle);
    int turnDirection = MathUtils.sign(rotAngle);
    // Turns at most turnRate * dt per update, e.g. dt 16 gives 0.16; within that step it snaps
    // exactly onto the target.
    if(Math.abs(rotAngle) > turnRate * dt) {
      aimAngle += (float)turnDirection * turnRate * dt;
      done = false;
    } else {
      aimAngle += rotAngle;
    }

    return done;
  }

  Projectile fire(Creep t) {
    Class<? extends Projectile> pc = projectileClass;
    // The projectile comes from the shared pool and goes onto the HUD layer. Before launch it gets
    // a half-scale sprite on layer 15.
    Projectile bullet = GameContext.instance.pools.acquire(pc);
    GameContext.instance.hudLayer.addObject(bullet);
    SpriteComponent sc = GameContext.instance.pools.acquire(SpriteComponent.class);
    sc.setDrawable(bullet.getSprite());
    sc.setScale(0.5F);
    sc.setLayer(15);
    bullet.addComponent(sc);
    bullet.launch(t, getDamage(), position, statsWindow);
    if(effect != -1) {
      SoundEffects.play(effect);
    }

    target = t;
    return bullet;
  }

  /**
   * Ground towers scan creeps, then projectiles; air towers scan the effects list. Each findBest
   * call is seeded with the best so far, so one winner comes out of all the lists.
   */
  public Creep findTarget() {
    Creep best = null;
    if(targetsGround) {
      best = findBest(best, GameContext.instance.levelData.creeps);
      best = findBest(best, GameContext.instance.levelData.projectiles);
    }

    if(targetsAir) {
      best = findBest(best, GameContext.instance.levelData.effects);
    }

    return best;
  }

  /**
   * Skips entries that are dead, out of range, or whose life does not exceed their armor hits. An
   * empty list returns the seed unchanged.
   */
  protected final Creep findBest(Creep best, CreepList creeps) {
    GameObject[] entries = creeps.toArray();
    int count = creeps.size();
    Creep result = best;
    GameObject rawEntry;
    Creep t;
    for(int i = 0; i < count; result = t) {
      rawEntry = entries[i];
      t = (Creep)rawEntry;
      if(!t.isAlive() || !isInRange(t) || !(t.life - t.getArmorHits() > 0.0F)) {
        t = result;
      } else if(result != null) {
        t = pickBetter(t, result);
      }

      ++i;
    }

    return result;
  }

  /**
   * Lower value wins. On a tie the second argument is kept, which findBest passes as the current
   * best.
   */
  protected Creep pickBetter(Creep a, Creep b) {
    return a.getValue() < b.getValue()?a:b;
  }

  protected final boolean isInRange(Creep t) {
    // Reach grows by half the target's halfWidth.
    float radius = getRange() + t.halfWidth / 2.0F;
    float distanceSquared = position.distanceSquared(t.position);
    return distanceSquared < radius * radius;
  }

  public final int getUpgradeCost() {
    return isMaxUpgraded()?-1:GameContext.instance.towerBalance.getUpgradeCost(type, upgradeLevel + 1);
  }

  public final int getPrice() {
    return (int)GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Price);
  }

  public final int getBasePrice() {
    return (int)GameContext.instance.towerBalance.getStat(type, 0, TowerAttribute.Price);
  }

  public final void upgrade() {
    int upgradeCost = getUpgradeCost();
    // Nothing happens when the tower is maxed (cost -1) or the cost exceeds the cash on hand.
    boolean canAfford = upgradeCost != -1 && upgradeCost <= GameContext.instance.gameState.cash;
    if(canAfford) {
      GameContext.instance.gameState.addCash(-getUpgradeCost());
      ++upgradeLevel;
      EventManager events = GameContext.instance.events;
      // Listeners are called from last to first, so one that removes itself during the call does
      // not make the loop skip another.
      for(int i = events.listeners.size() - 1; i >= 0; --i) {
        events.listeners.get(i).onTowerUpgraded(this);
      }
      refreshStats();
      resetCooldown();
    }
  }

  private void resetCooldown() {
    nextFireTime = ActivityHolder.clock.scaledTime;
  }

  public final void downgrade() {
    if(upgradeLevel > 0) {
      // Refunds the full cost paid to reach the current level, then drops one level. A tower at
      // level 0 is left alone.
      GameContext.instance.gameState.addCash(GameContext.instance.towerBalance.getUpgradeCost(type, upgradeLevel));
      --upgradeLevel;
      refreshStats();
    }

  }

  public final void setUpgradeLevel(int level) {
    upgradeLevel = Math.min(getMaxLevel(), level);
    refreshStats();
  }

  public final int getUpgradeLevel() {
    return upgradeLevel;
  }

  public final boolean isMaxUpgraded() {
    return upgradeLevel == getMaxLevel();
  }

  private int getMaxLevel() {
    return GameContext.instance.towerBalance.getMaxLevel(type);
  }

  public final int getSellValue() {
    // With reduced refunds the price is cut to three quarters and truncated, e.g. 130 gives 97.
    return GameContext.instance.gameState.isRefundReduced()?(int)((float)getPrice() * 0.75F):getPrice();
  }

  public final float getRange() {
    return GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Range);
  }

  public float getReloadTime() {
    float speed = GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Speed);
    // e.g. a speed of 1.5 gives a reload of about 1666.7 in scaled-clock time; a higher speed
    // means a shorter reload.
    return 2500.0F / speed;
  }

  public final boolean isAlive() {
    return alive;
  }

  public final int getDamage() {
    // The boosted power is truncated, e.g. multiplier 1.3 and power 40 give 52.
    return (int)(getDamageMultiplier() * GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Power));
  }

  public final float getDamageMultiplier() {
    float totalMultipier = 0.0F;
    for(int i = 0; i < boosts.size(); ++i) {
      totalMultipier += boosts.get(i).getPowerBonus();
    }

    return 1.0F + totalMultipier;
  }

  public abstract TowerType getType();

  public final boolean hasBoost() {
    // Boost towers never report a boost, even with entries in boosts.
    return boosts.size() > 0 && type != TowerType.Boost;
  }

  void refreshStats() {
    // Restarts the damage window, so getDamage sums only ticks from now on; subclass overrides
    // call this through super.
    statsWindow.firstTick = RollingDamageStats.currentTick();
  }

  // Links this tower with boost towers in the surrounding tiles.
  public void onAdded() {
    boolean isBoosterSite = this instanceof BoostTower;
    TileBoard layout = GameContext.instance.levelData.layout;
    int x = tile % layout.width;
    int y = tile / layout.width;

    // Scans a 4-by-4 block from one tile left and up of this tower to two right and down, its own
    // tile included. A boost tower links every tower found; any other tower links itself into each
    // boost tower found.
    for(int i = x - 1; i < x + 3; ++i) {
      for(int j = y - 1; j < y + 3; ++j) {
        int neighbourIndex = layout.index(i, j);
        Tower t = layout.tiles[neighbourIndex].getTower();
        if(t != null) {
          if(isBoosterSite) {
            ((BoostTower)this).link(t);
          } else if(t instanceof BoostTower) {
            ((BoostTower)t).link(this);
          }
        }
      }
    }

  }

  public void onRemoved() {
  }

  public final RollingDamageStats getStats() {
    return statsWindow;
  }

  public final int getPlacedAt() {
    return placedAt;
  }

  public final void setPlacedAt(int placedAt) {
    this.placedAt = placedAt;
  }

  @Override
  public String toString() {
    return "Tower [type=" + this.type + ", tile=" + this.tile + ", upgradeLevel=" + this.upgradeLevel + ", alive=" + this.alive + "]";
  }
}
