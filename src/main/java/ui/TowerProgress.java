/*
 * Reads and writes tower progress in the shared settings store: lives, gold, per-tower attribute
 * levels and unlock flags, each keyed by a fixed prefix joined with the attribute and tower names.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.TowerAttributeType;

import dk.lantevik.resources.SettingsHolder;

public final class TowerProgress {

  public static int getLives() {
    return SettingsHolder.getSettings().getCounter("prefKeyLives", GamesPlayedCounter.DEFAULT).getValue();
  }

  public static int getGold() {
    return SettingsHolder.getSettings().getCounter("prefKeyGold", GamesPlayedCounter.DEFAULT).getValue();
  }

  public static int getAttributeLevel(TowerType type, TowerAttributeType attributeType) {
    int maxAttributeLevel = TowerProgress.maxAttributeLevel(attributeType);
    // Electro and Boost always report the maximum, and stored counters are clamped to the range 0
    // through the attribute's maximum, so a stored damage of 120 reads as 99.
    return MathUtils.clamp(type == TowerType.Electro || type == TowerType.Boost ? maxAttributeLevel : SettingsHolder.getSettings().getCounter("prefKeyTowerDamage" + attributeType + type, GamesPlayedCounter.DEFAULT).getValue(), 0, maxAttributeLevel);
  }

  public static boolean isTowerUnlocked(TowerType towerType) {
    // Shooter, Mortar and Frost count as unlocked whatever is stored, and other towers default to
    // locked.
    return towerType == TowerType.Shooter || towerType == TowerType.Mortar || towerType == TowerType.Frost || SettingsHolder.getSettings().getBoolean("prefKeyTowerUnlocked" + towerType, false);
  }

  public static void setTowerUnlocked(TowerType type, boolean unlocked) {
    SettingsHolder.getSettings().putBoolean("prefKeyTowerUnlocked" + type, unlocked);
  }

  public static int maxAttributeLevel(TowerAttributeType attributeType) {
    switch (attributeType) {
      case Range: 
      case UpgradeLevel: {
        return 3;
      }
      case DamageOrSpeed: {
        return 99;
      }
    }
    // Any attribute type that the switch does not handle ends at this throw.
    throw new RuntimeException("errr: " + attributeType);
  }

}
