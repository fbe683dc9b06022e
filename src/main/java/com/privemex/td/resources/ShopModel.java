/*
 * Prices, levels and display texts for diamond-shop items, plus the bookkeeping around buying
 * them. Levels are read from TowerProgress and written back as GamesPlayedCounter settings. Prices
 * are read from TierTables, with rows and columns chosen by the ordinals of the nested enums, so
 * their declaration order is part of the pricing. Each table-reading method calls
 * TierTables.initDifficultyTables() first, and computeTotalSpent reuses the same level and price
 * methods for every owned level and unlock.
 */
package com.privemex.td.resources;

import com.privemex.td.game.labyrinth.towers.TowerType;

import ui.DiamondInventory;
import ui.GamesPlayedCounter;
import ui.TierTables;
import ui.TowerProgress;

import dk.lantevik.resources.SettingsHolder;

public final class ShopModel {
	
	/**
	 * Passes amount unchanged to DiamondInventory.addDiamonds and adds its negation to the
	 * "DIAMONDS_SPENT_PREFS_KEY" integer setting, so an amount of 50 applies +50 and -50
	 * respectively.
	 */
	public static void recordDiamondsSpent(int amount) {
		DiamondInventory.addDiamonds(amount);
		
		SettingsHolder.getSettings().addInt("DIAMONDS_SPENT_PREFS_KEY", -amount);
	}
	
	/**
	 * UNLOCK has no stored level here and throws; a null type fails at the switch itself.
	 */
	public static int getOtherItemLevel(ShopModel.ShopItemTypeOther type) {
		int level = -1;
		
		switch (type) {
		case LIVES:
			level = TowerProgress.getLives();
			break;
		case STARTING_GOLD:
			level = TowerProgress.getGold();
			break;
		case UNLOCK:
			throw new IllegalArgumentException("unlock");
		}
		
		return level;
	}
	
	/**
	 * Lives read 10 + level, so level 3 gives "13"; starting gold reads 15 + 5 × level, so level 3
	 * gives "30".
	 */
	public static String getOtherItemValueText(ShopModel.ShopItemTypeOther type, int level) {
		String text = "";
		
		switch (type) {
		case LIVES:
			text = "" + (10 + level);
			break;
		case STARTING_GOLD:
			text = "" + (15 + 5 * level);
			break;
		case UNLOCK:
			throw new IllegalArgumentException("unlock");
		}
		
		return text;
	}
	
	public static int getOtherItemMaxLevel(ShopModel.ShopItemTypeOther type) {
		int level = -1;
		
		switch (type) {
		case LIVES:
			level = 10;
			break;
		case STARTING_GOLD:
			level = 15;
			break;
		case UNLOCK:
			level = 1;
			break;
		}
		
		return level;
	}
	
	public static void saveOtherItemLevel(ShopModel.ShopItemTypeOther type, int level) {
		switch (type) {
		case LIVES:
			SettingsHolder.getSettings().put("prefKeyLives", new GamesPlayedCounter(level));
			break;
		case STARTING_GOLD:
			SettingsHolder.getSettings().put("prefKeyGold", new GamesPlayedCounter(level));
			break;
		case UNLOCK:
			throw new IllegalArgumentException("unlock");
		}
	}
	
	/**
	 * With a current level above 0, this records that level's price and stores the level minus
	 * one; for example, level 3 records getTowerUpgradePrice(type, towerType, 3) and saves 2.
	 * Otherwise only an unlocked Boost, Cactus or AntiAir tower qualifies: it is marked locked and
	 * its unlock cost is recorded. Every other case changes nothing and returns false.
	 */
	public static boolean purchaseTowerUpgrade(ShopModel.ShopItemTypeTower type, TowerType towerType) {
		boolean ret = true;
		
		// A null type skips the level lookup and falls through to the unlock branch.
		int level = type != null ? getTowerUpgradeLevel(type, towerType) : 0;
		
		if (level > 0) {
			ShopModel.recordDiamondsSpent(ShopModel.getTowerUpgradePrice(type, towerType, level));
			ShopModel.saveTowerUpgradeLevel(type, towerType, level - 1);
		} else {
			if ((towerType == TowerType.Boost ||
				 towerType == TowerType.Cactus ||
				 towerType == TowerType.AntiAir) && TowerProgress.isTowerUnlocked(towerType)) {
				TowerProgress.setTowerUnlocked(towerType, false);
				ShopModel.recordDiamondsSpent(ShopModel.getUnlockCost(towerType));
			} else {
				ret = false;
			}
		}
		
		return ret;
	}
	
	public static int getTowerUpgradeLevel(ShopModel.ShopItemTypeTower type, TowerType towerType) {
		return TowerProgress.getAttributeLevel(towerType, getTowerAttributeType(type));
	}
	
	public static void saveTowerUpgradeLevel(ShopModel.ShopItemTypeTower type, TowerType towerType, int level) {
		TowerAttributeType attributeType = getTowerAttributeType(type);
		
		// Concatenates the prefix with the string forms of the attribute and the tower type,
		// giving every attribute and tower pair its own setting.
		String key = "prefKeyTowerDamage" + attributeType +  towerType;
		
		SettingsHolder.getSettings().put(key, new GamesPlayedCounter(level));		
	}

	/**
	 * At level 2, DAMAGE_OR_SPEED reads "40%", RANGE reads "20%" and UPGRADE_LEVEL reads "5" (2 +
	 * 2 + 1).
	 */
	public static String getTowerUpgradeText(ShopModel.ShopItemTypeTower type, int level) {
		String text;
		
		switch (type) {
		case DAMAGE_OR_SPEED:
			text = level * 20 + "%";
			break;
		case RANGE:
			text = level * 10 + "%";
			break;
		case UPGRADE_LEVEL:
			text = "" + (2 + level + 1);
			break;
		default:
			throw new IllegalStateException("" + type);
		}
		
		return text;
	}

	public static int getUnlockCost(TowerType towerType) {
		TierTables.initDifficultyTables();
		
		// The row is UNLOCK's ordinal (2), and the column is the ShopItemTypeUnlock ordinal, so
		// Cactus reads bonusWaveTiers[2][1]. Tower types outside the four cases throw.
		int row = ShopModel.ShopItemTypeOther.UNLOCK.ordinal();
		int col = -1;
		
		switch (towerType) {
		case AntiAir:
			col = ShopModel.ShopItemTypeUnlock.ANTI_AIR.ordinal();
			break;
		case Cactus:
			col = ShopModel.ShopItemTypeUnlock.CACTUS.ordinal();
			break;
		case Boost:
			col = ShopModel.ShopItemTypeUnlock.BOOST.ordinal();
			break;
		case Electro:
			col = ShopModel.ShopItemTypeUnlock.ELECTRO.ordinal();
			break;
		default:
			throw new IllegalStateException("" + towerType);
		}
		
		return TierTables.bonusWaveTiers[row][col];
	}

	public static int getOtherItemPrice(ShopModel.ShopItemTypeOther type, int level) {
		TierTables.initDifficultyTables();
		
		int price = Integer.MAX_VALUE;
		
		int maxLevel = getOtherItemMaxLevel(type);
		
		// Levels above the cap cost Integer.MAX_VALUE; for example, STARTING_GOLD level 16 exceeds
		// 15. Level must be at least 1 because level - 1 is the column.
		if (level <= maxLevel) {
			price = TierTables.bonusWaveTiers[type.ordinal()][level - 1];
		}
		
		return price;
	}

	public static int getTowerUpgradePrice(ShopModel.ShopItemTypeTower type, TowerType towerType, int level) {
		TierTables.initDifficultyTables();
		
		int row = -1;
		
		// Towers without a ShopTower entry, such as Boost, throw here, before the level is
		// checked.
		switch (towerType) {
		case Shooter:
			row = ShopModel.ShopTower.PELLET.ordinal();
			break;
		case Mortar:
			row = ShopModel.ShopTower.ROCKET.ordinal();
			break;
		case Frost:
			row = ShopModel.ShopTower.FROST.ordinal();
			break;
		case AntiAir:
			row = ShopModel.ShopTower.ANTI_AIR.ordinal();
			break;
		case Cactus:
			row = ShopModel.ShopTower.CACTUS.ordinal();
			break;
		default:
			throw new IllegalStateException("" + towerType);
		}
		
		// Frost with RANGE at level 2 reads waveTiers[2][1][1], from FROST's row, RANGE's column
		// and index level - 1.
		int col = type.ordinal();
		
		int price;
		TowerAttributeType attributeType = getTowerAttributeType(type);		
		// A level beyond the attribute's maximum costs Integer.MAX_VALUE. DAMAGE_OR_SPEED levels
		// above 5 come from TierTables.towerDamage instead of the table.
		if (level > TowerProgress.maxAttributeLevel(attributeType)) {
			price = Integer.MAX_VALUE;
		} else if (level > 5 && type == ShopModel.ShopItemTypeTower.DAMAGE_OR_SPEED) {
			price = TierTables.towerDamage(level, towerType);
		} else {
			price = TierTables.waveTiers[row][col][level - 1];
		}
		
		return price;
	}

	public static TowerAttributeType getTowerAttributeType(ShopModel.ShopItemTypeTower type) {
		TowerAttributeType attributeType;
		
		switch (type) {
		case DAMAGE_OR_SPEED:
			attributeType = TowerAttributeType.DamageOrSpeed;
			break;
		case RANGE:
			attributeType = TowerAttributeType.Range;
			break;
		case UPGRADE_LEVEL:
			attributeType = TowerAttributeType.UpgradeLevel;
			break;
		default:
			throw new IllegalStateException("" + type);
		}
		
		return attributeType;
	}
	
	/**
	 * Adds the price of each level from 1 up to the current one, accumulating in float and
	 * truncating to int at the end. The tower list holds only types that getTowerUpgradePrice
	 * accepts. Unlock costs count only for AntiAir, Cactus and Boost, and only when unlocked.
	 */
	public static int computeTotalSpent() {
		float cost = 0;
		// add up everything
		
		for (ShopModel.ShopItemTypeTower attr : ShopModel.ShopItemTypeTower.values()) {
			for (TowerType type : new TowerType[] {
					TowerType.Shooter,
					TowerType.AntiAir,
					TowerType.Cactus,
					TowerType.Frost,
					TowerType.Mortar}) {
				// The current level is re-read on each test; at level 0 nothing is added.
				for (int level = 1; level <= getTowerUpgradeLevel(attr, type); ++level) {
					cost += getTowerUpgradePrice(attr, type, level);
				}
			}
		}
		
		for (ShopModel.ShopItemTypeOther type : new ShopModel.ShopItemTypeOther[] {
				ShopModel.ShopItemTypeOther.LIVES,
				ShopModel.ShopItemTypeOther.STARTING_GOLD}) {
			for (int level = 1; level <= getOtherItemLevel(type); ++level) {
				cost += getOtherItemPrice(type, level);
			}
		}
		
		for (TowerType type : new TowerType[] {
				TowerType.AntiAir,
				TowerType.Cactus,
				TowerType.Boost
		}) {
			if (TowerProgress.isTowerUnlocked(type)) {
				cost += getUnlockCost(type);
			}
		}
		
		return (int) cost;
	}	

	/**
	 * Ordinals are the columns of the unlock row in bonusWaveTiers.
	 */
	public enum ShopItemTypeUnlock {
		ANTI_AIR,
		CACTUS,
		BOOST,
		ELECTRO
	}

	/**
	 * Ordinals are the second index into waveTiers.
	 */
	public enum ShopItemTypeTower {
		DAMAGE_OR_SPEED,
		RANGE,
		UPGRADE_LEVEL,
	}

	/**
	 * Ordinals are the first index into waveTiers, picked per TowerType in getTowerUpgradePrice.
	 */
	public enum ShopTower {		
		PELLET,
		ROCKET,
		FROST,
		ANTI_AIR,
		CACTUS,
	}

	/**
	 * Ordinals are rows of bonusWaveTiers; UNLOCK's row holds the tower unlock costs.
	 */
	public enum ShopItemTypeOther {
		LIVES,
		STARTING_GOLD,
		UNLOCK
	}
}
