/*
 * Encodes the current shop state as one string with three colon-separated sections. The first
 * section gives each display tower's upper-case letter, then a letter and level from ShopModel for
 * each tower upgrade item. The second gives the lives and starting-gold letters, each followed by
 * its level. The third lists the lower-case letters of the unlockable towers that TowerProgress
 * reports as unlocked. The static block fills the letter tables once, and buildShopCode only reads
 * them.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.ShopModel;
import com.privemex.td.resources.ShopModel.ShopItemTypeOther;
import com.privemex.td.resources.ShopModel.ShopItemTypeTower;

import java.util.EnumMap;

public final class ShopCodeBuilder {
	/**
	 * The order of this array sets the tower order in the first section, and each tower here needs
	 * an entry in mainTowerCodes.
	 */
	private static final TowerType[] displayTowers = {
			TowerType.Shooter,
			TowerType.AntiAir,
			TowerType.Cactus,
			TowerType.Frost,
			TowerType.Mortar };

	private static final ShopItemTypeOther[] otherShopItems = {
			ShopItemTypeOther.LIVES,
			ShopItemTypeOther.STARTING_GOLD };

	private static final TowerType[] unlockableTowers = {
			TowerType.AntiAir,
			TowerType.Cactus,
			TowerType.Boost };

	private static final EnumMap<TowerType, String> towerCodes;
	private static final EnumMap<ShopItemTypeOther, String> otherItemCodes;
	private static final EnumMap<TowerType, String> mainTowerCodes;
	private static final EnumMap<ShopItemTypeTower, String> tierItemCodes;

	static {
		towerCodes = new EnumMap<>(TowerType.class);
		otherItemCodes = new EnumMap<>(ShopItemTypeOther.class);
		mainTowerCodes = new EnumMap<>(TowerType.class);
		tierItemCodes = new EnumMap<>(ShopItemTypeTower.class);

		// Unlock letters are lower case, which keeps them apart from the upper-case tower letters
		// of the first section.
		towerCodes.put(TowerType.AntiAir, "a");
		towerCodes.put(TowerType.Cactus, "c");
		towerCodes.put(TowerType.Boost, "b");
		otherItemCodes.put(ShopItemTypeOther.LIVES, "L");
		otherItemCodes.put(ShopItemTypeOther.STARTING_GOLD, "G");
		mainTowerCodes.put(TowerType.Shooter, "P");
		mainTowerCodes.put(TowerType.AntiAir, "A");
		mainTowerCodes.put(TowerType.Cactus, "C");
		mainTowerCodes.put(TowerType.Frost, "F");
		mainTowerCodes.put(TowerType.Mortar, "M");
		tierItemCodes.put(ShopItemTypeTower.UPGRADE_LEVEL, "l");
		tierItemCodes.put(ShopItemTypeTower.DAMAGE_OR_SPEED, "d");
		tierItemCodes.put(ShopItemTypeTower.RANGE, "r");
	}

	public static String buildShopCode() {
		StringBuffer sb = new StringBuffer();
		for (TowerType tower : displayTowers) {
			sb.append(mainTowerCodes.get(tower));
			// Letter and level pairs follow the enum's declaration order, so a tower's group reads
			// like P followed by one pair per item, such as l2.
			for (ShopItemTypeTower item : ShopItemTypeTower.values()) {
				sb.append(tierItemCodes.get(item));
				sb.append(ShopModel.getTowerUpgradeLevel(item, tower));
			}
		}
		sb.append(":");
		for (ShopItemTypeOther item : otherShopItems) {
			sb.append(otherItemCodes.get(item));
			sb.append(ShopModel.getOtherItemLevel(item));
		}
		sb.append(":");
		// Locked towers are skipped: with only AntiAir and Boost unlocked the last section is
		// "ab", and with none it is empty after the final colon.
		for (TowerType tower : unlockableTowers) {
			if (TowerProgress.isTowerUnlocked(tower)) {
				sb.append(towerCodes.get(tower));
			}
		}
		return sb.toString();
	}
}
