/*
 * Chooses the subtype a scenario level uses and gives each subtype its display label. Levels are
 * Normal except level 5 of Lawn and level 2 of every scenario other than Lawn.
 */
package ui;

import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;

public final class ScenarioSubTypes {

	public static ScenarioSubType chooseSubType(ScenarioType st, int difficultyLevel) {
		ScenarioSubType scenarioSubType;
		// This case is checked first, so Lawn level 5 always gets GroupBosses.
		if (st == ScenarioType.Lawn && difficultyLevel == 5) {
			scenarioSubType = ScenarioSubType.GroupBosses;
		} else if (difficultyLevel == 2) {
			final ScenarioSubType[] subTypes = new ScenarioSubType[]{ScenarioSubType.GroupBosses, ScenarioSubType.FlyingBosses, ScenarioSubType.LadyBirdBosses};
			// This branch only runs at level 2, so i is 0 and the pick is the scenario's ordinal
			// modulo 3; ordinal 4, for example, gives FlyingBosses.
			int i = difficultyLevel == 2 ? 0 : 1;
			
			switch (st) { 
				case Lawn:
					scenarioSubType = ScenarioSubType.Normal;
					break;
				case Sandbox:
				case Garbage:
				case FlowerBed:
				case Swamp:
				case ForestFloor:
				{
					scenarioSubType = subTypes[(i + st.ordinal()) % subTypes.length];
				}
					break;
				// Winter and TwistyTrail both get AntBosses at level 2 instead of taking a subtype
				// from the rotation.
				case Winter:
				case TwistyTrail:
					scenarioSubType = ScenarioSubType.AntBosses;
					break;
				default:
					 throw new RuntimeException(st.toString());
			} 
		} else {
			scenarioSubType = ScenarioSubType.Normal;
		}
		return scenarioSubType;
	}

	/**
	 * Returns the label shown for a subtype. Normal gives an empty string, and any subtype not
	 * listed throws.
	 */
	public static String getDescription(ScenarioSubType subType){
		String desc;
		switch (subType) {
		case OnlyLadybirds:
			desc = "Ladybirds' Revenge";
			break;
		case Normal:
			desc = "";
			break;
		case OnlySpawns:
			desc = "Worm Pit";
			break;
		case Alternating:
			desc = "Alternating";
			break;
		case BothWays:
			desc = "Both Ways";
			break;
		case SpawnBosses:
			desc = "Worm Bosses";
			break;
		case FlyingBosses:
			desc = "Bee Bosses";
			break;
		case GroupBosses:
			desc = "Beetle Bosses";
			break;
		case ImmuneBosses:
			desc = "Jaw Beetle Bosses";
			break;
		case SnailBosses:
			desc = "Snail Bosses";
			break;
		case LadyBirdBosses:
			desc = "Ladybird Bosses";
			break;
		case SpeedBosses:
			desc = "Scarabey Bosses";
			break;
		case AntBosses:
			desc = "Ant Bosses";
			break;
		case Electro:
			desc = "Electro Plant";
			break;
		case RoundRobinFullCircle:
			desc = "Round Robin Full Circle";
			break;
		case RoundRobinHalfCircle:
			desc = "Round Robin Half Circle";
			break;
		case LadyBirdAndBeeBosses:
			desc = "Flying havoc";
			break;
		default:
			throw new RuntimeException();
		}
		return desc;
	}

}
