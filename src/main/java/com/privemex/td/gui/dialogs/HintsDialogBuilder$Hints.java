package com.privemex.td.gui.dialogs;

public enum HintsDialogBuilder$Hints {

	/**
	 * Ordinals index the arrays in HintsDialogBuilder, and names form preference keys. Reordering
	 * or renaming a constant breaks both.
	 */
	UpgradeYourPlants,
	TooHighDifficulty,
	Snails,
	Fliers,
    BuildALabyrinth

}
