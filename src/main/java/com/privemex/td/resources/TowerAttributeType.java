/*
 * Lists the three tower attributes that shop items map onto.
 */
package com.privemex.td.resources;

public enum TowerAttributeType {
	DamageOrSpeed,
	Range,
	UpgradeLevel
};
