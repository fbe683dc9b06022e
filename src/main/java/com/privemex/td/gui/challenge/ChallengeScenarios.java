/*
 * Defines the fixed set of challenge levels, each pairing a scenario type and sub-type with a base
 * reward, three difficulty values and the campaign level that unlocks it. A ChallengeToughness
 * picks one of the three difficulties and scales the reward, and restrictTowers fills a per-tower
 * count array for the chosen challenge and toughness.
 */
package com.privemex.td.gui.challenge;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;

public enum ChallengeScenarios {

    Challenge01 (1, "Drizzle",     ScenarioType.FlowerBed,   ScenarioSubType.GroupBosses,          300,  25, 27, 38, 10 ),
    Challenge02 (2, "Morning Dew", ScenarioType.Lawn,        ScenarioSubType.Normal,               450,  27, 33, 40, 15 ),
    Challenge03 (3, "Sunset",      ScenarioType.Garbage,     ScenarioSubType.LadyBirdAndBeeBosses, 650,  26, 37, 40, 20 ), 
    Challenge04 (4, "Wind chill",  ScenarioType.Winter,      ScenarioSubType.Normal,               900,  26, 37, 41, 25 ),
    Challenge05 (5, "Thunder",     ScenarioType.ForestFloor, ScenarioSubType.Electro,              1100, 27, 38, 42, 30 ),
    Challenge06 (6, "Dawn",        ScenarioType.Sandbox,     ScenarioSubType.Normal,               1500, 29, 38, 42, 35 );
    
    public final String title;
    public final ScenarioType scenarioType;
    public final ScenarioSubType scenarioSubType;

	public final int reward;
	public final int diffAtEasy, diffAtMedium, diffAtHard;
	public final int unlockedAtCampaignLevel;

    private ChallengeScenarios(int id, String title, ScenarioType scenarioType, ScenarioSubType scenarioSubType, int reward, int easy, int medium, int hard, int unlockedAtCampaignLevel) {
        this.title = title;
        this.scenarioType = scenarioType;
        this.scenarioSubType = scenarioSubType;

        this.reward = reward;

        this.diffAtEasy = easy;
        this.diffAtMedium = medium;
        this.diffAtHard = hard;

        this.unlockedAtCampaignLevel = unlockedAtCampaignLevel;
    }

	/**
	 * towerCount is indexed by TowerType ordinal and must hold every type. All types start at 5;
	 * Boost drops to 0 on EASY, and on MEDIUM for Challenge01 only; Electro is 5 only in
	 * Challenge05 and 0 elsewhere.
	 */
	public final void restrictTowers(int[] towerCount, ChallengeToughness toughness) {
		for (TowerType tt: TowerType.values())
			towerCount[tt.ordinal()] = 5;
		if (toughness == ChallengeToughness.EASY || (toughness == ChallengeToughness.MEDIUM && this == Challenge01))
			towerCount[TowerType.Boost.ordinal()] = 0;
		towerCount[TowerType.Electro.ordinal()] = this == Challenge05 ? 5 : 0;
	}

	public final int getDifficulty(ChallengeToughness toughness) {
		switch (toughness)
		{
			case EASY:
				return diffAtEasy;
			case MEDIUM:
				return diffAtMedium;
			case HARD:
				return diffAtHard;
		}
		// Java does not treat a switch statement over an enum as exhaustive, so a throw is needed
		// after the three returns.
		throw new RuntimeException();
	}

	/** Reward scaled by toughness */
	public final int getReward(ChallengeToughness toughness) {
		// The factor is 0.5 per step of toughness: EASY 0.5, MEDIUM 1.0, HARD 1.5, so
		// Challenge01's 300 gives 150, 300 or 450.
		return (int) (0.5f * (toughness.ordinal() + 1) * reward);
	}
}
