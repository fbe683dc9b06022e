/*
 * Holds the built-in tower stats, indexed by TowerType ordinal, upgrade level and TowerAttribute
 * ordinal, with six levels for each of seven types. getStat returns raw values, and getScaledStat
 * converts range to the current tile size. copyTable returns a deep copy that TowerBalance may
 * rescale without touching this shared table.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;

import java.lang.reflect.Array;

public final class TowerTable {
  /**
   * Row order must follow TowerType ordinals and column order TowerAttribute ordinals, since every
   * lookup indexes by ordinal.
   */
  private static final float[][][] stats = new float[][][]{{{5.0F, 10.0F, 60.0F, 1.5F, 0.0F}, {20.0F, 22.0F, 70.0F, 3.0F, 0.0F}, {40.0F, 36.0F, 70.0F, 4.0F, 0.0F}, {80.0F, 84.0F, 70.0F, 4.0F, 0.0F}, {160.0F, 133.0F, 70.0F, 6.0F, 0.0F}, {490.0F, 315.0F, 90.0F, 9.0F, 0.0F}}, {{30.0F, (float)Math.round(18.4F), 90.0F, 1.0F, 0.0F}, {60.0F, (float)Math.round(40.0F), 100.0F, 1.0F, 0.0F}, {112.5F, (float)Math.round(86.4F), 110.0F, 1.0F, 0.0F}, {202.5F, (float)Math.round(181.76F), 120.0F, 1.0F, 0.0F}, {360.0F, (float)Math.round(384.0F), 130.0F, 1.0F, 0.0F}, {600.0F, (float)Math.round(768.0F), 140.0F, 1.0F, 0.0F}}, {{20.0F, 0.0F, 50.0F, 1.5F, 0.85F}, {40.0F, 0.0F, 50.0F, 1.5F, 0.8F}, {65.0F, 0.0F, 50.0F, 1.5F, 0.75F}, {100.0F, 0.0F, 50.0F, 1.5F, 0.7F}, {150.0F, 0.0F, 50.0F, 1.5F, 0.65F}, {200.0F, 0.0F, 75.0F, 1.5F, 0.6F}}, {{50.0F, 24.0F, 60.0F, 16.0F, 0.0F}, {85.0F, 48.0F, 60.0F, 16.0F, 0.0F}, {140.0F, 96.0F, 65.0F, 16.0F, 0.0F}, {230.0F, 192.0F, 70.0F, 16.0F, 0.0F}, {370.0F, 384.0F, 75.0F, 16.0F, 0.0F}, {640.0F, 576.0F, 75.0F, 24.0F, 0.0F}}, {{95.0F, 60.0F, 40.0F, 1.3F, 0.0F}, {170.0F, 120.0F, 40.0F, 1.3F, 0.07F}, {300.0F, 240.0F, 40.0F, 1.3F, 0.1F}, {500.0F, 480.0F, 40.0F, 1.3F, 0.15F}, {800.0F, 960.0F, 40.0F, 1.3F, 0.2F}, {1250.0F, 1800.0F, 40.0F, 1.6F, 0.25F}}, {{99.0F, 10.0F, 42.0F, 1.0F, 0.0F}, {200.0F, 20.0F, 42.0F, 1.0F, 0.0F}, {300.0F, 30.0F, 42.0F, 1.0F, 0.0F}, {400.0F, 40.0F, 42.0F, 1.0F, 0.0F}, {500.0F, 50.0F, 42.0F, 1.0F, 0.0F}, {600.0F, 60.0F, 42.0F, 1.0F, 0.0F}}, {{50.0F, 20.0F, 60.0F, 4.0F, 0.0F}, {80.0F, 40.0F, 60.0F, 4.0F, 0.0F}, {130.0F, 80.0F, 60.0F, 4.0F, 0.0F}, {205.0F, 160.0F, 60.0F, 4.0F, 0.0F}, {330.0F, 320.0F, 60.0F, 4.0F, 0.0F}, {640.0F, 480.0F, 60.0F, 6.0F, 0.0F}}};

  public static float scaleRange(float baseRange) {
    // Range is scaled by tileSize / 42 times 3, e.g. tileSize 21 turns a base of 60 into 90.
    float preScale = GameContext.instance.levelData.tileSize / 42.0F;
    float postScale = preScale * 3.0F;
    return postScale * baseRange;
  }

  public static float getStat(TowerType type, int upgradeLevel, TowerAttribute attribute) {
    return stats[type.ordinal()][upgradeLevel][attribute.ordinal()];
  }

  public static float getScaledStat(TowerType type, int upgradeLevel, TowerAttribute attribute) {
    float stat = stats[type.ordinal()][upgradeLevel][attribute.ordinal()];
    // Only Range is scaled; every other attribute comes back raw.
    if(attribute.equals(TowerAttribute.Range)) {
      stat = scaleRange(stat);
    }

    return stat;
  }

  public static float[][][] copyTable() {
    // The copy has one row per TowerType value and exactly six levels, each as wide as the first
    // type's first level. So TowerType must not have more values than the table has rows.
    int[] dimensions = new int[]{TowerType.values().length, 6, stats[0][0].length};
    float[][][] result = (float[][][])Array.newInstance(Float.TYPE, dimensions);

    for(int type = 0; type < TowerType.values().length; ++type) {
      for(int level = 0; level < 6; ++level) {
        for(int stat = 0; stat < stats[type][level].length; ++stat) {
          result[type][level][stat] = stats[type][level][stat];
        }
      }
    }

    return result;
  }
}
