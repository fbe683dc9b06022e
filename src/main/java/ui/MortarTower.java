/*
 * Mortar tower that fires rocket shots at ground targets only. Its search ignores value. It scans
 * live, in-range entries in the creeps list and then the projectiles list, and keeps the one whose
 * destination tile weighs most.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public class MortarTower extends Tower {
  static Creep[] shells = new Creep[8];

  public MortarTower() {
    projectileClass = RocketShot.class;
    type = TowerType.Mortar;
    targetsGround = true;
    targetsAir = false;
    effect = SoundEffects.mortarShot;
  }

  @Override
  public final TowerType getType() {
    return TowerType.Mortar;
  }

  // Picks the reachable ground target whose destination tile has the highest weight.
  @Override
  public final Creep findTarget() {
    int i = 0;
    CreepList creeps = GameContext.instance.levelData.creeps;
    CreepList projectiles = GameContext.instance.levelData.projectiles;
    int creepCount = creeps.size();
    int projectileCount = projectiles.size();
    Labyrinth labyrinth = GameContext.instance.levelData;
    Creep current = null;
    // Because this starts at 0, a target on a tile weighing 0 or less is never chosen. A weight
    // must be strictly greater to win, so ties keep the earlier entry.
    int bestWeight = 0;

    int weight;
    Creep c;
    for(int j = 0; j < creepCount; ++j) {
      c = (Creep)creeps.getObject(j);
      if(c.isAlive() && isInRange(c)) {
        weight = labyrinth.getTileWeight(c.getDestinationTile());
        if(weight > bestWeight) {
          current = c;
          bestWeight = weight;
        }
      }
    }

    while(i < projectileCount) {
      c = (Creep)projectiles.getObject(i++);
      if(c.isAlive() && isInRange(c)) {
        weight = labyrinth.getTileWeight(c.getDestinationTile());
        if(weight > bestWeight) {
          current = c;
          bestWeight = weight;
        }
      }
    }

    return current;
  }
}
