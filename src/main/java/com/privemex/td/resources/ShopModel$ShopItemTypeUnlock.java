package com.privemex.td.resources;

/**
 * Ordinals are columns of the UNLOCK row in bonusWaveTiers.
 */
public enum ShopModel$ShopItemTypeUnlock {
	ANTI_AIR,
	CACTUS,
	BOOST,
	ELECTRO
}
