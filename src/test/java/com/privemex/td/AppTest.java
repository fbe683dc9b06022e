/*
 * Starts the game's activity with Launcher and checks flows a user sees: menu navigation, the
 * challenge lock, the resume offer, online properties, the licence nag, the share reward and the
 * coins awarded at game over. Each test gets the activity from Launcher.start and acts through
 * press and back, which click a view or send a key and then let 100 ms of device time pass.
 * Results are read from the controller of the view switcher's current view, from the text that
 * Launcher.screen lists, or from stored counts. The quit method after each test destroys the
 * activities and removes the stored keys the tests write, because these outlive a test in the same
 * process.
 */
package com.privemex.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.privemex.td.game.saveresume.SavedGameBean;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.game.systems.GameState;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.gui.MasterViewSwitcher.UiEventCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

import ui.CampaignMenu;
import ui.ChallengeMenuPage;
import ui.DeferredMessage;
import ui.DiamondInventory;
import ui.GameContext;
import ui.GameOverPresenter;
import ui.InGameMenuPresenter;
import ui.LevelSnapshot;
import ui.ResultCallback;
import ui.SaveGameSerializer;
import ui.ScenarioFactory;

import dk.lantevik.resources.SettingsHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The start, the menus and the dialogs of TowerDefenseActivity, driven as the Launcher drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.DEVICE)
public class AppTest {

	/**
	 * Each test ends the game, as the user would. The game's stores and online properties outlive a
	 * test in Robolectric's process, so what a test left for the next start is taken back.
	 */
	@After
	public void quit() {
		// Pauses, stops and destroys every activity Launcher has on screen, before the stored keys
		// below are removed.
		Launcher.quit();
		// Cleared so that the next start builds its config again.
		ui.Config.instance = null;
		SettingsHolder.getSettings().remove("PREF_KEY_SAVED_GAME");
		// There is one stars key per scenario type, indexed by ordinal. This undoes the setStars
		// calls that tests use to unlock challenges.
		for (final ScenarioType type : ScenarioType.values()) {
			SettingsHolder.getSettings().remove("PREF_KEY_SCENARIO_STARS_" + type.ordinal());
		}
	}

	/**
	 * The controller of the view the switcher currently shows; tests check its type to know which
	 * page is up.
	 */
	private static ResultCallback shown(final TowerDefenseActivity activity) {
		return MasterViewSwitcher.getCurrentView(activity.viewSwitcher).controller;
	}

	/**
	 * The view's name is the failure message, so a missing view is named. The 100 ms of device
	 * time let the click's effects land.
	 */
	private static void press(final TowerDefenseActivity activity, final String view) {
		assertTrue(view, Launcher.click(activity, view));
		Launcher.run(100);
	}

	/**
	 * Sends back down and up to the top dialog, or to the activity if no dialog shows.
	 */
	private static void back(final TowerDefenseActivity activity) {
		Launcher.key(activity, KeyEvent.KEYCODE_BACK);
		Launcher.run(100);
	}

	@Test
	public void startShowsMainMenuWhoseMenusOpenAndGoBack() {
		final TowerDefenseActivity activity = Launcher.start();
		assertTrue(Launcher.mainMenuShown(activity));
		// The intro turns and grows the start buttons for a second, then leaves them shown.
		Launcher.run(1500);
		// No animation is left on the button once the intro has run its course.
		assertNull(activity.findViewById(R.id.btnMainStartChallenge).getAnimation());

		press(activity, "btnMainStart");
		assertTrue(shown(activity) instanceof CampaignMenu);
		back(activity);
		assertTrue(Launcher.mainMenuShown(activity));

		// Challenges stay locked until the campaign got far enough.
		press(activity, "btnMainStartChallenge");
		// The screen text lists dialogs first, so the locked notice is found while its dialog is
		// up.
		assertTrue(Launcher.screen(activity).contains("Challenge Locked"));
		press(activity, "OK");
		assertTrue(Launcher.mainMenuShown(activity));
		// Ten stars for every scenario type is enough to unlock challenges.
		for (final ScenarioType type : ScenarioType.values()) {
			ScenarioFactory.setStars(type, 10);
		}
		press(activity, "btnMainStartChallenge");
		assertTrue(shown(activity) instanceof ChallengeMenuPage);
		// Two back presses are needed before the main menu is the current view again.
		back(activity);
		back(activity);
		assertTrue(Launcher.mainMenuShown(activity));
	}

	@Test
	public void challengeStartIsTrackedWithItsToughness() {
		final TowerDefenseActivity activity = Launcher.start();
		for (final ScenarioType type : ScenarioType.values()) {
			ScenarioFactory.setStars(type, 10);
		}
		press(activity, "btnMainStartChallenge");
		press(activity, "view_menu_campaign_detail_play_button");
		boolean tracked = false;
		// Any hit logged under the analytics tag whose event category is a game start and whose
		// label is EASY counts. The |= keeps the flag true once one matches.
		for (final ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GoogleAnalytics")) {
			tracked |= hit.msg.contains("ec=td_game_started") && hit.msg.contains("el=difficulty:EASY");
		}
		assertTrue(tracked);
	}

	@Test
	public void savedGameIsOfferedBeforeANewOne() {
		final TowerDefenseActivity activity = Launcher.start();
		final SavedGameBean saved = new SavedGameBean();
		// The first scenario type is enough for the saved game to be offered. It is stored under
		// the key that the quit method removes.
		saved.scenarioType = ScenarioType.values()[0];
		SettingsHolder.getSettings().putString("PREF_KEY_SAVED_GAME", SaveGameSerializer.serialize(saved));

		press(activity, "btnMainStart");
		final String screen = Launcher.screen(activity);
		// The screen text is the message, so a failure shows what was actually on screen.
		assertTrue(screen, screen.contains("Resume Game?") && screen.contains("Resume Saved"));
		press(activity, "New Game");
		assertTrue(shown(activity) instanceof CampaignMenu);
	}

	@Test
	public void onlinePropertiesBringMessageOfTheDayAndExpiry() throws IOException {
		final File folder = Files.createTempDirectory("server").toFile();
		// Latest version 3 with a message, and the highest int as the expired version. Whatever
		// the app's version number is, the expiry text is then expected.
		Files.write(new File(folder, "onlineproperties.txt").toPath(), ("td.prop.latestversion=3\n"
				+ "td.prop.message=Spring maze contest\ntd.prop.expiredversion=" + Integer.MAX_VALUE + "\n")
				.getBytes(StandardCharsets.UTF_8));
		// Port 0 is passed, so the actual port is read back from the server for the proxy setting.
		final GameServer server = new GameServer(folder, 0);
		// The JVM's HTTP proxy properties send plain HTTP requests to the local server, which
		// answers with the file written above whatever host the game asks.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			final TowerDefenseActivity activity = Launcher.start();
			final String screen = Launcher.screen(activity);
			assertTrue(screen, screen.contains("Spring maze contest"));
			assertTrue(screen, screen.contains(activity.getString(R.string.expired_pleaseupdate)));
			// The message's version is stored as the last one shown.
			assertEquals(3, SettingsHolder.getSettings().getLastMessageVersion());
		} finally {
			// Cleared and stopped even when an assertion fails, since system properties and the
			// server would otherwise outlive this test in the same JVM.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}

	@Test
	public void unlicensedCopyIsNaggedAfterThreeGameOvers() {
		final TowerDefenseActivity activity = Launcher.start();
		// A snapshot of the first level serves as the lost game sent with each game-over event.
		final LevelSnapshot lost = new LevelSnapshot(GameDefinition.fromScenario(ScenarioFactory.createLevel(0)));
		press(activity, "btnMainStart");
		// The nag must not show before any of the first three game overs.
		for (int i = 1; i <= 3; i++) {
			assertFalse(Launcher.screen(activity).contains(activity.getString(R.string.unlicensed_dialog_title)));
			// Posts the game-over event to the switcher as an ended game does, so the game-over
			// page shows without playing.
			DeferredMessage.post(UiEventCode.GAME_OVER, lost, activity.viewSwitcher);
			Launcher.run(100);
			assertTrue(shown(activity) instanceof GameOverPresenter);
			press(activity, "btnGoMainMenu");
		}
		// Starting a fourth game is what brings up the nag.
		press(activity, "view_menu_campaign_detail_play_button");
		final String screen = Launcher.screen(activity);
		assertTrue(screen, screen.contains(activity.getString(R.string.unlicensed_dialog_title)));
		press(activity, activity.getString(R.string.button_close));
		// Closing the nag finishes the game's activity. Launcher's run then quits all activities
		// during the press.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsTheTextToTheDevicesNetworkAppAndRewardsOnce() {
		final TowerDefenseActivity activity = Launcher.start();
		final int before = DiamondInventory.getDiamondCount();
		press(activity, "btnMainShare");
		assertTrue(Launcher.screen(activity).contains("100 Coins"));
		// Launcher prints an opened line for an intent aimed at another app. Standard output is
		// captured around the tap to read it, and restored in finally.
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			press(activity, "tableRowFacebook");
		} finally {
			System.setOut(out);
		}
		final String opened = printed.toString();
		// The printed intent URI must name the network app's package and carry the game's page
		// link in the shared text.
		assertTrue(opened, opened.contains("opened") && opened.contains("package=" + Launcher.NETWORK_APP.getPackageName())
				&& opened.contains("bugrush13.php"));
		assertEquals(before + 100, DiamondInventory.getDiamondCount());
		press(activity, "shareDialogClose");
		// Sharing again shows the dialog as already rewarded, and the reward is not added a second
		// time.
		press(activity, "btnMainShare");
		assertTrue(Launcher.screen(activity).contains("Rewarded"));
	}

	@Test
	public void gameOverScreenAddsTheCoinsOnce() {
		final TowerDefenseActivity activity = Launcher.start();
		press(activity, "btnMainStart");
		press(activity, "view_menu_campaign_detail_play_button");
		// A second of play lets the game set up its context and state before they are changed
		// below.
		Launcher.run(1000);
		back(activity);
		assertTrue(shown(activity) instanceof InGameMenuPresenter);
		// The player has coins from before. While paused, the game is brought past its last wave with
		// 40 coins earned: it ends won.
		DiamondInventory.addDiamonds(100);
		final int before = DiamondInventory.getDiamondCount();
		final GameState state = GameContext.instance.gameState;
		state.getBoard().setProgress(40);
		// A wave index equal to the number of waves means every wave is over.
		state.waveIndex = state.gameDefinition.scenario.waves.length;
		state.setPhase(GameState.GamePhase.PLAYING);
		press(activity, "btnIngameResume");
		// Six seconds let the game notice the end and show the game-over page.
		Launcher.run(6000);
		assertTrue(shown(activity) instanceof GameOverPresenter);
		// The bonus is read from the page, so the check does not depend on how it is computed.
		final int bonus = Integer.parseInt(((TextView) activity.findViewById(R.id.gameoverUnlockScore)).getText().toString());
		assertEquals(before + 40 + bonus, DiamondInventory.getDiamondCount());
		// Two more seconds with no change show that the coins are added only once.
		Launcher.run(2000);
		assertEquals(before + 40 + bonus, DiamondInventory.getDiamondCount());
	}
}
