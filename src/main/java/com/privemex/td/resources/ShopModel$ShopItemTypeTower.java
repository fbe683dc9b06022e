package com.privemex.td.resources;

/**
 * Ordinals select the waveTiers column for each attribute; keep order.
 */
public enum ShopModel$ShopItemTypeTower {
	DAMAGE_OR_SPEED,
	RANGE,
	UPGRADE_LEVEL,
}
