/*
 * Runs the campaign menu screen, which has a grid of scenario entries and a detail panel for the
 * chosen scenario and difficulty. onResult rebuilds the grid with two entries per row. Each
 * entry's view id is its ScenarioType ordinal, so onClick can tell a grid tap from a button press.
 * selectLevel, refreshDetail and updateNavigation share the selectedIndex, selectedType,
 * difficulty and selectedCell state and redraw the panel from it. The play button builds a level
 * through ScenarioFactory and hands it to the switcher, while other buttons open dialogs, toggle
 * sound or show other players' mazes.
 */
package ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.game.queens.Queen;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.gui.dialogs.HintsDialogBuilder;
import com.privemex.td.gui.dialogs.HintsDialogBuilder.Hints;
import com.privemex.td.sounds.MusicPlayer;

import dk.lantevik.resources.SettingsHolder;

/**
 * onResult fills the grid; start, isReady and onEnd are the ResultCallback lifecycle hooks.
 */
public final class CampaignMenu extends ResultCallback implements View.OnClickListener {
    /**
     * Scenario shown in the detail panel. selectLevel sets it, and onResult sets it on the first
     * call or when a refresh is forced.
     */
    ScenarioType selectedType;
    /**
     * Registers this as click listener through LayoutUtils on the root view and caches the
     * detail-panel views. Grid entries do not exist yet; populateEntry attaches their listeners
     * later.
     */
    public CampaignMenu(MasterViewSwitcher masterViewSwitcher, View view) {
        this.switcher = masterViewSwitcher;
        LayoutUtils.applyClickListener((ViewGroup)view, this);
        this.view = view;
        this.activity = masterViewSwitcher.activity;
        this.titleView = (TextView)(view.findViewById(R.id.view_menu_campaign_detail_title));
        this.subtitleView = (TextView)(view.findViewById(R.id.view_menu_campaign_detail_subtitle));
        this.subtitleView.setTextColor(Color.GREEN);
        this.imageView = (ImageView)(view.findViewById(R.id.view_menu_campaign_detail_image));
        this.plusButton = (TextView)(view.findViewById(R.id.view_menu_campaign_detail_plus));
        this.minusButton = (Button)(view.findViewById(R.id.view_menu_campaign_detail_minus));
        this.recommendedView = (TextView)(view.findViewById(R.id.view_menu_campaign_detail_recommended));
        this.recommendedView.setTextColor(-22016);
        this.playButton = (Button)(view.findViewById(R.id.view_menu_campaign_detail_play_button));
        this.soundButton = (Button)(view.findViewById(R.id.view_menu_campaign_sound_allsounds));
        this.playText = (TextView)(view.findViewById(R.id.view_menu_campaign_detail_play_text));
    }

    @Override
    public final void onClick(View view) {
        ScenarioType nextScenarioType;
        boolean soundOn = false;

        boolean canShowMazes = false;
        // Grid entries carry their ordinal as id (see populateEntry), so ids below the scenario
        // count mean a grid tap. Passing -1 tells selectLevel to pick the recommended difficulty.
        int id = view.getId();
        if (id < ScenarioLayouts.SCENARIO_COUNT) {
            selectLevel(id, -1);
            SoundEffects.play(SoundEffects.MENU_CLICK);
        } else {
            nextScenarioType = ScenarioUnlocks.getNextScenarioType();
            switch (id) {
                case R.id.view_menu_campaign_detail_play_button:
                    // The game starts if any of three checks passes. The first is that the chosen
                    // absolute difficulty is at most one above the next scenario's difficulty at
                    // index stars+2, capped at zoneSize-1. The second is that it is 15 or more.
                    // The third is that showHint returns false. Example: the next scenario has a
                    // zone size of 5 and 1 star, so the index is min(4, 3) = 3 and the limit is
                    // toDifficulty(next, 3) + 1. If showHint returns true, the click ends without
                    // starting.
                    if (currentDifficulty() <= DifficultyTable.toDifficulty(nextScenarioType, Math.min(ScenarioLayouts.zoneSizes[nextScenarioType.ordinal()] - 1, ScenarioFactory.getStars(nextScenarioType) + 2)) + 1 || currentDifficulty() >= 15 || !HintsDialogBuilder.showHint(Hints.TooHighDifficulty, this.switcher.activity)) {
                        CoinLockingFactor weights = CoinLockingFactor.getInstance();
                        currentDifficulty();
                        // createLevel receives the scenario-relative difficulty, not the absolute
                        // value that currentDifficulty returns.
                        ScenarioInfo scenarioInfo = ScenarioFactory.createLevel(this.selectedType, this.difficulty, true);
                        this.switcher.startMazeWithShop(scenarioInfo);
                        SoundEffects.play(SoundEffects.START_GAME);
                        AnalyticsTracker.trackEvent("td_game_started", "type:" + CoinLockingFactor.getInstance().getKey(), "difficulty:" + currentDifficulty(), 1L);
                        return;
                    }
                    return;
                case R.id.view_menu_campaign_detail_plus:
                    // There is no upper bound here; updateNavigation disables the plus button once
                    // the next difficulty is locked.
                    this.difficulty = this.difficulty + 1;
                    updateNavigation();
                    refreshDetail();
                    SoundEffects.play(SoundEffects.MENU_CLICK);
                    return;
                case R.id.view_menu_campaign_detail_minus:
                    // Scenario-relative difficulty never drops below 0.
                    if (this.difficulty > 0) {
                        this.difficulty--;
                    }
                    updateNavigation();
                    refreshDetail();
                    SoundEffects.play(SoundEffects.MENU_CLICK);
                    return;
                case R.id.view_menu_campaign_queen:
                    TowerDefenseActivity activity = this.activity;
                    Queen activeQueen = QueenRotation.getActiveQueen();
                    // With no active queen, a plain dialog with a single OK button explains that
                    // none were spotted.
                    if (activeQueen == null) {
                        new ThreeButtonDialog(activity).setTitle("No queens...").setHelpText("No queens have been spotted recently.").setImage(-1).setPrimaryButton("OK", null).hideTertiaryButton().dialog.show();
                        return;
                    }
                    String title = "Queen " + activeQueen.name;
                    // difficultyToAppearAt is zero-based and shown one-based, so a stored 4 reads
                    // "difficulty 5+".
                    String description = "Spotted on " + ScenarioResources.getName(activeQueen.scenarioType) + " difficulty " + (activeQueen.difficultyToAppearAt + 1) + "+.\nReward " + activeQueen.rewardCoins + " coins.";
                    ThreeButtonDialog bossDialog = BossHighlightDialogs.createBossDialog(activity, activeQueen.creepType, title, description);
                    Dialog dialog = bossDialog.dialog;
                    // The highlight is set up on bossDialog before the dialog is shown.
                    BossHighlightDialogs.showBossHighlight(activity, bossDialog);
                    dialog.show();
                    return;
                case R.id.view_menu_campaign_sound_allsounds:
                    // soundOn starts false and becomes true only when the stored setting is off,
                    // so this case flips the setting.
                    if (!SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn)) {
                        soundOn = true;
                    }
                    // The new value is stored first because updateSoundButton and
                    // MusicPlayer.updateFromSettings both read it back from settings.
                    SettingsHolder.getSettings().putBoolean(R.string.prefKeySoundOn, soundOn);
                    this.updateSoundButton();
                    SoundEffects.setSoundEnabled(soundOn);
                    MusicPlayer.getInstance().updateFromSettings();
                    return;
                case R.id.view_menu_campaign_other_mazes:
                    // The level is built only to read its difficulty, level and cooldown; nothing
                    // is started here.
                    ScenarioInfo mazeLevel = ScenarioFactory.createLevel(this.selectedType, this.difficulty, false);
                    int levelDifficulty = mazeLevel.difficulty;
                    // Mazes open once the play-time cooldown has run out (zero or below) or the
                    // level is already within the stars earned. Example: level 2 with 3 stars
                    // opens even with cooldown left.
                    if (ScenarioUnlocks.getRemainingCooldown(mazeLevel) <= 0 || mazeLevel.level <= ScenarioFactory.getStars(mazeLevel.scenarioType)) {
                        canShowMazes = true;
                    }
                    if (canShowMazes) {
                        this.switcher.showOtherPlayersMazes(mazeLevel);
                    } else {
                        ThreeButtonDialog threeButtonDialog = new ThreeButtonDialog(this.activity);
                        threeButtonDialog.setTitle("Mazes of other Players");
                        // The remaining milliseconds are shown as whole minutes, rounded up: 90000
                        // ms gives 1.5, which shows as 2.
                        threeButtonDialog.setHelpText("Here you can see endgame mazes from other players for \"" + mazeLevel.getTitle() + "\" difficulty " + (levelDifficulty + 1) + ". However you first need to play the scenario for another " + ((int) Math.ceil((double) (ScenarioUnlocks.getRemainingCooldown(mazeLevel) / 60000.0f))) + " minutes or complete the scenario yourself.");
                        threeButtonDialog.setPrimaryButton("I will come back later", null);
                        threeButtonDialog.dialog.show();
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Picks the on or off sound background from the stored sound setting.
     */
    private void updateSoundButton() {
        if (SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn)) {
            soundButton.setBackgroundResource(R.drawable.button_sound);
        } else {
            soundButton.setBackgroundResource(R.drawable.button_sound_off);
        }
    }

    /**
     * result must be a Boolean. Its value, or the first call, resets the selection to the next
     * scenario and its recommended difficulty; otherwise the previous selection is kept.
     */
    @Override
    public final void onResult(Object result) {
        boolean forceDifficultyUpdate = ((Boolean) result).booleanValue();
        int marker = Constants.MARKER;
        ScenarioType nextScenarioType = ScenarioUnlocks.getNextScenarioType();
        TableLayout tableLayout = (TableLayout) this.view.findViewById(R.id.view_menu_campaign_master);
        // The grid is rebuilt from scratch each time, so stars and lock state reflect current
        // progress.
        tableLayout.removeAllViews();
        tableLayout.setWeightSum(4.0f);
        TableRow row = null;
        for (int i = 0; i < ScenarioType.values().length; i++) {
            // A new row starts at every even index, giving two entries per row. Example: 7
            // scenarios give 4 rows, and the last row holds one entry. Each row gets weight 1
            // against the table's weight sum of 4.
            if (i % 2 == 0) {
                row = (TableRow) this.activity.getLayoutInflater().inflate(R.layout.menu_campaign_master_row, null);
                // Clears the inflated row's template children so populateEntry can append entries
                // and find each one as the last child.
                row.removeAllViews();
                tableLayout.addView(row);
                android.widget.TableLayout.LayoutParams layoutParams = new android.widget.TableLayout.LayoutParams();
                layoutParams.weight = 1.0f;
                row.setLayoutParams(layoutParams);
            }
            populateEntry(row, i, nextScenarioType);
        }
        this.updateSoundButton();
        if (forceDifficultyUpdate || !this.initialized) {
            this.selectedType = nextScenarioType;
            this.difficulty = recommendedDifficulty(nextScenarioType);
        }
        // selectLevel reads the previous selectedIndex to un-highlight it. On the first call that
        // index is 0, which exists because entry 0 was just added.
        selectLevel(selectedType.ordinal(), this.difficulty);
        // Repeats the same selection later from the UI thread's queue, after the freshly added
        // views have been handled.
        row.post(new RefreshTask(this));
        int markerAfter = Constants.MARKER;
        // Set only after the first full build, so later calls keep the user's selection unless
        // forced.
        initialized = true;
    }

    /**
     * Compact means a width-to-height ratio below 1.4. Example: 1280x800 gives 1.6, which is not
     * compact; 1024x768 gives about 1.33, which is compact.
     */
    private static boolean isCompactScreen() {
        return ((float) DisplayUtils.getWidth()) / ((float) DisplayUtils.getHeight()) < 1.4;
    }

    /**
     * Inflates one entry into tableRow, takes it as the row's last child, and sets its id to i so
     * that onClick and findRowLayout can locate it.
     */
    private void populateEntry(TableRow tableRow, int i, ScenarioType scenarioType) {
        boolean locked = false;
        ScenarioType entryType = ScenarioType.values()[i];
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        layoutInflater.inflate(R.layout.menu_campaign_master_entry, tableRow);
        LinearLayout linearLayout = (LinearLayout) tableRow.getChildAt(tableRow.getChildCount() - 1);
        // Turns off the platform click sound, since onClick plays its own MENU_CLICK effect.
        linearLayout.setSoundEffectsEnabled(false);
        linearLayout.setId(i);
        linearLayout.setBackgroundResource(R.drawable.button_background);
        // On compact screens the entry loses its side margins so two entries fit in a row.
        if (isCompactScreen()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            linearLayout.setLayoutParams(layoutParams);
        }
        String name = ScenarioResources.getName(entryType);
        TextView textView = (TextView) linearLayout.findViewById(R.id.view_menu_campaign_master_entry_title);
        textView.setText(name);
        textView.setTypeface(ActivityHolder.activity.loadTypeface());
        // Number of filled cells: stars+1, capped at the zone size. Example: 2 stars in a zone of
        // 5 fill 3 cells.
        int min = Math.min(ScenarioFactory.getStars(entryType) + 1, ScenarioLayouts.zoneSizes[i]);
        LinearLayout starsRow = (LinearLayout) linearLayout.findViewById(R.id.view_menu_campaign_stars_row_1);
        // A scenario counts as locked when its first difficulty (index 0 in the scenario) is not
        // unlocked on the global ladder.
        if (!ScenarioUnlocks.isDifficultyUnlocked(DifficultyTable.toDifficulty(ScenarioType.values()[i], 0))) {
            locked = true;
        }
        if (locked) {
            starsRow.setVisibility(View.GONE);
            textView.setTextColor(-4473925);
        } else {
            textView.setTextColor(Color.WHITE);
            starsRow.setVisibility(View.VISIBLE);
            starsRow.removeAllViews();
            // One cell per difficulty in this scenario's zone.
            for (int star = 0; star < ScenarioLayouts.zoneSizes[i]; star++) {
                addStarImage(entryType, layoutInflater, min, starsRow, star);
            }
            // After all scenarios are completed, an extra cell at index zoneSize is added;
            // starColor paints it red.
            if (ScenarioFactory.hasCompletedAll()) {
                addStarImage(entryType, layoutInflater, min, starsRow, ScenarioLayouts.zoneSizes[i]);
            }
        }
        // The next scenario's title gets the highlight colour, overriding the locked or white
        // colour set above.
        if (scenarioType == entryType) {
            textView.setTextColor(-22016);
        }
        linearLayout.setOnClickListener(this);
    }

    /**
     * Cells before filled are opaque white. The rest take starColor with alpha ANDed with 0x66, e.g.
     * 0xFFFFFFFF becomes 0x66FFFFFF.
     */
    private static void addStarImage(ScenarioType scenarioType, LayoutInflater layoutInflater, int filled, LinearLayout linearLayout, int star) {
        layoutInflater.inflate(R.layout.menu_campaign_master_entry_image_bardot, linearLayout);
        ImageView imageView = (ImageView) ((FrameLayout) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).getChildAt(0);
        int starColor = starColor(scenarioType, star);
        if (star >= filled) {
            starColor &= 0x66ffffff;
        } else {
            starColor = Color.WHITE;
        }
        imageView.setBackgroundColor(starColor);
    }

    /**
     * The extra cell at index zoneSize is red, a difficulty whose subtype is not Normal is green,
     * and any other cell is white.
     */
    private static int starColor(ScenarioType scenarioType, int star) {
        return star == ScenarioLayouts.zoneSizes[scenarioType.ordinal()] ? Color.RED : ScenarioSubTypes.chooseSubType(scenarioType, star) != ScenarioSubType.Normal ? Color.GREEN : Color.WHITE;
    }

    /**
     * View id (the scenario ordinal) of the highlighted grid entry; it starts at 0.
     */
    private int selectedIndex;

    /**
     * Moves the selection highlight to entry index and loads its scenario. A difficulty of -1
     * means the recommended difficulty. Both grid lookups expect onResult to have built the
     * entries. The play, minus and plus listeners are reattached on every call.
     */
    protected final void selectLevel(int index, int difficulty) {
        LinearLayout previousLayout = findRowLayout(this.selectedIndex);
        LinearLayout currentLayout = findRowLayout(index);
        // The previous entry is cleared before the new one is set, so re-selecting the same index
        // still leaves it highlighted.
        previousLayout.setBackgroundResource(R.drawable.button_background);
        currentLayout.setBackgroundResource(R.drawable.button_background_selected);
        this.selectedIndex = index;
        this.selectedType = ScenarioType.values()[index];
        this.difficulty = difficulty == -1 ? recommendedDifficulty(this.selectedType) : difficulty;
        updateNavigation();
        refreshDetail();
        this.titleView.setText(ScenarioResources.getName(this.selectedType));
        this.imageView.setImageResource(ScenarioResources.getIconId(this.selectedType));
        ((TextView) (this.view.findViewById(R.id.view_menu_campaign_detail_play_button))).setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.plusButton.setOnClickListener(this);
    }

    /**
     * Grid entries use the scenario ordinal as view id, so the lookup is a plain findViewById.
     */
    private LinearLayout findRowLayout(int i) {
        return (LinearLayout) this.view.findViewById(i);
    }

    @Override
    public final void start() {
        this.view.requestFocus();
    }

    @Override
    public final boolean isReady() {
        // Sends the switcher back to the menu and then reports ready.
        this.switcher.returnToMenu();
        return true;
    }

    private boolean initialized = false;
    private final Button soundButton;

    @Override
    public final void onEnd() {
        super.onEnd();
        // Releases the detail image drawable when the menu ends.
        this.imageView.setImageDrawable(null);
    }

    /**
     * Redraws the difficulty label, the status tag, the subtype subtitle, the highlighted star
     * cell and the play-or-locked area from selectedType and difficulty.
     */
    private void refreshDetail() {
        TextView textView = (TextView) this.view.findViewById(R.id.view_menu_campaign_detail_selected_level);
        int i = this.difficulty;
        int currentDifficulty = currentDifficulty();
        // The absolute difficulty is shown one-based, shortened to "Diff" on compact screens.
        textView.setText((isCompactScreen() ? "Diff " : "Difficulty ") + (currentDifficulty + 1));
        textView.setTextColor(Color.WHITE);
        // The tag reads Recommended only for the next scenario at its recommended difficulty. It
        // reads Completed when the difficulty is within the stars earned; otherwise it is hidden.
        if (this.selectedType == ScenarioUnlocks.getNextScenarioType() && this.difficulty == recommendedDifficulty(this.selectedType)) {
            this.recommendedView.setVisibility(View.VISIBLE);
            this.recommendedView.setText(isCompactScreen() ? "Advised" : "Recommended");
            this.recommendedView.setTextColor(-22016);
        } else if (i <= ScenarioFactory.getStars(this.selectedType)) {
            this.recommendedView.setVisibility(View.VISIBLE);
            this.recommendedView.setText("Completed");
            this.recommendedView.setTextColor(Color.WHITE);
        } else {
            this.recommendedView.setVisibility(View.INVISIBLE);
        }
        this.subtitleView.setText(ScenarioSubTypes.getDescription(ScenarioSubTypes.chooseSubType(this.selectedType, i)));
        LinearLayout linearLayout = (LinearLayout) findRowLayout(this.selectedType.ordinal()).findViewById(R.id.view_menu_campaign_stars_row_1);
        // The previously highlighted cell is cleared before a new one is picked.
        if (this.selectedCell != null) {
            this.selectedCell.setBackgroundColor(Color.TRANSPARENT);
        }
        // The cell index is capped at the zone size, so it can reach the extra red cell. If that
        // cell was never added, getChildAt returns null and nothing is painted.
        int min = Math.min(ScenarioLayouts.zoneSizes[this.selectedType.ordinal()], i);
        FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(min);
        if (frameLayout != null) {
            // Painting the cell's frame in full star colour stands out against the dimmed unfilled
            // cells.
            frameLayout.setBackgroundColor(starColor(this.selectedType, min));
        }
        this.selectedCell = frameLayout;
        if (ScenarioUnlocks.isDifficultyUnlocked(currentDifficulty)) {
            this.playButton.setVisibility(View.VISIBLE);
            this.playText.setVisibility(View.INVISIBLE);
        } else {
            this.playButton.setVisibility(View.INVISIBLE);
            this.playText.setVisibility(View.VISIBLE);
            // The message names the difficulty that unlocks this one: three below, shown
            // one-based. Example: absolute 9 reads "difficulty 7". The sandbox index instead names
            // the last Lawn difficulty.
            this.playText.setText("Locked. Complete any scenario on difficulty " + (currentDifficulty == ScenarioUnlocks.getSandboxIndex() ? ScenarioUnlocks.getLastLawnIndex() + 1 : (currentDifficulty - 3) + 1) + " or higher to unlock.");
        }
    }

    /**
     * Maps the scenario-relative difficulty to the global index through DifficultyTable.
     */
    private int currentDifficulty() {
        return DifficultyTable.toDifficulty(this.selectedType, this.difficulty);
    }

    /**
     * Once everything is completed, the recommendation is one past the wave index of the highest
     * unlocked level. Before that it is stars+1, capped at zoneSize-1. Example: a zone of 5 with 2
     * stars gives 3, and with 4 stars gives 4.
     */
    private static int recommendedDifficulty(ScenarioType scenarioType) {
        return ScenarioFactory.hasCompletedAll() ? DifficultyTable.toWaveIndex(scenarioType, ScenarioFactory.getHighestUnlockedLevel()) + 1 : Math.min(ScenarioLayouts.zoneSizes[scenarioType.ordinal()] - 1, ScenarioFactory.getStars(scenarioType) + 1);
    }
    final TextView recommendedView;

    private void updateNavigation() {
        // Plus stays enabled only while the next difficulty in this scenario is unlocked; minus
        // needs a difficulty above 0.
        boolean isDifficultyUnlocked = ScenarioUnlocks.isDifficultyUnlocked(DifficultyTable.toDifficulty(this.selectedType, this.difficulty + 1));
        this.plusButton.setEnabled(isDifficultyUnlocked);
        this.minusButton.setEnabled(this.difficulty > 0);
    }
    View view;
    private final ImageView imageView;
    final TextView plusButton;
    final TextView minusButton;
    TowerDefenseActivity activity;
    FrameLayout selectedCell;
    private final Button playButton;
    private final TextView playText;
    private final TextView subtitleView;
    private final TextView titleView;
    private final MasterViewSwitcher switcher;
    /**
     * Scenario-relative, zero-based difficulty. RefreshTask reads it to repeat the selection.
     */
    int difficulty;
}
