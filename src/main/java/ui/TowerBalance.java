/*
 * Holds the stats for one game: a private copy of the base table, optionally rescaled by the
 * player's attribute progress, plus each type's maximum level. Towers read every stat through
 * getStat, which also converts range to the current tile size. Upgrade costs are price differences
 * between levels.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.TowerAttributeType;

public final class TowerBalance {
  private final int[] maxLevels;
  private final float[][][] stats;

  public TowerBalance(int[] balance, boolean standard) {
    maxLevels = balance;
    stats = TowerTable.copyTable();
    // Only a non-standard balance is rescaled; a standard one keeps the table values.
    if(!standard) {
      TowerType[] towerTypes = TowerType.values();
      int towerTypesLen = towerTypes.length;

      int typeIndex;
      for(typeIndex = 0; typeIndex < towerTypesLen; ++typeIndex) {
        TowerType type = towerTypes[typeIndex];
        int typeOrdinal = type.ordinal();
        int levelCount = stats[typeOrdinal].length;

        for(int i = 0; i < levelCount; ++i) {
          for(int j = 0; j < TowerAttribute.values().length; ++j) {
            TowerAttribute at = TowerAttribute.values()[j];
            if(at.equals(TowerAttribute.Power)) {
              float baseValue = stats[typeOrdinal][i][j];
              // Frost keeps its power; other types get 0.5 times (1 + 0.2 per attribute level),
              // e.g. level 2 gives 0.7.
              float scale = type == TowerType.Frost?1.0F:0.5F * (1.0F + 0.2F * TowerProgress.getAttributeLevel(type, TowerAttributeType.DamageOrSpeed));
              stats[typeOrdinal][i][j] = scale * baseValue;
            } else {
              float baseValue;
              if(at.equals(TowerAttribute.Range)) {
                baseValue = stats[typeOrdinal][i][j];
                // e.g. attribute level 1 gives 0.7692308 times 1.1, about 0.846.
                float scaleFactor = 0.7692308F * (1.0F + 0.1F * TowerProgress.getAttributeLevel(type, TowerAttributeType.Range));
                stats[typeOrdinal][i][j] = scaleFactor * baseValue;
              } else if(at.equals(TowerAttribute.Speed)) {
                baseValue = stats[typeOrdinal][i][j];
                // Only Frost speed is scaled, by the same formula other types use for power.
                float scaleFactor = type == TowerType.Frost?0.5F * (1.0F + 0.2F * TowerProgress.getAttributeLevel(type, TowerAttributeType.DamageOrSpeed)):1.0F;
                stats[typeOrdinal][i][j] = scaleFactor * baseValue;
              }
            }
          }
        }
      }
    }

  }

  public final int getMaxLevel(TowerType type) {
    return maxLevels[type.ordinal()];
  }

  public final float getStat(TowerType type, int upgradeLevel, TowerAttribute attribute) {
    float stat = stats[type.ordinal()][upgradeLevel][attribute.ordinal()];
    if(attribute.equals(TowerAttribute.Range)) {
      float preScale = GameContext.instance.levelData.tileSize / 42.0F;
      // Same as TowerTable.scaleRange: tileSize 42 multiplies range by 3, e.g. 60 becomes 180.
      float postScale = preScale * 3.0F;
      stat *= postScale;
    }

    return stat;
  }

  public final int getUpgradeCost(TowerType type, int upgradeLevel) {
    // Level 0 costs its full price; later levels cost the price gap, e.g. prices 50 then 85 give
    // 35.
    return (int)(upgradeLevel > 0?this.getStat(type, upgradeLevel, TowerAttribute.Price) - this.getStat(type, upgradeLevel - 1, TowerAttribute.Price):this.getStat(type, upgradeLevel, TowerAttribute.Price));
  }
}
