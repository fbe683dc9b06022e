/*
 * Maps each scenario type to its display name and its drawable resource id, using two parallel
 * switches. Every scenario has to appear in both switches, because a case left out throws a
 * RuntimeException.
 */
package ui;

import com.privemex.td.R;
import com.privemex.td.game.scenarios.ScenarioType;

public final class ScenarioResources {

	public static String getName(ScenarioType st) {
		String name;
		switch (st) {
		case FlowerBed:
			name = "Flower Bed";
			break;
		case ForestFloor:
			name = "Forest Floor";
			break;
		case Garbage:
			name = "Garbage";
			break;
		case Swamp:
			name = "Swamp";
			break;
		case Winter:
			name = "Winter";
			break;
		case Lawn:
			name = "Lawn";
			break;
		case Sandbox:
			name = "Sandbox";
			break;
		case TwistyTrail:
			// TwistyTrail is shown under a name that differs from its constant.
			name = "Desert";
			break;
		default:
			throw new RuntimeException("err");
		}
		return name;
	}

	public static int getIconId(ScenarioType st) {
		int resId;
		// The R.drawable ids are generated Android resource constants.
		switch (st) {
		case FlowerBed:
			resId = R.drawable.ground6;
			break;
		case ForestFloor:
			resId = R.drawable.ground3;
			break;
		case Garbage:
			resId = R.drawable.ui_map2;
			break;
		case Swamp:
			resId = R.drawable.ground7;
			break;
		case Winter:
			resId = R.drawable.ground4;
			break;
		case Lawn:
			resId = R.drawable.ui_map1;
			break;
		case Sandbox:
			resId = R.drawable.ground5;
			break;
		case TwistyTrail:
			resId = R.drawable.ground8_twisty_trail;
			break;
		default:
			throw new RuntimeException("err");
		}
		return resId;
	}

}
