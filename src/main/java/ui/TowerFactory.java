/*
 * Builds towers from the shared pools by type and gives each a fresh tower sprite component. The
 * sprite is full scale for world use and half scale otherwise. A type with no case throws a
 * RuntimeException.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public final class TowerFactory {
  public static Tower create(TowerType type, boolean world) {
    Tower tower;
    switch(type) {
      case Cactus:
        tower = GameContext.instance.pools.acquire(CactusTower.class);
        break;
      case Shooter:
        tower = GameContext.instance.pools.acquire(ShooterTower.class);
        break;
      case Frost:
        tower = GameContext.instance.pools.acquire(FrostTower.class);
        break;
      case Boost:
        tower = GameContext.instance.pools.acquire(BoostTower.class);
        break;
      case Electro:
        tower = GameContext.instance.pools.acquire(ElectroTower.class);
        break;
      case Mortar:
        tower = GameContext.instance.pools.acquire(MortarTower.class);
        break;
      case AntiAir:
        tower = GameContext.instance.pools.acquire(AntiAirTower.class);
        break;
      default:
        throw new RuntimeException("lkjjkl");
    }

    // A new tower sprite component is added on every call.
    TowerSpriteComponent spriteComponent = GameContext.instance.pools.acquire(TowerSpriteComponent.class);
    // e.g. a tower built with world false draws at half size.
    float scale = world?1.0F:0.5F;
    tower.addComponent(spriteComponent.setScale(scale));
    return tower;
  }
}
