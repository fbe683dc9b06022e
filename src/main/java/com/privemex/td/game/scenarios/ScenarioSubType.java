/*
 * Lists the scenario variants as plain constants; declaration order fixes each constant's ordinal.
 */
package com.privemex.td.game.scenarios;

public enum ScenarioSubType {
	Normal,
	OnlySpawns,
	OnlyLadybirds,
	Alternating,
	BothWays,
	RoundRobinHalfCircle,
	RoundRobinFullCircle,
	SpawnBosses,
	LadyBirdBosses,
    SpeedBosses,
    ImmuneBosses,
    FlyingBosses,
    SnailBosses,
    GroupBosses,
    AntBosses,
    Electro,
    LadyBirdAndBeeBosses
    
  
}
