/*
 * Fills the end-of-level screen from a LevelSnapshot passed to onResult and routes its button taps
 * through onClick. onResult decides win or loss from livesLeft, updates stored counters and
 * statistics, grants coins, may open rating, review, share and queen dialogs, and sets which rows
 * and buttons are visible. It stores the scenario and whether this was a first win in fields, and
 * onClick reads both to choose the next view, so onResult has to run before any tap. isReady moves
 * to the after-maze view, and start gives the root view focus.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.game.queens.Queen;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;
import com.privemex.td.gui.dialogs.HintsDialogBuilder;
import com.privemex.td.gui.dialogs.HintsDialogBuilder.Hints;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;
import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics.CompletionStatus;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.GameActivity;

import java.util.List;

public final class GameOverPresenter extends ResultCallback implements View.OnClickListener {

    private final MasterViewSwitcher viewSwitcher;
    private final View rootView;
    private final Button btnPlayAgain;
    private final TextView gameOverButtonText;
    private final Button btnMainMenu;
    private final Button hintsButton;
    private final TextView mapTitleText;
    private final TextView mapLevelText;
    private final TextView diamondsText;
    private final View coinsEarnedRow;
    private final TextView scoreText;
    private final View unlockRow;
    private final TextView unlockScore;
    private final TextView unlockScoreLabel;
    private final TextView escapedInsectsText;
    private final LinearLayout escapedInsectsRow1;
    private final LinearLayout escapedInsectsRow2;
    private final TextView queenText;
    private final TextView queenScoreText;
    private final LinearLayout newChallengeRow;
    private final RelativeLayout.LayoutParams centeredButtonParams;
    private final RelativeLayout.LayoutParams leftButtonParams;

    /**
     * Set again on every onResult. onClick reads level and wonFirstTime to decide where the
     * main-menu button leads, while victory only steers the layout inside onResult.
     */
    private ScenarioInfo level;
    private boolean victory;
    private boolean wonFirstTime;

    public GameOverPresenter(final MasterViewSwitcher viewSwitcher, final View rootView) {
        this.viewSwitcher = viewSwitcher;
        this.rootView = rootView;

        // The play-again, main-menu and hints buttons and the new-challenge row all use this
        // object as their click listener, and onClick tells them apart by view id.
        btnPlayAgain = (Button) this.rootView.findViewById(R.id.btnGoPlayAgain);
        btnPlayAgain.setOnClickListener(this);

        btnMainMenu = (Button) this.rootView.findViewById(R.id.btnGoMainMenu);
        btnMainMenu.setOnClickListener(this);
        hintsButton = (Button) this.rootView.findViewById(R.id.btnGoHints);
        hintsButton.setOnClickListener(this);
        mapTitleText = (TextView) this.rootView.findViewById(R.id.gameoverMapTitle);
        mapLevelText = (TextView) this.rootView.findViewById(R.id.gameoverMapLevel);
        diamondsText = (TextView) this.rootView.findViewById(R.id.diamondInventory);
        coinsEarnedRow = this.rootView.findViewById(R.id.gameoverCoinsEarnedRow);
        scoreText = (TextView) this.rootView.findViewById(R.id.gameoverScore);
        unlockRow = this.rootView.findViewById(R.id.gameoverUnlockRow);
        unlockScore = (TextView) this.rootView.findViewById(R.id.gameoverUnlockScore);
        unlockScoreLabel = (TextView) this.rootView.findViewById(R.id.gameoverUnlockScoreText);
        escapedInsectsRow1 = (LinearLayout) this.rootView.findViewById(R.id.gameOverInsectsThatEscapedList);
        escapedInsectsRow2 = (LinearLayout) this.rootView.findViewById(R.id.gameOverInsectsThatEscapedListSecondRow);
        escapedInsectsText = (TextView) this.rootView.findViewById(R.id.gameOverInsectsThatEscapedText);
        gameOverButtonText = (TextView) this.rootView.findViewById(R.id.btnGoGameOverText);
        queenText = (TextView) this.rootView.findViewById(R.id.gameoverQueenText);
        queenScoreText = (TextView) this.rootView.findViewById(R.id.gameoverQueenScore);
        newChallengeRow = (LinearLayout) this.rootView.findViewById(R.id.newChallengeUnlocked);
        newChallengeRow.setOnClickListener(this);

        // Two reusable bottom-aligned layouts for the main-menu button, one centred and one pinned
        // left. The loss branch of onResult picks the centred one when the hints button is visible
        // and the left one when it is hidden.
        centeredButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centeredButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        centeredButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Walks the whole inflated tree under rootView so its text uses the activity's typeface.
        LayoutUtils.applyTypeface((ViewGroup) rootView, viewSwitcher.activity.loadTypeface());
    }

    @Override
    public void onClick(final View v) {
        SoundEffects.play(SoundEffects.OVERLAY_CLICK);

        // Any id without a case throws, so a new view wired to this listener needs its own case
        // here.
        switch (v.getId()) {
            case R.id.btnGoHints:
                viewSwitcher.showOtherPlayersMazes(level);
                break;
            case R.id.btnGoMainMenu:
                // A challenge game always leaves through hideChallengeView. Otherwise a first win
                // opens the menu with showMenuView and any other result uses hideMenuView, based
                // on the wonFirstTime stored by the latest onResult.
                if (level.challenge) {
                    viewSwitcher.hideChallengeView();
                }
                else if (wonFirstTime) {
                    viewSwitcher.showMenuView();
                }
                else {
                    viewSwitcher.hideMenuView();
                }
                break;
            case R.id.btnGoPlayAgain:
                viewSwitcher.restartCurrentMaze();
                break;
            // Tapping the new-challenge row leaves through the same hideChallengeView call that a
            // finished challenge uses.
            case R.id.newChallengeUnlocked:
                viewSwitcher.hideChallengeView();
                break;
            default:
                throw new IllegalStateException("id: " + v.getId());
        }
    }

    @Override
    public void onResult(final Object result) {
        // Read before this game's progress is recorded, so the check at the end of onResult can
        // tell whether this game unlocked a new challenge.
        final int previousUnlock = ChallengeProgress.getLastUnlockedIndex();
        final LevelSnapshot levelSnapshot = (LevelSnapshot) result;
        final int livesLeft = levelSnapshot.livesLeft;
        int bonusCoins = 0;
        // Kept in the field for onClick; the rest of this method reads the scenario through it.
        level = levelSnapshot.definition.scenario;

        mapTitleText.setText(level.getTitle());
        mapLevelText.setText(level.getDifficultyLabel());
        // The same field is read as both livesLeft and remainingLives. Any value above zero counts as
        // a win, and zero or less counts as a loss.
        victory = livesLeft > 0;
        final boolean notYetUnlocked = !level.isUnlocked();
        // A first win needs both a win and a level that isUnlocked still reports as locked. For
        // example, 3 lives left on a locked level gives true, and 3 lives left on an already
        // unlocked level gives false.
        final boolean wonFirstTimeCheck = victory && notYetUnlocked;
        final List<Integer> insectsThatEscaped = levelSnapshot.escapedInsects;
        final int remainingLives = levelSnapshot.livesLeft;
        final int scenarioDifficulty = levelSnapshot.definition.scenario.difficulty;
        // Detailed statistics are kept only while the level is still locked. On a loss each
        // escaped insect id adds one to its own per-difficulty key. Losing at difficulty 3 with
        // escapes [4, 4, 7] adds 2 to the key for insect 4, 1 to the key for insect 7 and 1 to
        // LOST_THIS_DIFFICULTY_PREFS_KEY3.
        if (notYetUnlocked) {
            if (remainingLives <= 0) {
                for (final int insectId : insectsThatEscaped) {
                    final String statsKey = StatsReporter.creepEscapedKey(scenarioDifficulty, insectId);
                    SettingsHolder.getSettings().addInt(statsKey, 1);
                }

                final String keyLostThisDifficulty = "LOST_THIS_DIFFICULTY_PREFS_KEY" + scenarioDifficulty;
                SettingsHolder.getSettings().addInt(keyLostThisDifficulty, 1);
            }
            else if (wonFirstTimeCheck) {
                // A first win is reported only when the stored first version code is 11 or higher.
                if (SettingsHolder.getSettings().getInt(GameActivity.firstVersionCodeKey) >= 11) {
                    StatsReporter.reportStats(scenarioDifficulty);
                }
            }
        }
        // Every game adds one to either the cumulative win counter or the cumulative loss counter,
        // whether or not the level was unlocked.
        if (remainingLives > 0) {
            SettingsHolder.getSettings().addInt("CUMMULATIVE_WINS_PREFS_KEY", 1);
        }
        else {
            SettingsHolder.getSettings().addInt("CUMMULATIVE_LOST_PREFS_KEY", 1);
        }
        final int difficulty = level.difficulty;
        // WonFirstTime is tested before Won, so a first win is reported only as WonFirstTime. Zero
        // or fewer lives gives Lost.
        GameStatsReporter.reportGameOver(levelSnapshot, wonFirstTimeCheck
                ? CompletionStatus.WonFirstTime
                : levelSnapshot.livesLeft > 0
                        ? CompletionStatus.Won
                        : CompletionStatus.Lost, difficulty, level);

        // Adds the snapshot's playTimeMs to the key built by gameTimePrefKey. Challenge and regular
        // games therefore accumulate separately.
        SettingsHolder.getSettings().addInt(gameTimePrefKey(level), levelSnapshot.playTimeMs);
        final String bonusLabel;
        // On a loss the hints dialog opens, the title reads Game Over and play again is offered.
        // The hints button shows only when the remaining cooldown is zero or less.
        if (!victory) {
            HintsDialogBuilder.showHints(levelSnapshot, viewSwitcher.activity, level.difficulty);

            gameOverButtonText.setText("Game Over");
            if (ScenarioUnlocks.getRemainingCooldown(level) <= 0) {
                hintsButton.setVisibility(View.VISIBLE);
                btnMainMenu.setLayoutParams(centeredButtonParams);
            }
            else {
                hintsButton.setVisibility(View.INVISIBLE);
                btnMainMenu.setLayoutParams(leftButtonParams);
            }
            btnPlayAgain.setVisibility(View.VISIBLE);
        }
        else {
            btnPlayAgain.setVisibility(View.INVISIBLE);
            btnMainMenu.setLayoutParams(centeredButtonParams);
            hintsButton.setVisibility(View.INVISIBLE);
            gameOverButtonText.setText("Victory");
            final TowerDefenseActivity activity = viewSwitcher.activity;
            // Only wins reach this counter. The value returned by addInt picks the prompt: 5 opens
            // the rating dialog, 7 opens the share dialog only if a share reward is unclaimed, 10
            // opens the review dialog, and any other value opens nothing.
            final int prevGamesPlayed = SettingsHolder.getNonBackupablePrefs().addInt("prefKeyNumberOfGamesPlayedRateTheGame", 1);
            if (prevGamesPlayed == 5) {
                final ThreeButtonDialog dialog = new ThreeButtonDialog(activity);
                dialog.setTitle("Rate the game!");
                dialog.setHelpText("If you like the game please rate and/or +1 it on the market.");
                dialog.setPrimaryButton("Sure!", new RateNowListener(activity));
                dialog.setSecondaryButton("Never", new RateNeverListener());
                dialog.setTertiaryButton("Later", new RateLaterListener());
                dialog.dialog.show();
            }
            else if (prevGamesPlayed == 7) {
                final ShareOnSocialNetworksDialog dialog = new ShareOnSocialNetworksDialog();
                if (ShareOnSocialNetworksDialog.hasUnclaimedReward(activity)) {
                    dialog.show(activity);
                }
            }
            else if (prevGamesPlayed == 10) {
                final ThreeButtonDialog dialog = new ThreeButtonDialog(activity);
                dialog.setTitle("Review the game!");
                dialog.setHelpText("It will help this game a lot if will give it a review on the market, a few words are enough.");
                dialog.setPrimaryButton("Sure!", new ReviewNowListener(activity));
                dialog.setSecondaryButton("Never", new ReviewNeverListener());
                dialog.setTertiaryButton("Later", new ReviewLaterListener());
                dialog.dialog.show();
            }
            // Bonus coins come only with a first win. The challenge count keeps the larger of the
            // stored count and this scenario's ordinal: ordinal 3 with 2 stored saves 3, and
            // ordinal 1 with 2 stored keeps 2. The per-scenario value is the toughness ordinal
            // plus one, so the first toughness saves 1.
            if (wonFirstTimeCheck) {
                if (level.challenge) {
                    bonusLabel = "Challenge bonus    ";
                    final ChallengeScenarios challengeScenario = level.challengeScenario;
                    final ChallengeToughness toughness = level.toughness;
                    bonusCoins = ChallengeProgress.getRewardCoins(challengeScenario, toughness);
                    final int challengeCompletedCount = ChallengeProgress.getChallengeCompletedCount();
                    final int completedCount = Math.max(challengeScenario.ordinal(), challengeCompletedCount);
                    SettingsHolder.getSettings().putInt("PREF_KEY_CHALLENGE_COMPLETED", completedCount);
                    int scenarioCount = toughness.ordinal() + 1;
                    SettingsHolder.getSettings().putInt("PREF_KEY_LEVEL_COMPLETED_IN_SCENARIO" + challengeScenario.ordinal(), scenarioCount);
                }
                else {
                    // A regular first win takes its bonus from the snapshot and records stars for
                    // this scenario type and level.
                    bonusLabel = "Unlock next level bonus    ";
                    bonusCoins = levelSnapshot.unlockBonusCoins;
                    ScenarioFactory.setStars(level.scenarioType, level.level);
                    CoinLockingFactor.getInstance();
                }
                unlockScoreLabel.setText(bonusLabel);
                unlockScore.setText("" + bonusCoins);
            }
        }
        // The row becomes visible only when the first-win branch above has just written its label
        // and amount.
        unlockRow.setVisibility(wonFirstTimeCheck
                ? View.VISIBLE
                : View.GONE);
        // The snail-hint check runs for every result, win or loss. A high-pressure game also marks
        // the BuildALabyrinth hint as seen.
        HintsDialogBuilder.checkSnailHint(level, levelSnapshot.escapedInsects, levelSnapshot.waveCount);
        if (HintsDialogBuilder.isHighPressure(levelSnapshot)) {
            HintsDialogBuilder.markHintSeen(Hints.BuildALabyrinth);
        }

        // The coins-earned row shows only in challenge games, while scoreText is written only for
        // regular games below.
        coinsEarnedRow.setVisibility(level.challenge
                ? View.VISIBLE
                : View.GONE);
        // Regular games add coinsEarned plus the bonus to the count, for example 40 + 100 = 140.
        // Challenge games add the bonus alone.
        if (!level.challenge) {
            final int coinsEarned = levelSnapshot.coinsEarned;
            scoreText.setText("" + coinsEarned);
            DiamondInventory.addDiamonds(coinsEarned + bonusCoins);
        }
        else {
            DiamondInventory.addDiamonds(bonusCoins);
        }

        // Stored after all coin and statistics work, so the next onClick sees this game's outcome.
        wonFirstTime = wonFirstTimeCheck;

        // Rebuilds the escaped-insect icons from this snapshot.
        showEscapedInsects(levelSnapshot);
        final TowerDefenseActivity activity = viewSwitcher.activity;
        final Queen queen = this.level.queen;
        if (queen != null) {
            queenText.setVisibility(View.VISIBLE);
            // A queenOutcome of 2 shows the escape dialog, and 1 shows the squash dialog. Any
            // other value hides the queen rows.
            if (levelSnapshot.queenOutcome == 2) {
                // The rotation's difficulty is advanced first, so getActiveQueen returns the queen
                // the dialog names as the escape target. The row below still names the level's own
                // queen.
                QueenRotation.advanceDifficulty();
                Queen nextQueen = QueenRotation.getActiveQueen();

                String dialogTitle = "\"We shall meet again...\"";
                String dialogMessage = "Queen " + nextQueen.name + " escaped to \"" + ScenarioResources.getName(nextQueen.scenarioType) + "\" scenario. Find her for a rematch!";
                final ThreeButtonDialog dialog = BossHighlightDialogs.createBossDialog(activity, nextQueen.creepType, dialogTitle, dialogMessage);
                final BaseDialog baseDialog = dialog.dialog;
                BossHighlightDialogs.showBossHighlight(activity, dialog);
                baseDialog.show();

                queenText.setText(queen.name + " escaped");
                queenScoreText.setVisibility(View.INVISIBLE);
            }
            else if (levelSnapshot.queenOutcome == 1) {
                // The squashed queen is captured before nextQueen moves the rotation on. Her
                // reward goes into the diamond count, and the sentence about a new queen is added
                // only when the rotation returns one.
                Queen squashedQueen = QueenRotation.getActiveQueen();
                QueenRotation.nextQueen();
                Queen nextQueen = QueenRotation.getActiveQueen();
                final int rewardCoins = squashedQueen.rewardCoins;

                DiamondInventory.addDiamonds(rewardCoins);

                String dialogTitle = squashedQueen.name + " squashed";
                String dialogMessage = "You have been awarded " + rewardCoins + " coins. ";
                if (nextQueen != null) {
                    dialogMessage += "Another queen has been spotted on \"" + ScenarioResources.getName(nextQueen.scenarioType) + "\".";
                }

                final ThreeButtonDialog dialog = BossHighlightDialogs.createBossDialog(activity, squashedQueen.creepType, dialogTitle, dialogMessage);

                dialog.dialog.show();

                queenText.setText("Squashed " + queen.name);
                queenScoreText.setVisibility(View.VISIBLE);
                // The row shows the reward of the level's queen field, not of the queen read from
                // the rotation.
                queenScoreText.setText("" + queen.rewardCoins);
            }
            else {
                queenScoreText.setVisibility(View.INVISIBLE);
                queenText.setVisibility(View.INVISIBLE);
            }
        }
        else {
            queenScoreText.setVisibility(View.INVISIBLE);
            queenText.setVisibility(View.INVISIBLE);
        }

        // Filled only after the queen branch, so it shows the count with any queen reward.
        diamondsText.setText("" + DiamondInventory.getDiamondCount());

        // Shown only for regular games whose play raised the last unlocked challenge index above
        // the value read at the start. For example, 2 before and 3 after shows the row.
        if (!level.challenge && ChallengeProgress.getLastUnlockedIndex() > previousUnlock) {
            newChallengeRow.setVisibility(View.VISIBLE);
        }
        else {
            newChallengeRow.setVisibility(View.GONE);
        }
    }

    /**
     * Difficulty 2 gives PREF_KEY_GAMETIME2 for a regular game and PREF_KEY_GAMETIME2challenge for
     * a challenge game.
     */
    public static String gameTimePrefKey(final ScenarioInfo scenario) {
        // challenge games keep their time apart from regular games of the same difficulty
        return scenario.challenge
                ? "PREF_KEY_GAMETIME" + scenario.difficulty + "challenge"
                : "PREF_KEY_GAMETIME" + scenario.difficulty;
    }

    private void showEscapedInsects(final LevelSnapshot gameSnapshot) {
        // Both rows are cleared even when the list is empty, so icons from an earlier game do not
        // stay on screen.
        escapedInsectsRow1.removeAllViews();
        escapedInsectsRow2.removeAllViews();
        if (gameSnapshot.escapedInsects.size() == 0) {
            escapedInsectsText.setVisibility(View.INVISIBLE);
        }
        else {
            escapedInsectsText.setVisibility(View.VISIBLE);
            for (int i = 0; i < gameSnapshot.escapedInsects.size(); i++) {
                final int creepId = gameSnapshot.escapedInsects.get(i);
                // Each id inflates a fresh ImageView with no parent, so it can be added to either
                // row.
                final ImageView insect = (ImageView) ActivityHolder.activity.getLayoutInflater().inflate(R.layout.menu_gameover_insect_that_escaped,
                        null);
                // creeps 10 to 18 get a larger icon
                final boolean isBossCreep = creepId >= 10 && creepId <= 18;
                // The size is in dp, scaled by screen density. A regular icon at density 2.0 is 26
                // × 2 = 52 px. A creep from 10 to 18 at density 1.5 is 31 × 1.5 = 46.5, which the
                // cast cuts to 46.
                final int size = (int) ((isBossCreep
                        ? 31f
                        : 26f) * insect.getResources().getDisplayMetrics().density);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                insect.setLayoutParams(layoutParams);
                final int imageId = InsectIconResolver.resolveIcon(creepId);
                insect.setImageResource(imageId);

                // first half goes in the top row, the rest in the second row
                if (i < gameSnapshot.escapedInsects.size() / 2) {
                    escapedInsectsRow1.addView(insect);
                }
                else {
                    escapedInsectsRow2.addView(insect);
                }
            }
        }
    }

    /**
     * Moves to the after-maze view and always reports ready.
     */
    @Override
    public boolean isReady() {
        viewSwitcher.showAfterMaze();
        return true;
    }

    @Override
    public void start() {
        rootView.requestFocus();
    }
}
