/*
 * Drives the challenge-mode menu: a grid of scenario entries, a detail panel for the selected
 * entry, and buttons for toughness, play, sound, help and other players' mazes. onResult rebuilds
 * the grid from ChallengeProgress and then selects a scenario. selectScenario and setToughness
 * update the shared fields selectedIndex, selectedScenario and toughness, and updateDetails
 * redraws the panel from them. onClick tells scenario entries from buttons by view id, because
 * each entry's id is set to its scenario ordinal.
 */
package ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;
import com.privemex.td.sounds.MusicPlayer;

import dk.lantevik.resources.SettingsHolder;

public final class ChallengeMenuPage extends ResultCallback implements
		View.OnClickListener {
	private final MasterViewSwitcher viewSwitcher;
	final TextView plusButton;
	final TextView minusButton;
	TowerDefenseActivity activity;
	private final TextView titleText;
	private final TextView subtitleText;
	private final ImageView imageView;
	private final Button playButton;
	private final Button soundButton;
	private final TextView playText;
	private final TextView rewardText;
	private final LinearLayout playLayout;
	private boolean initialized = false;
	ImageView starsImage;
	TextView selectedLevelText;
	TextView recommendedText;
	View rootView;
	/**
	 * Ordinal of the entry currently drawn with the selected background; it starts at 0, so the
	 * first selectScenario resets entry 0's background.
	 */
	private int selectedIndex;
	/**
	 * Changed through setToughness after construction, which keeps the plus and minus buttons'
	 * enabled states in step with it.
	 */
	ChallengeToughness toughness = ChallengeToughness.EASY;

	/**
	 * Passes rootView and this listener to LayoutUtils.applyClickListener, then looks up and
	 * caches the detail-panel views used by updateDetails and selectScenario.
	 */
	public ChallengeMenuPage(MasterViewSwitcher viewSwitcher, View rootView) {
		this.viewSwitcher = viewSwitcher;
		LayoutUtils.applyClickListener((ViewGroup) rootView, this);

		this.rootView = rootView;
		activity = viewSwitcher.activity;

		titleText = (TextView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_title);
		subtitleText = (TextView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_subtitle);
		subtitleText.setTextColor(Color.GREEN);
		imageView = (ImageView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_image);
		playButton = (Button) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_play_button);
		soundButton = (Button) this.rootView
				.findViewById(R.id.view_menu_campaign_sound_allsounds);
		playText = (TextView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_play_text);
		rewardText = (TextView) this.rootView
				.findViewById(R.id.view_menu_challenge_reward_text);
		plusButton = (TextView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_plus);
		minusButton = (Button) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_minus);
		recommendedText = (TextView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_recommended);
		playLayout = (LinearLayout) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_play_linear_layout);
		starsImage = (ImageView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_stars);
		selectedLevelText = (TextView) this.rootView
				.findViewById(R.id.view_menu_campaign_detail_selected_level);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		// onResult gives each entry its scenario ordinal as view id, so a small id means an entry;
		// generated app resource ids are large values and fall through to the switch.
		if (id < ScenarioLayouts.SCENARIO_COUNT) {
			selectScenario(id);
			SoundEffects.play(SoundEffects.CHALLENGE_SELECT);
		} else {
			switch (id) {
			case R.id.view_menu_campaign_detail_play_button:
				// Builds the level from the current scenario and toughness, hands it to the view
				// switcher, and sends the toughness as part of the analytics label.
				ScenarioInfo challengeLevel = ScenarioFactory
						.createChallengeLevel(selectedScenario, toughness);
				viewSwitcher.startMazeWithShop(challengeLevel);
				SoundEffects.play(SoundEffects.CHALLENGE_START);
				AnalyticsTracker.trackEvent("td_game_started", "challenge",
						"difficulty:" + toughness, 1L);
				break;
			case R.id.view_menu_campaign_detail_minus:
				// setToughness updates the plus/minus enabled states before updateDetails redraws
				// the stars, label and reward for the new tier.
				setToughness(toughness.stepDown());
				updateDetails();
				SoundEffects.play(SoundEffects.CHALLENGE_SELECT);
				break;
			case R.id.view_menu_campaign_detail_plus:
				setToughness(toughness.stepUp());
				updateDetails();
				SoundEffects.play(SoundEffects.CHALLENGE_SELECT);
				break;
			case R.id.view_menu_campaign_other_mazes:
				boolean canShowMazes = false;
				// The maze list opens once the cooldown has run out or the player has already
				// beaten this level; otherwise a dialog explains how long is left.
				final ScenarioInfo cLevel = ScenarioFactory.createChallengeLevel(
						selectedScenario, toughness);
				if (cLevel.challenge) {
					// For challenges, completion is compared against the tier: a toughness with
					// ordinal 1 needs a stored completed level of at least 2.
					if (ChallengeProgress.getRemainingCooldown(cLevel) <= 0
							|| ChallengeProgress.getLevelCompleted(cLevel.challengeScenario) >= cLevel.toughness
									.ordinal() + 1) {
						canShowMazes = true;
					}
				} else {
					// Non-challenge levels instead compare the level number with the stars earned
					// for the scenario type.
					if (ChallengeProgress.getRemainingCooldown(cLevel) <= 0
							|| cLevel.level <= ScenarioFactory
									.getStars(cLevel.scenarioType)) {
						canShowMazes = true;
					}
				}

				if (canShowMazes) {
					viewSwitcher.showOtherPlayersMazes(cLevel);
				} else {
					ThreeButtonDialog threeButtonDialog = new ThreeButtonDialog(
							activity);

					String difficultyLabel = cLevel.getDifficultyLabel();
					threeButtonDialog.setTitle("Mazes of other Players");
					threeButtonDialog
							.setHelpText("Here you can see endgame mazes from other players for "
									+ "\""
									+ cLevel.getTitle()
									+ "\" on  "
									+ difficultyLabel
									+ ". However you first need to play the scenario for another "
									+ (int) Math.ceil(ChallengeProgress
											.getRemainingCooldown(cLevel) / 60000f)
									+ " minutes or complete the scenario yourself.");
					threeButtonDialog.setPrimaryButton("I will come back later",
							null);
					threeButtonDialog.dialog.show();
				}
				break;
			case R.id.view_menu_campaign_sound_allsounds:
				// The stored flag is flipped first so that updateSoundButton reads the new value;
				// the sound effects and the music player are then brought in line with it.
				final boolean oldSoundEnabled = SettingsHolder.getSettings()
						.getBoolean(R.string.prefKeySoundOn);

				SettingsHolder.getSettings().putBoolean(R.string.prefKeySoundOn,
						!oldSoundEnabled);
				updateSoundButton();
				SoundEffects.setSoundEnabled(!oldSoundEnabled);
				MusicPlayer.getInstance().updateFromSettings();
				break;
			case R.id.view_menu_campaign_help:
				showChallengeIntro();
				break;
			}
		}

	}

	private void showChallengeIntro() {
		ThreeButtonDialog threeButtonDialog = new ThreeButtonDialog(viewSwitcher.activity);
		threeButtonDialog.setTitle("Challenge Mode");
		threeButtonDialog.setHelpText("Challenges are fixed at a specific tower upgrade level so your shop progress from the campaign games does not count here. "
				+ "You still earn coins from playing and get a bonus when you beat a challenge at a new difficulty level.");
		 threeButtonDialog.setPrimaryButton("OK", null);
		 threeButtonDialog.dialog.show();
	}
	
	/**
	 * Scenario shown in the detail panel; it stays null until onResult selects one, and
	 * ChallengeSelectTask reads it.
	 */
	ChallengeScenarios selectedScenario;

	/**
	 * Follows the stored sound preference, not the runtime state of the sound effects.
	 */
	private void updateSoundButton() {
		if (SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn)) {
			soundButton.setBackgroundResource(R.drawable.button_sound);
		} else {
			soundButton.setBackgroundResource(R.drawable.button_sound_off);
		}
	}

	/**
	 * Rebuilds the whole grid on every call so entries reflect current progress; the result tells
	 * whether to jump to ChallengeProgress.getNextScenario().
	 */
	@Override
	public final void onResult(Object result) {
		// The intro dialog appears only on the first call, while FIRST_TIME is still unset or
		// true.
		if (SettingsHolder.getSettings().getBoolean("FIRST_TIME", true)) {
			SettingsHolder.getSettings().putBoolean("FIRST_TIME", false);
			showChallengeIntro();
		}
		// result must be a non-null Boolean, because it is unboxed in the selection test further
		// down.
		Boolean alwaysSelectNext = (Boolean) result;
		int flags = ViewConstants.DEFAULT_FLAGS;
		TableLayout master = (TableLayout) rootView
				.findViewById(R.id.view_menu_campaign_master);
		master.removeAllViews();
		// Each row gets weight 1, so with a weight sum of 4 a row takes a quarter of the table's
		// height.
		master.setWeightSum(4f);

		ChallengeScenarios[] scenarios = ChallengeScenarios.values();
		TableRow current = null;
		for (int i = 0; i < scenarios.length; i++) {
			final ChallengeScenarios scenario = scenarios[i];
			int id = scenario.ordinal();
			// A new row starts at every even ordinal, so entries pair up two per row: ordinals 0
			// and 1 share the first row, 2 and 3 the second.
			if (id % 2 == 0) {
				current = (TableRow) activity.getLayoutInflater().inflate(
						R.layout.menu_campaign_master_row, null);
				current.removeAllViews();
				master.addView(current);
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
				lp.weight = 1f;
				current.setLayoutParams(lp);
			}
			id = scenario.ordinal();
			// Inflating with the row as root attaches the entry to it, so the new entry is the
			// row's last child.
			activity.getLayoutInflater().inflate(
					R.layout.menu_challenge_master_entry, current);
			LinearLayout entry = (LinearLayout) current
					.getChildAt(current.getChildCount() - 1);
			entry.setSoundEffectsEnabled(false);
			// This id is the scenario ordinal that onClick, selectScenario and findLevelLayout
			// rely on.
			entry.setId(id);
			entry.setBackgroundResource(R.drawable.button_background);
			final int screenWidth = DisplayUtils.getWidth();
			final int screenHeight = DisplayUtils.getHeight();
			final float aspectRatio = (float) screenWidth / screenHeight;
			// Screens narrower than 1.4:1 lose the entry's side margins: 1024x768 gives 1.33 and
			// drops them, while 1280x800 gives 1.6 and keeps them.
			if (aspectRatio < 1.4) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) entry
						.getLayoutParams();
				layoutParams.rightMargin = 0;
				layoutParams.leftMargin = 0;
				entry.setLayoutParams(layoutParams);
			}

			TextView titleText = (TextView) entry
					.findViewById(R.id.view_menu_campaign_master_entry_title);
			titleText.setText(scenario.title);
			titleText.setTypeface(activity.loadTypeface());
			ImageView levelImage = (ImageView) entry
					.findViewById(R.id.view_menu_campaign_master_entry_status);
			// Locked entries are greyed out with hidden stars. Unlocked entries show 0 to 3 stars
			// from the stored completed level, and any other stored value throws.
			if (ChallengeProgress.isScenarioLocked(id)) {
				titleText.setTextColor(0xffBBBBBB);
				levelImage.setImageResource(R.drawable.stars_0);
				levelImage.setVisibility(View.INVISIBLE);
			} else {
				levelImage.setVisibility(View.VISIBLE);
				int starsImageId;
				switch (ChallengeProgress.getLevelCompleted(scenario)) {
				case 0:
					starsImageId = R.drawable.stars_0;
					break;
				case 1:
					starsImageId = R.drawable.stars_1;
					break;
				case 2:
					starsImageId = R.drawable.stars_2;
					break;
				case 3:
					starsImageId = R.drawable.stars_3;
					break;
				default:
					throw new RuntimeException("fofoooo");
				}
				levelImage.setImageResource(starsImageId);
				titleText.setTextColor(0xffFFFFFF);
			}
			// The next scenario is drawn white even when it is locked.
			if (ChallengeProgress.getNextScenario() == scenario) {
				titleText.setTextColor(0xffFFFFFF);
			}
			entry.setOnClickListener(this);
		}

		updateSoundButton();
		// The selection jumps to the next scenario when asked to or on the first call; otherwise
		// the earlier choice is kept across rebuilds.
		if (alwaysSelectNext || !initialized) {
			selectedScenario = ChallengeProgress.getNextScenario();
		}
		selectScenario(selectedScenario.ordinal());
		// View.post queues ChallengeSelectTask, which repeats this same selection later on the UI
		// thread, after this rebuild has returned.
		current.post(new ChallengeSelectTask(this));
		initialized = true;
	}

	/**
	 * id must be a valid scenario ordinal. The highlight moves from the previous entry to this
	 * one, and the toughness is reset to the tier whose ordinal equals the stored completed level,
	 * capped at HARD's ordinal; a completed level of 0, for example, picks ordinal 0.
	 */
	protected final void selectScenario(int id) {
		final ChallengeScenarios scenario = ChallengeScenarios.values()[id];
		final LinearLayout selected = findLevelLayout(selectedIndex);
		LinearLayout view = findLevelLayout(id);
		selected.setBackgroundResource(R.drawable.button_background);
		view.setBackgroundResource(R.drawable.button_background_selected);
		selectedIndex = id;
		selectedScenario = ChallengeScenarios.values()[id];
		setToughness(ChallengeToughness.values()[Math
				.min(ChallengeToughness.HARD.ordinal(),
						ChallengeProgress.getLevelCompleted(selectedScenario))]);
		updateDetails();

		titleText.setText(scenario.title);
		rewardText.setText("Completion reward: " + scenario.reward + " coins.");
		imageView.setImageResource(ScenarioResources
				.getIconId(selectedScenario.scenarioType));

		TextView challengePlayButton = (TextView) rootView
				.findViewById(R.id.view_menu_campaign_detail_play_button);
		challengePlayButton.setOnClickListener(this);

	}

	/**
	 * A locked scenario hides the play controls and shows the lock reason. An unlocked scenario
	 * shows one to three stars and a label for the current toughness. The subtitle is then built
	 * from the subtype description and, when positive, the reward for reaching this tier.
	 */
	private void updateDetails() {
		if (ChallengeProgress.isScenarioLocked(selectedScenario.ordinal())) {
			playButton.setVisibility(View.INVISIBLE);
			playText.setVisibility(View.VISIBLE);
			playText.setText(ChallengeProgress.getLockedMessage(selectedScenario
					.ordinal()));
			playLayout.setVisibility(View.INVISIBLE);
		} else {
			playButton.setVisibility(View.VISIBLE);
			playText.setVisibility(View.INVISIBLE);
			playLayout.setVisibility(View.VISIBLE);
			switch (toughness) {
			case EASY:
				starsImage.setImageResource(R.drawable.stars_1);
				selectedLevelText.setText("Hard");
				break;
			case MEDIUM:
				starsImage.setImageResource(R.drawable.stars_2);
				selectedLevelText.setText("Harder");
				break;
			case HARD:
				starsImage.setImageResource(R.drawable.stars_3);
				selectedLevelText.setText("Heroic");
				break;
			}
		}

		String scenarioSubType = ScenarioSubTypes
				.getDescription(selectedScenario.scenarioSubType);
		int coins = ChallengeProgress.getRewardCoins(selectedScenario,
				toughness);
		if (coins > 0) {
			// The " - " separator is added only when there is a description, so an empty
			// description with 50 coins gives just "Completion reward: 50".
			if (scenarioSubType.length() > 0) {
				scenarioSubType = scenarioSubType + " - ";
			}
			scenarioSubType = scenarioSubType + "Completion reward: " + coins;
		}
		subtitleText.setText(scenarioSubType);
	}

	/**
	 * Finds an entry by the ordinal stored as its view id; findViewById returns null if no such
	 * view exists under rootView.
	 */
	private LinearLayout findLevelLayout(int id) {
		return (LinearLayout) rootView.findViewById(id);
	}

	@Override
	public final void start() {
		rootView.requestFocus();
	}

	/**
	 * Returns to the menu as a side effect and always reports ready.
	 */
	@Override
	public final boolean isReady() {
		viewSwitcher.returnToMenu();
		return true;
	}

	@Override
	public final void onEnd() {
		super.onEnd();
		// Releases the scenario drawable once the base teardown has run.
		imageView.setImageDrawable(null);
	}

	/**
	 * Plus is disabled at HARD and minus at EASY, so disabled buttons stop further clicks at the
	 * top and bottom tiers.
	 */
	private void setToughness(ChallengeToughness toughness) {
		this.toughness = toughness;
		plusButton.setEnabled(this.toughness != ChallengeToughness.HARD);
		minusButton.setEnabled(this.toughness != ChallengeToughness.EASY);
	}
}
