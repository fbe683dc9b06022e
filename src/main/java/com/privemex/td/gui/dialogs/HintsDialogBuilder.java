/*
 * Chooses and shows at most one gameplay hint after a level, based on a LevelSnapshot of towers,
 * kills and escaped insects. Each hint's title, message and icon come from static arrays indexed
 * by Hints ordinal, and a per-hint boolean in SettingsHolder records whether it has been seen.
 * showHints and showHint both go through showHintDialog, which checks that flag, optionally sets
 * it, and builds a ThreeButtonDialog. checkSnailHint and markHintSeen set flags ahead of time so
 * that a hint is skipped later.
 */
package com.privemex.td.gui.dialogs;

import android.app.Dialog;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.labyrinth.towers.TowerType;

import ui.LevelSnapshot;
import ui.ScenarioInfo;
import ui.ThreeButtonDialog;
import ui.TowerProgress;

import dk.lantevik.resources.SettingsHolder;

import java.util.List;

public final class HintsDialogBuilder {

	/**
	 * These arrays run parallel to the Hints enum: entry i belongs to the constant with ordinal i,
	 * so reordering the enum pairs hints with the wrong text and icons.
	 */
	private static String[] hintTitles, hintMessages;
	private static int[] hintIcons;
	static {
		hintTitles = new String[]
		{
			"Upgrade Your Plants",
			"High Difficulty Chosen",
			"Killing Snails",
			"Killing Bees",
			"Build a Maze"
		};

		hintMessages = new String[]
		{
			"Hint: Upgraded plants are much better value for money. Tap the plant, then tap the arrow to upgrade.",
			"Hint: You have chosen a high difficulty. If you find it too hard try a lower one first or try the \"recommended\" difficulty.",
			"Hint: Upgraded plants that give high damage pr shot are more efficient at punching through Snails' armor.",
			"Hint: The anti air plant is extremely effective at taking out bees. Get it from the shop.",
			"Hint: Build long corridors to make the bugs run longer."
		};
		hintIcons = new int[]
		{
			R.drawable.upgrade_towers,
			-1,
            R.drawable.killing_snails,
            R.drawable.killing_bees,
            R.drawable.build_a_labyrinth,
			-1
		};
	}

	public static void showHints(LevelSnapshot snapshot, TowerDefenseActivity activity, int scenarioDifficulty)
	{
		// This is the tower count above which a low kill rate suggests upgrading: difficulty below
		// 3 needs 15, difficulty 3 or 4 needs 20, and 5 or more needs 45. For example, difficulty
		// 4 gives 20.
		int minimumTowersLevel = scenarioDifficulty < 3 ? 15 : (scenarioDifficulty < 5 ? 20 : 45);
		// Shares of escaped insects with creep type 1 or 10, and 5 or 14. For example, [5, 1,
		// 14, 3] gives a snail share of 0.5.
		float flierShare = shareOfTypes(1, 10, snapshot.escapedInsects);
		float snailShare = shareOfTypes(5, 14, snapshot.escapedInsects);
		// The maze hint is first in line, but it is skipped when isHighPressure holds or the
		// difficulty is 0 or less.
		boolean skipMazeHint = isHighPressure(snapshot) || scenarioDifficulty <= 0;

		// At most one hint is shown: the first one that applies
		if (!skipMazeHint && showHintDialog(HintsDialogBuilder.Hints.BuildALabyrinth, activity, false))
		{
		}
		else if (snapshot.towerCount >= minimumTowersLevel && snapshot.killPercent < 10
				&& showHintDialog(HintsDialogBuilder.Hints.UpgradeYourPlants, activity, true))
		{
		}
		else if (flierShare > .55f && !TowerProgress.isTowerUnlocked(TowerType.AntiAir)
				&& showHintDialog(HintsDialogBuilder.Hints.Fliers, activity, true))
		{
		}
		else if (snailShare > .55f)
		{
			// The snail hint is not marked seen here, so it can show again; checkSnailHint can
			// mark it ahead of time.
			showHintDialog(HintsDialogBuilder.Hints.Snails, activity, false);
		}
	}
    public static boolean isHighPressure(LevelSnapshot snapshot)
    {
        return snapshot.averageDistance > 2.1f;
    }

	/**
	 * This public path always marks the hint seen, so it appears only once.
	 */
	public static boolean showHint(HintsDialogBuilder.Hints hint, TowerDefenseActivity activity)
	{
		return showHintDialog(hint, activity, true);
	}

	/**
	 * Returns false when the hint was already seen, so showHints moves on to its next candidate.
	 * With markSeen set, the hint is marked seen before it is shown, so it appears only
	 * once. Otherwise it can come back. The preference key is the prefix plus the enum name, so
	 * renaming a constant resets its seen flag.
	 */
	private static boolean showHintDialog(HintsDialogBuilder.Hints hint, TowerDefenseActivity activity, boolean markSeen)
	{
		if (!SettingsHolder.getSettings().getBoolean("PREF_KEY_HINT_UPGRADE_TOWERS" + hint) )
		{
			if (markSeen)
				markHintSeen(hint);
			ThreeButtonDialog dialogBuilder = new ThreeButtonDialog(activity).setTitle(hintTitles[hint.ordinal()]).
					setHelpText(hintMessages[hint.ordinal()]).setImage(hintIcons[hint.ordinal()]);
			Dialog dialog = dialogBuilder.setPrimaryButton("OK", null).getDialog();
			dialogBuilder.hideSecondaryButton();
			dialog.show();
			return true;
        }
		return false;
	}

	private static float shareOfTypes(int typeA, int typeB, List<Integer> list)
	{
		float count = 0;
		for (int a = 0; a < list.size(); ++a)
		{
			int type = list.get(a);
			if (type == typeA || type == typeB)
				count += 1;
		}
		// An empty list gives 0/0, which is NaN in float. Every comparison with NaN is false, so
		// no flier or snail hint fires and checkSnailHint marks nothing.
		return count / list.size();
	}

	public static void markHintSeen(HintsDialogBuilder.Hints hint) {
		SettingsHolder.getSettings().putBoolean("PREF_KEY_HINT_UPGRADE_TOWERS" + hint, true);
	}

	public static void checkSnailHint(ScenarioInfo scenario, List<Integer> creepProbabilities, int levels) {
		for (int a = 0; a < Math.min(scenario.waves.length, levels); ++a)
		{
			CreepType creepType = scenario.waves[a].type;
			// Marks the snail hint seen early when an armored wave falls within the first levels
			// waves yet creep types 5 and 14 make up under 15% of creepProbabilities. With levels
			// 3, only waves 0 to 2 are checked.
			if (creepType == CreepType.Armor && shareOfTypes(5, 14, creepProbabilities) < .15f)
				markHintSeen(HintsDialogBuilder.Hints.Snails);
		}
	}

	public enum Hints {

		UpgradeYourPlants,
		TooHighDifficulty,
		Snails,
		Fliers,
	    BuildALabyrinth

	}
}
