package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;

import org.junit.Test;

public class LeafRulesTest {

	@Test
	public void easingRunsFromStartToEndOverHalfASecond() {
		assertEquals(10f, Easing.easeInOut(10, 20, -5), 0);
		assertEquals(15f, Easing.easeInOut(10, 20, 250), 1e-4);
		assertEquals(10f + 10f / 16, Easing.easeInOut(10, 20, 125), 1e-4);
		assertEquals(20f, Easing.easeInOut(10, 20, 500), 0);
		assertEquals(10f, Easing.easeInOut(10, 20, Float.NaN), 0);
	}

	@Test
	public void parabolaPeaksAtTheMiddle() {
		ParabolicInterpolator p = ParabolicInterpolator.getInstance();
		assertEquals(0f, p.getInterpolation(0), 1e-6);
		assertEquals(0.75f, p.getInterpolation(0.25f), 1e-6);
		assertEquals(1f, p.getInterpolation(0.5f), 1e-6);
		assertEquals(0f, p.getInterpolation(1), 1e-6);
	}

	@Test
	public void waveRulesBlockAListedTypeUpToItsWave() {
		CreepWave[] rules = { new CreepWave(3, CreepType.values()[0]) };
		assertFalse(WaveRules.canSpawn(CreepType.values()[0], 3, rules));
		assertTrue(WaveRules.canSpawn(CreepType.values()[0], 4, rules));
		assertTrue(WaveRules.canSpawn(CreepType.values()[1], 1, rules));
		assertTrue(WaveRules.canSpawn(CreepType.values()[0], 1, new CreepWave[0]));
	}

	@Test
	public void challengeRewardAndTowersFollowToughness() {
		assertEquals(150, ChallengeScenarios.Challenge01.getReward(ChallengeToughness.EASY));
		assertEquals(450, ChallengeScenarios.Challenge01.getReward(ChallengeToughness.HARD));
		assertEquals(40, ChallengeScenarios.Challenge02.getDifficulty(ChallengeToughness.HARD));
		int[] towers = new int[TowerType.values().length];
		ChallengeScenarios.Challenge01.restrictTowers(towers, ChallengeToughness.MEDIUM);
		assertEquals(0, towers[TowerType.Boost.ordinal()]);
		assertEquals(0, towers[TowerType.Electro.ordinal()]);
		assertEquals(5, towers[TowerType.Frost.ordinal()]);
		ChallengeScenarios.Challenge05.restrictTowers(towers, ChallengeToughness.HARD);
		assertEquals(5, towers[TowerType.Boost.ordinal()]);
		assertEquals(5, towers[TowerType.Electro.ordinal()]);
		assertEquals(ChallengeToughness.EASY, ChallengeToughness.EASY.stepDown());
		assertEquals(ChallengeToughness.HARD, ChallengeToughness.MEDIUM.stepUp());
	}

	@Test
	public void subTypeDependsOnScenarioAndLevel() {
		assertEquals(ScenarioSubType.GroupBosses, ScenarioSubTypes.chooseSubType(ScenarioType.Lawn, 5));
		assertEquals(ScenarioSubType.Normal, ScenarioSubTypes.chooseSubType(ScenarioType.Lawn, 2));
		assertEquals(ScenarioSubType.AntBosses, ScenarioSubTypes.chooseSubType(ScenarioType.Winter, 2));
		assertEquals(ScenarioSubType.Normal, ScenarioSubTypes.chooseSubType(ScenarioType.Garbage, 3));
		assertEquals("", ScenarioSubTypes.getDescription(ScenarioSubType.Normal));
		assertEquals("Bee Bosses", ScenarioSubTypes.getDescription(ScenarioSubType.FlyingBosses));
	}
}
