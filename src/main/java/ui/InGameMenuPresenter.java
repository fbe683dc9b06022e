/*
 * Runs the pause menu shown during a level. onResult fills the title, difficulty, wave and coin
 * texts from a LevelSnapshot and keeps the snapshot, and onClick resumes, toggles sound, restarts
 * or leaves. Restart, main menu and isReady all go through leaveGame, which asks before throwing
 * away a game that has earned coins. onResult must run before leaveGame, because leaveGame reads
 * the stored snapshot and definition.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.sounds.MusicPlayer;

import dk.lantevik.resources.SettingsHolder;

public final class InGameMenuPresenter extends ResultCallback implements View.OnClickListener {
    int soundOnKey = R.string.prefKeySoundOn;

    private final MasterViewSwitcher switcher;
    private final Button resumeButton;
    private final Button soundButton;
    private final TextView scoreText;

    private final View rootView;
    private GameDefinition gameDefinition;
    private LevelSnapshot gameData;
    private int coinsEarned;
    private final TextView mapTitleText;
    private final TextView mapLevelText;
    private final TextView waveText;

    public InGameMenuPresenter(final MasterViewSwitcher switcher, final View rootView) {
        this.switcher = switcher;
        this.rootView = rootView;

        resumeButton = (Button) rootView.findViewById(R.id.btnIngameResume);
        soundButton = (Button) rootView.findViewById(R.id.btnInGameSoundAllSound);
        mapTitleText = (TextView) this.rootView.findViewById(R.id.ingameMapTitle);
        mapLevelText = (TextView) this.rootView.findViewById(R.id.ingameMapLevel);
        scoreText = (TextView) this.rootView.findViewById(R.id.ingameScore);
        waveText = (TextView) this.rootView.findViewById(R.id.ingameWaveCount);

        // Every clickable child of rootView gets this listener, and onClick throws on any id it
        // has no case for.
        LayoutUtils.applyClickListener((ViewGroup) rootView, this);
    }

    @Override
    public void onClick(final View v) {
        SoundEffects.play(SoundEffects.OVERLAY_CLICK);

        switch (v.getId()) {
            case R.id.btnIngameRestart:
                leaveGame(false);
                break;
            case R.id.btnInGameMainMenu:
                leaveGame(true);
                break;
            case R.id.btnIngameResume:
                switcher.continueFromHidden();
                break;

            case R.id.btnInGameSoundAllSound:
                // The preference is flipped first because updateSoundButton reads it back to pick
                // the icon. Sound effects receive the new value directly, and music is updated
                // after the stored flag changes.
                final boolean soundOn = SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn);
                SettingsHolder.getSettings().putBoolean(R.string.prefKeySoundOn, !soundOn);
                updateSoundButton();
                SoundEffects.setSoundEnabled(!soundOn);
                MusicPlayer.getInstance().updateFromSettings();
                break;

            default:
                throw new IllegalStateException("id: " + v.getId());
        }
    }

    @Override
    public void onResult(final Object result) {
        updateSoundButton();
        gameData = (LevelSnapshot) result;
        gameDefinition = gameData.definition;
        // Kept for leaveGame, which asks for confirmation only when this is above zero.
        coinsEarned = gameData.coinsEarned;
        scoreText.setText("Coins earned so far: " + coinsEarned);
        // A snapshot at wave 3 of a scenario with 10 waves shows "Wave 3/10".
        waveText.setText("Wave " + gameData.waveCount + "/" + gameDefinition.scenario.waves.length);
        final ScenarioInfo scenario = gameDefinition.scenario;
        mapLevelText.setText(gameDefinition.scenario.getDifficultyLabel());
        // Challenge games show their challenge scenario's title instead of the scenario title.
        if(scenario.challenge) {
            mapTitleText.setText(scenario.challengeScenario.title);
        }
        else {
            mapTitleText.setText(gameDefinition.scenario.getTitle());
        }
    }

    private void updateSoundButton() {
        if (SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn)) {
            soundButton.setBackgroundResource(R.drawable.button_sound);
        }
        else {
            soundButton.setBackgroundResource(R.drawable.button_sound_off);
        }
    }

    @Override
    public void start() {
        resumeButton.requestFocus();
    }

    @Override
    public boolean isReady() {
        // Same as the main-menu button: leaves through leaveGame toward the main menu.
        leaveGame(true);
        return true;
    }

    // leave game to either main menu or restart
    private void leaveGame(final boolean mainMenu) {
        // With coins earned, a dialog offers Discard, which runs AbandonGameTask toward the chosen
        // destination, and Cancel, which has no action. Save runs ActivityCleanupTask and is
        // offered only when heading to the main menu in a non-tutorial game. With no coins the
        // game is left at once, to the after-maze view or by restarting the maze.
        if(coinsEarned > 0) {
            boolean canSave = !gameDefinition.scenario.isTutorial();
            final TowerDefenseActivity activity = switcher.activity;
            final LevelSnapshot snapshot = this.gameData;
            ThreeButtonDialog dialog = new ThreeButtonDialog(activity).
                    setTitle("Discard Game?").
                    setHelpText("Do you want to discard this game?");
            AbandonGameTask task = new AbandonGameTask(snapshot, activity, mainMenu);

            if(mainMenu && canSave) {
                dialog.setSecondaryButton("Save", new ActivityCleanupTask(activity));
            }else {
                dialog.hideSecondaryButton();
            }
            dialog.setPrimaryButton("Discard", task);
            final BaseDialog baseDialog = dialog.setTertiaryButton("Cancel", null).dialog;
            dialog.dialog.show();
        }else if(mainMenu) {
            switcher.showAfterMaze();
        }else {
            switcher.restartCurrentMaze();
        }
    }
}
