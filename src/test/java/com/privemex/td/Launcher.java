package com.privemex.td;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privemex.td.gui.MasterViewSwitcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import dk.lantevik.opengl.GLSurfaceView;

import ui.GameContext;
import ui.GlStandIn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game on Robolectric, its host here, as a device would: the activity goes through its
 * lifecycle, the window is drawn and the clocks run until the main menu shows. Then it takes
 * commands from standard input (see COMMANDS). Not a test: main runs it with Robolectric's runner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.DEVICE)
public class Launcher {
	/** A landscape phone of 800x480 pixels. */
	static final String DEVICE = "w800dp-h480dp-land-mdpi";
	static final int FRAME_MS = 16;
	private static GLSurfaceView surfaced;
	private static ActivityController<TowerDefenseActivity> controller;
	static final String COMMANDS = "click <view id name or text> | touch <x> <y> | key back|menu | menu <item title>"
			+ " | wait <ms> | screen | shot <file.png> | quit";

	public static void main(final String[] args) {
		final Result result = new JUnitCore().run(Launcher.class);
		if (!result.wasSuccessful()) {
			System.out.println(result.getFailures().get(0).getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		final TowerDefenseActivity activity = start();
		System.out.println("Main menu shown. Commands: " + COMMANDS);
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			final String[] words = line.trim().split("\\s+", 2);
			final String arg = words.length > 1 ? words[1] : "";
			try {
				switch (words[0]) {
				case "click":
					System.out.println(click(activity, arg) ? "clicked " + arg : "no view " + arg);
					break;
				case "touch":
					final String[] xy = arg.split("\\s+");
					touch(activity, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					break;
				case "key":
					key(activity, arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
					break;
				case "menu":
					System.out.println(menu(activity, arg) ? "selected " + arg : "no menu item " + arg);
					break;
				case "wait":
					run(activity, Integer.parseInt(arg));
					break;
				case "screen":
					System.out.print(screen(activity));
					break;
				case "shot":
					shot(activity, new File(arg));
					System.out.println("wrote " + arg);
					break;
				case "quit":
					quit();
					return;
				case "":
					break;
				default:
					System.out.println("commands: " + COMMANDS);
				}
				run(activity, FRAME_MS);
			} catch (final RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
	}

	/** Creates, starts, resumes and shows the activity, then runs it until the main menu shows. */
	static TowerDefenseActivity start() {
		controller = Robolectric.buildActivity(TowerDefenseActivity.class).setup();
		final TowerDefenseActivity activity = controller.get();
		for (int ms = 0; !mainMenuShown(activity); ms += FRAME_MS) {
			if (ms > 60000) {
				throw new IllegalStateException("no main menu after a minute");
			}
			run(activity, FRAME_MS);
		}
		return activity;
	}

	/** The user leaves the game: it is paused, stopped and destroyed, which also ends its GL thread. */
	static void quit() {
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	static boolean mainMenuShown(final TowerDefenseActivity activity) {
		final MasterViewSwitcher switcher = activity.viewSwitcher;
		return switcher != null && activity.findViewById(R.id.loadingImage) == null
				&& MasterViewSwitcher.getCurrentView(switcher) == MasterViewSwitcher.getMainMenuView(switcher);
	}

	/** What the device does in the given time: each frame it draws the window if it changed and runs the clocks. */
	static void run(final TowerDefenseActivity activity, final int ms) {
		for (int t = 0; t < ms; t += FRAME_MS) {
			if (activity.getWindow().getDecorView().isDirty()) {
				draw(activity.getWindow().getDecorView());
			}
			createSurface(activity);
			ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(2);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The window system's part for the game's GL view: once the game made it, it gets the stand-in
	 * GPU and its surface, at the window's size.
	 */
	private static void createSurface(final TowerDefenseActivity activity) {
		final GLSurfaceView view = activity.gameSurface == null ? null : activity.gameSurface.glView;
		if (view == null || view == surfaced) {
			return;
		}
		surfaced = view;
		view.setGLWrapper(new GlStandIn());
		final View window = activity.getWindow().getDecorView();
		for (final SurfaceHolder.Callback callback : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
			callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, window.getWidth(), window.getHeight());
		}
	}

	private static void draw(final View window) {
		window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
				Bitmap.Config.ARGB_8888)));
	}

	/** Clicks the shown view whose id name or text is given, in the top dialog first. */
	static boolean click(final TowerDefenseActivity activity, final String name) {
		for (final View root : windows(activity)) {
			final View view = find(root, name);
			if (view != null) {
				return view.performClick();
			}
		}
		return false;
	}

	private static View find(final View view, final String name) {
		if (!view.isShown()) {
			return null;
		}
		if (name.equals(idName(view)) || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				final View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void touch(final TowerDefenseActivity activity, final float x, final float y) {
		final long now = SystemClock.uptimeMillis();
		for (final int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			final MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, x, y, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** The key goes to the top dialog, or else to the activity. */
	static void key(final TowerDefenseActivity activity, final int keyCode) {
		final Dialog dialog = topDialog();
		for (final int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			final KeyEvent event = new KeyEvent(action, keyCode);
			if (dialog != null) {
				dialog.dispatchKeyEvent(event);
			} else {
				activity.dispatchKeyEvent(event);
			}
		}
	}

	/** Opens the options menu as the menu key does and selects the item with the given title. */
	static boolean menu(final TowerDefenseActivity activity, final String title) {
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) {
				return activity.onOptionsItemSelected(item);
			}
		}
		return false;
	}

	/** The shown views' ids and texts, dialogs first, and the state of a running maze. */
	static String screen(final TowerDefenseActivity activity) {
		final StringBuilder sb = new StringBuilder();
		for (final View root : windows(activity)) {
			sb.append(root == activity.getWindow().getDecorView() ? "window:\n" : "dialog:\n");
			list(root, sb, "  ");
		}
		final GameContext game = GameContext.instance;
		if (activity.gameSurface != null && activity.gameSurface.visible && game != null && game.gameState != null) {
			sb.append("maze: cash ").append(game.gameState.cash).append(", lives ").append(game.gameState.lives)
					.append(", wave ").append(game.gameState.pathIndex).append(", towers ")
					.append(game.levelData == null ? 0 : game.levelData.level.getObjectCount()).append('\n');
		}
		return sb.toString();
	}

	private static void list(final View view, final StringBuilder sb, final String indent) {
		if (!view.isShown()) {
			return;
		}
		final String id = idName(view);
		final String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		String childIndent = indent;
		if (id != null || !text.isEmpty()) {
			sb.append(indent).append(view.getClass().getSimpleName());
			if (id != null) {
				sb.append(" #").append(id);
			}
			if (!text.isEmpty()) {
				sb.append(" \"").append(text.replace('\n', ' ')).append('"');
			}
			sb.append('\n');
			childIndent = indent + "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list(((ViewGroup) view).getChildAt(i), sb, childIndent);
			}
		}
	}

	private static String idName(final View view) {
		try {
			final int id = view.getId();
			return id == View.NO_ID || id >>> 24 == 0 ? null : view.getResources().getResourceEntryName(id);
		} catch (final RuntimeException e) {
			return null;
		}
	}

	/** The shown dialogs' windows, top first, then the activity's window. */
	private static List<View> windows(final TowerDefenseActivity activity) {
		final List<View> windows = new ArrayList<View>();
		final List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				windows.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		windows.add(activity.getWindow().getDecorView());
		return windows;
	}

	private static Dialog topDialog() {
		final List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** A picture of the window as the device shows it, the shown dialogs drawn on top in their place. */
	static void shot(final TowerDefenseActivity activity, final File file) throws IOException {
		final View window = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final List<View> windows = windows(activity);
		for (int i = windows.size() - 1; i >= 0; i--) {
			final View root = windows.get(i);
			canvas.save();
			canvas.translate((window.getWidth() - root.getWidth()) / 2f, (window.getHeight() - root.getHeight()) / 2f);
			root.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
