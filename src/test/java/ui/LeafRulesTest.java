/*
 * Checks pure rule functions with exact inputs: easing ends and clamping, a parabolic
 * interpolator, wave spawn rules, challenge rewards and tower limits, scenario sub-types, creep
 * rewards and extrapolated difficulty. The last test installs GameContext, screen size, GL and
 * texture libraries before it builds a NormalCreep and a Labyrinth.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.scenarios.MapType;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;

import dk.lantevik.opengl.TextureLibrary;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeafRulesTest {

	@Test
	public void easingRunsFromStartToEndOverHalfASecond() {
		// Times outside 0..500 ms clamp: −5 gives the start exactly and 500 the end; a quarter of
		// the way in, 125 ms gives a sixteenth of the range, 10 + 10/16.
		assertEquals(10f, Easing.easeInOut(10, 20, -5), 0);
		assertEquals(15f, Easing.easeInOut(10, 20, 250), 1e-4);
		assertEquals(10f + 10f / 16, Easing.easeInOut(10, 20, 125), 1e-4);
		assertEquals(20f, Easing.easeInOut(10, 20, 500), 0);
		// A NaN time yields the start value rather than NaN.
		assertEquals(10f, Easing.easeInOut(10, 20, Float.NaN), 0);
	}

	@Test
	public void parabolaPeaksAtTheMiddle() {
		ParabolicInterpolator p = ParabolicInterpolator.getInstance();
		// The four points fit 4t(1 − t): 4·0.25·0.75 = 0.75, a peak of 1 at t = 0.5, and back to 0
		// at t = 1.
		assertEquals(0f, p.getInterpolation(0), 1e-6);
		assertEquals(0.75f, p.getInterpolation(0.25f), 1e-6);
		assertEquals(1f, p.getInterpolation(0.5f), 1e-6);
		assertEquals(0f, p.getInterpolation(1), 1e-6);
	}

	@Test
	public void waveRulesBlockAListedTypeUpToItsWave() {
		// One rule blocks the first creep type through wave 3 inclusive; another type, or an empty
		// rule list, is not blocked here.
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
		// restrictTowers writes counts by TowerType ordinal into the same reused array;
		// Challenge05 on HARD sets Boost and Electro back to 5, so entries are overwritten, not
		// only lowered.
		ChallengeScenarios.Challenge01.restrictTowers(towers, ChallengeToughness.MEDIUM);
		assertEquals(0, towers[TowerType.Boost.ordinal()]);
		assertEquals(0, towers[TowerType.Electro.ordinal()]);
		assertEquals(5, towers[TowerType.Frost.ordinal()]);
		ChallengeScenarios.Challenge05.restrictTowers(towers, ChallengeToughness.HARD);
		assertEquals(5, towers[TowerType.Boost.ordinal()]);
		assertEquals(5, towers[TowerType.Electro.ordinal()]);
		// stepDown stops at EASY instead of wrapping.
		assertEquals(ChallengeToughness.EASY, ChallengeToughness.EASY.stepDown());
		assertEquals(ChallengeToughness.HARD, ChallengeToughness.MEDIUM.stepUp());
	}

	@Test
	public void subTypeDependsOnScenarioAndLevel() {
		// Lawn switches sub-type by level (5 gives GroupBosses, 2 gives Normal), while Winter
		// already gives AntBosses at level 2.
		assertEquals(ScenarioSubType.GroupBosses, ScenarioSubTypes.chooseSubType(ScenarioType.Lawn, 5));
		assertEquals(ScenarioSubType.Normal, ScenarioSubTypes.chooseSubType(ScenarioType.Lawn, 2));
		assertEquals(ScenarioSubType.AntBosses, ScenarioSubTypes.chooseSubType(ScenarioType.Winter, 2));
		assertEquals(ScenarioSubType.Normal, ScenarioSubTypes.chooseSubType(ScenarioType.Garbage, 3));
		assertEquals("", ScenarioSubTypes.getDescription(ScenarioSubType.Normal));
		assertEquals("Bee Bosses", ScenarioSubTypes.getDescription(ScenarioSubType.FlyingBosses));
	}

	@Test
	public void creepRewardSplitsTheWaveAndGoesOnPastTheLastBreakpoint() {
		// Only the creep count differs: each of 8 creeps earns 20/8 = 2.5 times as much as each of
		// 20, so the wave's reward is split among them.
		final float perEight = Balance.creepReward(1, 10, CreepType.Normal, false, false, 8, ScenarioType.Lawn, ScenarioSubType.Normal);
		final float perTwenty = Balance.creepReward(1, 10, CreepType.Normal, false, false, 20, ScenarioType.Lawn, ScenarioSubType.Normal);
		assertEquals(2.5f, perEight / perTwenty, 1e-4);
		// Wave 100 must still pay more than wave 99, so rewards keep rising beyond the last
		// breakpoint.
		final float atNinetyNine = Balance.creepReward(1, 99, CreepType.Normal, false, false, 20, ScenarioType.Lawn, ScenarioSubType.Normal);
		assertTrue(Balance.creepReward(1, 100, CreepType.Normal, false, false, 20, ScenarioType.Lawn, ScenarioSubType.Normal) > atNinetyNine);
	}

	@Test
	public void anExtrapolatedEntryCanBeExtrapolatedAgain() {
		final DifficultyEntry last = Balance.difficultyEntries[Balance.difficultyEntries.length - 1];
		// An entry extrapolated 8 past the last, then 16, keeps the last entry's growth rate at
		// index 3.
		final DifficultyEntry twice = new DifficultyEntry(new DifficultyEntry(last, last.difficulty + 8), last.difficulty + 16);
		assertEquals(last.growthRates[3], twice.growthRates[3], 1e-6);
	}

	@Test
	public void retargetHeadsForTheTileWithTheCreepsOffset() {
		final GameContext context = GameContext.instance = new GameContext();
		context.creepListPool = new CreepListPool(30);
		context.levelData = new Labyrinth(PathLayouts.createMap(22, 15, MapType.SingleMiddle, false), 480);
		ActivityHolder.settings = new GameSettings();
		ActivityHolder.setScreenSize(800, 480, 1);
		GlState.bind((GL10) new GlStandIn().getGl());
		ActivityHolder.primaryTextures = ActivityHolder.secondaryTextures = new TextureLibrary(RuntimeEnvironment.getApplication());
		final NormalCreep creep = new NormalCreep();
		creep.position.set(10, 10);
		creep.tileOffset.set(2, -1);
		creep.destinationTile = 0;
		// The creep sits on tile 0 with offset (2, −1); retargeting to tile 1 must aim at tile 1's
		// centre shifted by that same offset.
		context.levelData.addToTile(0, creep);
		creep.retarget(1);
		final Vector2 expected = context.levelData.tileCenter(1, new Vector2()).add(creep.tileOffset);
		assertEquals(expected.getX(), creep.destinationPoint.getX(), 1e-4);
		assertEquals(expected.getY(), creep.destinationPoint.getY(), 1e-4);
	}
}
