/*
 * An immutable value tying a difficulty order to the scenario type and level it belongs to, with
 * all fields fixed at construction.
 */
package ui;

import com.privemex.td.game.scenarios.ScenarioType;

/**
 * Where a global difficulty order lies: its scenario and the level within it.
 */
public final class DifficultyInfo {
	public final ScenarioType scenarioType;
	public final int level;
	public final int order;

	public DifficultyInfo(final ScenarioType scenarioType, final int level, final int order) {
		this.scenarioType = scenarioType;
		this.level = level;
		this.order = order;
	}
}
