package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public final class TowerFactory {
  /**
   * Towers created outside the world get half scale.
   */
  public static Tower create(TowerType type, boolean world) {
    Object tower;
    switch(type) {
      case Cactus:
        tower = GameWorld.instance.camera.obtain(CactusTower.class);
        break;
      case Shooter:
        tower = GameWorld.instance.camera.obtain(ShooterTower.class);
        break;
      case Frost:
        tower = GameWorld.instance.camera.obtain(FrostTower.class);
        break;
      case Boost:
        tower = GameWorld.instance.camera.obtain(BoostTower.class);
        break;
      case Electro:
        tower = GameWorld.instance.camera.obtain(ElectroTower.class);
        break;
      case Mortar:
        tower = GameWorld.instance.camera.obtain(MortarTower.class);
        break;
      case AntiAir:
        tower = GameWorld.instance.camera.obtain(AntiAirTower.class);
        break;
      default:
        // Reached only for a TowerType with no case above.
        throw new RuntimeException("lkjjkl");
    }

    // A new scale component is added on every call.
    ScaleComponent scaleComponent = GameWorld.instance.camera.obtain(ScaleComponent.class);
    float scale = world?1.0F:0.5F;
    ((Tower)tower).addComponent(scaleComponent.setScale(scale));
    return (Tower)tower;
  }
}
