package ui;

import com.privemex.td.R;
import com.privemex.td.game.scenarios.ScenarioType;

/**
 * Display names and icon drawables per scenario. Any ScenarioType missing from a switch throws.
 */
public final class ScenarioResources {

	public static String getName(ScenarioType st) {
		String resId;
		switch (st) {
		case FlowerBed:
			resId = "Flower Bed";
			break;
		case ForestFloor:
			resId = "Forest Floor";
			break;
		case Garbage:
			resId = "Garbage";
			break;
		case Swamp:
			resId = "Swamp";
			break;
		case Winter:
			resId = "Winter";
			break;
		case Lawn:
			resId = "Lawn";
			break;
		case Sandbox:
			resId = "Sandbox";
			break;
		// TwistyTrail is shown as "Desert".
		case TwistyTrail:
			resId = "Desert";
			break;
		default:
			throw new RuntimeException("err");
		}
		return resId;
	}

	public static int getIconId(ScenarioType st) {
		int resId;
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
