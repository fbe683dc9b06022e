package com.privemex.td.resources;

/**
 * Ordinals are row indexes into TierTables.bonusWaveTiers; keep this order.
 */
public enum ShopModel$ShopItemTypeOther {
	LIVES,
	STARTING_GOLD,
	UNLOCK
}
