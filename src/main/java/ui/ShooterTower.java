/*
 * Shooter tower that hits ground and air with the base projectile and targeting.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public class ShooterTower extends Tower {
  public ShooterTower() {
    targetsGround = true;
    targetsAir = true;
    effect = SoundEffects.shooterShot;
  }

  @Override
  public final TowerType getType() {
    return TowerType.Shooter;
  }
}
