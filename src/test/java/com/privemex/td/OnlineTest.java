/*
 * Exercises the game's network jobs against a local GameServer that answers from files in a
 * temporary folder and writes what it receives back into that folder. Before each test the server
 * starts and the JVM proxy properties point all HTTP traffic at it; afterwards both are undone so
 * later test classes connect as usual. The first test drives the running activity through a
 * retried properties download, a failed and then a served player-maze download, and a game-over
 * statistics upload. The other tests run the crash-trace upload service, the two error dialog
 * activities and two content providers. Files written by serve are what the server hands out, and
 * files that appear under root are what it received.
 */
package com.privemex.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gamedefinition.GameDefinition.GameType;
import com.privemex.td.gui.MasterViewSwitcher.UiEventCode;

import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.trace.ExceptionHandlerService;
import dk.lantevik.trace.OutOfMemoryActivity;
import dk.lantevik.trace.ReinstallActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;
import ui.Config;
import ui.DeferredMessage;
import ui.GameContext;
import ui.LevelSnapshot;
import ui.ScenarioFactory;
import ui.ScenarioInfo;

/** The online jobs against the game server stand-in, which the game reaches as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Launcher.DEVICE)
public class OnlineTest {
	/**
	 * Each test gets a new directory, deleted afterwards, so served and received files never carry
	 * over from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Tower tile of the first served maze; the second row puts its tower at TILE + 2, which lets
	 * the test tell which player's maze is on screen.
	 */
	private static final int TILE = 4 * 24 + 6;
	private GameServer server;
	private File root;

	@Before
	public void startServer() throws Exception {
		root = folder.newFolder("server");
		// Port 0 leaves the choice of port to the server; the port it really bound is read back
		// with getPort for the proxy setting.
		server = new GameServer(root, 0);
		// As a proxy, the server receives the game's requests whatever host they name, so no game
		// URL has to change.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Dropping the shared Config makes the activity launched by the test build a new one, with
		// its own download state, rather than reuse an earlier test's.
		Config.instance = null;
	}

	@After
	public void stopServer() {
		server.stop();
		// Left set, these would send every later HTTP request in the same JVM to a port that is no
		// longer listening.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Writes the text as UTF-8 into the server root under the given name, replacing any earlier
	 * file, so the next request for that name gets this body.
	 */
	private void serve(final String name, final String text) throws Exception {
		Files.write(new File(root, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Uploads finish on background threads, so this polls up to 100 times at 50 ms, about five
	 * seconds, and returns false on timeout so the caller's assertTrue fails instead of hanging.
	 */
	private static boolean waitFor(final File file) throws InterruptedException {
		for (int i = 0; i < 100 && !file.exists(); i++) {
			Thread.sleep(50);
		}
		return file.exists();
	}

	@Test
	public void runningGame_retriesFailedDownloads_replaysServedMazes_sendsStats() throws Exception {
		final TowerDefenseActivity activity = Launcher.start();
		final Config config = Config.instance;
		// Nothing is served yet, so the first properties download at start fails and the latest
		// version stays at -1.
		assertEquals(-1, config.getLatestVersion());
		// the failed properties download is tried again five minutes later, at the next start
		serve("onlineproperties.txt", "td.prop.latestversion=3\n");
		// Moving the last check back by five minutes and one second puts it just past the retry
		// interval, so the next start downloads again.
		config.lastCheckMillis -= 5 * 60 * 1000 + 1000;
		Launcher.home();
		// Blocks for the background download, up to ten seconds, so the assertion does not race
		// it; a slower download fails the test with a TimeoutException.
		config.task.get(10, TimeUnit.SECONDS);
		// Lets the main looper run whatever the finished task posted back before the version is
		// read.
		Launcher.run(100);
		assertEquals(3, config.getLatestVersion());

		final ScenarioInfo level = ScenarioFactory.createLevel(0);
		activity.viewSwitcher.showOtherPlayersMazes(level);
		// This OK confirms the maze prompt; bestMazes.0 is not served yet, so the download fails
		// and the error dialog checked next appears.
		assertTrue(Launcher.click(activity, "OK"));
		Launcher.run(500);
		assertTrue(Launcher.screen(activity).contains("Download of player mazes failed"));
		assertTrue(Launcher.click(activity, "OK"));
		Launcher.run(100);

		// A header and two ranked rows whose replays differ only in the tower tile, TILE versus
		// TILE + 2.
		serve("bestMazes.0", "ROW_NUM,MAZE_ID,PLAY,NAME,COUNT,RANK,START,LEVEL,REPLAY\n1,0,c2w3,ann,75,1,4,0,0F0FaF" + TILE
				+ "F0LW" + "W0W0WW\n2,0,c2w3,bob,70,2,4,0,0F0FaF" + (TILE + 2) + "F0LW" + "W0W0WW\n");
		activity.viewSwitcher.showOtherPlayersMazes(level);
		assertTrue(Launcher.click(activity, "OK"));
		Launcher.run(1000);
		// The surface is now replaying the first row's maze as a SHOW_PLAYER_MAZES game.
		assertEquals(GameType.SHOW_PLAYER_MAZES, activity.gameSurface.currentGame.gameType);
		assertTrue(GameContext.instance.levelData.getTower(TILE) != null);
		// Right, beside Left at the bottom's middle, shows the next player's maze
		Launcher.touch(activity, 467, 420);
		Launcher.run(1000);
		assertTrue(GameContext.instance.levelData.getTower(TILE + 2) != null);
		// The second maze replaces the first one: its tower stands on TILE + 2 and the first
		// maze's tile is empty again.
		assertTrue(GameContext.instance.levelData.getTower(TILE) == null);

		// a finished game's detailed statistics (for installs since version 11, as this one) reach the server
		DeferredMessage.post(UiEventCode.GAME_OVER, new LevelSnapshot(GameDefinition.fromScenario(level)), activity.viewSwitcher);
		Launcher.run(100);
		// The server writes the statistics it received into this file in its root.
		final File events = new File(root, "events.txt");
		assertTrue(waitFor(events));
		final String event = new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8);
		// The body is the assertion message, so a failure prints what the server actually got.
		assertTrue(event, event.contains("status=Lost") && event.contains("levelOrChallenge=0"));
	}

	@Test
	public void crashTraceReachesTheServer_andBadArgumentsStopTheService() throws Exception {
		final File trace = folder.newFile("trace-1.txt");
		Files.write(trace.toPath(), "java.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));
		// The service is told which package the traces belong to and which files in which folder
		// to send.
		final Intent intent = new Intent().putExtra("appPackage", "com.privemex.td")
				.putExtra("filesPath", trace.getParent()).putExtra("filesList", new String[] { trace.getName() });
		final ServiceController<ExceptionHandlerService> upload = Robolectric.buildService(ExceptionHandlerService.class, intent)
				.create().startCommand(0, 3);
		// The server stores a trace under traces, named from the package and the file name joined
		// by a dash.
		final File stored = new File(root, "traces/com.privemex.td-trace-1.txt");
		assertTrue(waitFor(stored));
		assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains("boom"));
		// The service stops itself after its upload finishes, through work posted to the main
		// looper; idling the looper on each pass, for about five seconds at most, lets that stop
		// run.
		for (int i = 0; i < 100 && !shadowOf(upload.get()).isStoppedBySelf(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(upload.get()).isStoppedBySelf());

		// Without filesPath and filesList the service stops itself inside startCommand, so no
		// looper idling is needed before the check.
		final ServiceController<ExceptionHandlerService> bad = Robolectric.buildService(ExceptionHandlerService.class,
				new Intent().putExtra("appPackage", "com.privemex.td")).create().startCommand(0, 4);
		assertTrue(shadowOf(bad.get()).isStoppedBySelf());
	}

	@Test
	public void errorDialogsShowAndTheirButtonsCloseTheActivity() {
		// setup runs the activity up to resume, which is where it shows the alert that
		// getLatestDialog returns.
		final OutOfMemoryActivity memory = Robolectric.buildActivity(OutOfMemoryActivity.class).setup().get();
		final AlertDialog memoryDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(memoryDialog.isShowing());
		memoryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(memory.isFinishing());

		// The FC extra set to true selects the force-close message checked below.
		final ReinstallActivity reinstall = Robolectric.buildActivity(ReinstallActivity.class,
				new Intent().putExtra("FC", true)).setup().get();
		final AlertDialog reinstallDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(reinstallDialog).getMessage().toString().contains("The game force closed"));
		// Cancelling the dialog, not pressing a button, must also finish the activity.
		reinstallDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reinstall.isFinishing());
	}

	/**
	 * Maps each row's first column to "second:third", for example a row ("coins", "12", 1) to
	 * "12:1"; a repeated key keeps the last row, and the cursor is always closed.
	 */
	private static Map<String, String> rows(final Cursor cursor) {
		final Map<String, String> rows = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			rows.put(cursor.getString(0), cursor.getString(1) + ":" + cursor.getInt(2));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void providersAnswerQueries() {
		final Context context = RuntimeEnvironment.getApplication();
		final ContentResolver resolver = context.getContentResolver();
		// Three preferences of different types; apply updates the in-memory preferences at once,
		// so the provider query right after sees them.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("name", "ann").putInt("coins", 12)
				.putBoolean("sound", true).apply();
		final Map<String, String> prefs = rows(resolver.query(PreferenceProvider.buildPrefsUri("com.privemex.td"), null, null,
				null, null));
		// The third column gives the value's type: 2 for the string here, 1 for the int and 3 for
		// the boolean.
		assertEquals("ann:2", prefs.get("name"));
		assertEquals("12:1", prefs.get("coins"));
		assertEquals("true:3", prefs.get("sound"));

		// SettingsHolder must be initialised before getSettings is used.
		SettingsHolder.init(context);
		SettingsHolder.getSettings().putLong("LastStart", 1234L);
		final Map<String, String> info = rows(resolver.query(Uri.parse("content://com.privemex.td.installinfo"), null, null,
				null, null));
		// The stored LastStart comes back under the row name LastStartTime with type 0.
		assertEquals("1234:0", info.get("LastStartTime"));
		assertEquals("42:1", info.get("VersionCode"));
		assertEquals(4, info.size());
	}
}
