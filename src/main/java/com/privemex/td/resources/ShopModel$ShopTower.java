package com.privemex.td.resources;

/**
 * Ordinals are the first waveTiers index per tower; keep order.
 */
public enum ShopModel$ShopTower {		
	PELLET,
	ROCKET,
	FROST,
	ANTI_AIR,
	CACTUS,
}
