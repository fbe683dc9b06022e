/*
 * Drives the main menu. The constructor wires every clickable child, decides whether the share
 * button shows and hides the two start labels. onResult updates the unlock button and plays a
 * one-time intro animation whose listener reveals those labels. onClick opens the share, upgrade
 * or locked-challenge dialogs or the settings, or asks the switcher to resume or start a game.
 * isReady returns false, and onKeyPressed consumes only the media play/pause key.
 */
package ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.gui.MasterViewSwitcher;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;
import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog.Network;

public final class MainMenuPresenter extends ResultCallback implements View.OnClickListener {
    ShareOnSocialNetworksDialog shareDialog = new ShareOnSocialNetworksDialog();

    private final Button startChallengeButton;
    private final MasterViewSwitcher switcher;
    private final View mainMenuRow;
    private final Button startButton;
    private final Button shareButton;
    private final Button settingsButton;
    private final Button unlockButton;
    final TextView startText;
    final TextView startChallengeText;
    private boolean animationPlayed;

    public MainMenuPresenter(final MasterViewSwitcher switcher, final View view) {
        this.switcher = switcher;

        LayoutUtils.applyClickListener((ViewGroup) view, this);

        mainMenuRow = view.findViewById(R.id.view_menu_main);
        shareButton = (Button) view.findViewById(R.id.btnMainShare);
        boolean shareNetworksInstalled = false;
        final ShareOnSocialNetworksDialog dialog = shareDialog;
        final TowerDefenseActivity activity = switcher.activity;
        final Network[] values = Network.values();
        // Checks every network without stopping early. The share button shows only if at least one
        // network returns a package for this activity and the build flavor is not the one named
        // below.
        for (final Network network : values) {
            final String networkPackage = ShareOnSocialNetworksDialog.getNetworkPackage(network, activity);
            if(networkPackage != null) {
                shareNetworksInstalled = true;
            }
        }
        if(!shareNetworksInstalled || BuildConfig.FLAVOR.equals("AmazonFull")) {
            shareButton.setVisibility(View.INVISIBLE);
        }else {
            shareButton.setVisibility(View.VISIBLE);
        }
        startButton = (Button) view.findViewById(R.id.btnMainStart);

        startChallengeButton = (Button) view.findViewById(R.id.btnMainStartChallenge);
        settingsButton = (Button) view.findViewById(R.id.btnMainSettings);
        unlockButton = (Button) view.findViewById(R.id.btnMainUnlock);

        startChallengeText = (TextView) view.findViewById(R.id.btnMainStartChallengeText);
        startText = (TextView) view.findViewById(R.id.btnMainStartText);

        // Kept hidden until MainMenuAnimationListener sees the intro scaling end.
        startChallengeText.setVisibility(View.INVISIBLE);
        startText.setVisibility(View.INVISIBLE);
        animationPlayed = false;
    }

    @Override
    public void onClick(final View v) {
        SoundEffects.play(SoundEffects.MAIN_MENU_CLICK);
        switch (v.getId()) {
            case R.id.btnMainShare:
                shareDialog.show(switcher.activity);
                break;
            case R.id.btnMainUnlock:
                final TowerDefenseActivity activity = switcher.activity;
                final ThreeButtonDialog dialog = new ThreeButtonDialog(activity);
                dialog.setTitle("Go Ad Free!");
                dialog.setHelpText("Support the team by purchasing the ad free version of Bug Rush! Your progress will automatically be imported.");
                dialog.setPrimaryButton("maybe", new UpgradeMaybeListener(activity));
                dialog.setSecondaryButton("nope", new UpgradeNoListener());
                dialog.dialog.show();
                break;
            case R.id.btnMainStartChallenge:
                // Challenge mode first checks whether scenario 0 is locked. A locked scenario
                // shows its locked message with a plain OK, and otherwise the switcher asks about
                // resuming with true for challenge, while the regular start button passes false.
                if(ChallengeProgress.isScenarioLocked(0)) {
                    final ThreeButtonDialog lockedDialog = new ThreeButtonDialog(switcher.activity);
                    lockedDialog.setTitle("Challenge Locked");
                    lockedDialog.setHelpText(ChallengeProgress.getLockedMessage(0));
                    lockedDialog.setPrimaryButton("OK", null);
                    lockedDialog.dialog.show();
                }else {
                    switcher.promptResumeOrNew(true);
                }
                break;
            case R.id.btnMainSettings:
                switcher.openPreferences();
                break;

            case R.id.btnMainStart:
                switcher.promptResumeOrNew(false);
                break;
            default:
                throw new IllegalStateException("id: " + v.getId());
        }
    }

    @Override
    public void onResult(final Object result) {
        // Checked on every result, so the unlock button follows the current ad-free state each
        // time the menu is shown.
        unlockButton.setVisibility(ActivityHolder.isAdFree()
                ? View.GONE
                : View.VISIBLE);
        // Runs once per presenter. A full turn and a grow from zero size, both around each
        // button's centre, run together for 1000 ms. The listener sits on the scaling alone, which
        // has the same duration, and the same set drives both buttons.
        if (!animationPlayed) {
            final AnimationSet intro = new AnimationSet(true);
            final RotateAnimation rotation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(1000);

            final ScaleAnimation scaling = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaling.setDuration(1000);
            final MainMenuAnimationListener listener = new MainMenuAnimationListener(this);
            scaling.setAnimationListener(listener);

            intro.addAnimation(rotation);
            intro.addAnimation(scaling);

            startButton.startAnimation(intro);
            startChallengeButton.startAnimation(intro);
            animationPlayed = true;
        }
    }

    @Override
    public void start() {
        mainMenuRow.requestFocus();
    }

    @Override
    public boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public boolean onKeyPressed(final int keyCode) {
        final boolean result;
        // Returns true only for KEYCODE_MEDIA_PLAY_PAUSE, marking that key as handled. Every other
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }
}
