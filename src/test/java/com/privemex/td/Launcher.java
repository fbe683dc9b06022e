package com.privemex.td;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.privemex.td.gamedefinition.GameDefinition.GameType;
import com.privemex.td.gui.MasterViewSwitcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import dk.lantevik.opengl.GLSurfaceView;

import ui.ActionEntry;
import ui.ActivityHolder;
import ui.Batch;
import ui.BoundsButton;
import ui.Camera;
import ui.GameContext;
import ui.GestureInput;
import ui.GlStandIn;
import ui.GlState;
import ui.HudButtonPanel;
import ui.ObjectList;
import ui.ObjectManager;
import ui.SpriteEffect;
import ui.TextBitmapSource;
import ui.TextLabel;
import ui.Texture;
import ui.TextureSpec;
import ui.Tower;
import ui.TowerTypeButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game on Robolectric, its host here, as a device would: the activity goes through its
 * lifecycle, the window is drawn and the clocks run until the main menu shows. Then it takes
 * commands from standard input (see COMMANDS), read on a thread of their own, while the device runs
 * on in real time between them. The activities the game starts are started, shown and ended as the
 * device does, and the commands go to the top one. Not a test: main runs it with Robolectric's
 * runner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.DEVICE)
public class Launcher {
	/** A landscape phone of 800x480 pixels. */
	static final String DEVICE = "w800dp-h480dp-land-mdpi";
	/**
	 * About sixty frames a second. run paces window draws and activity handling by it, and the
	 * command loop spends one frame when no line is waiting.
	 */
	static final int FRAME_MS = 16;
	/** What the keyboard thread hands on when standard input ends; no line is this object. */
	private static final String END_OF_INPUT = new String();
	/** System.nanoTime when the device's clock (SystemClock's) read zero: from start on, it runs in real time. */
	private static long clockZero;
	/** Frames of a drag's move from its first point to its last. */
	private static final int DRAG_STEPS = 5;
	/** The activities on the screen: the game's own first, the one the user sees last. */
	private static final List<Shown> shown = new ArrayList<Shown>();
	/** The GL view that has its surface, and the one that got the stand-in GPU. */
	private static GLSurfaceView surfaced;
	private static GLSurfaceView wired;
	private static GlStandIn gpu;
	/**
	 * The device's one network app, a stand-in with no code of its own: it takes shared text
	 * (ACTION_SEND, text/plain), and what is sent to it is printed as for every other app.
	 */
	static final ComponentName NETWORK_APP = new ComponentName("com.example.facebook", "com.example.facebook.Share");
	/**
	 * Printed when the session starts and again for an unknown command.
	 */
	static final String COMMANDS = "click <view id name or text> | touch <x> <y> | drag <x1> <y1> <x2> <y2>"
			+ " | type <text> | key back|menu | menu <item title> | wait <ms> | home | screen | shot <file.png> | quit";

	/** An activity on the screen and, for one the game started, the request it was started with. */
	private static final class Shown {
		final ActivityController<? extends Activity> controller;
		/**
		 * Null for the game's own first activity. For the others, its request code decides whether
		 * a result is delivered when it finishes.
		 */
		final IntentForResult request;

		Shown(final ActivityController<? extends Activity> controller, final IntentForResult request) {
			this.controller = controller;
			this.request = request;
		}
	}

	public static void main(final String[] args) {
		// Runs this class as a JUnit test so that Robolectric's runner sets up the Android
		// environment. The first failure's trace is printed, and the exit code is 0 only on
		// success.
		final Result result = new JUnitCore().run(Launcher.class);
		if (!result.wasSuccessful()) {
			System.out.println(result.getFailures().get(0).getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		start();
		System.out.println("Main menu shown. Commands: " + COMMANDS);
		// Reading standard input blocks, so a separate thread hands lines over through this queue
		// while this thread keeps the device running.
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		final Thread keyboard = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (final IOException e) {
				System.out.println("error: " + e);
			}
			// Added after end of input or a read error, so the loop below ends either way.
			lines.add(END_OF_INPUT);
		}, "standard input");
		// As a daemon, a thread still blocked in readLine does not keep the JVM alive at exit.
		keyboard.setDaemon(true);
		keyboard.start();
		// Ends once shown is empty, as when the game's activity finishes and startAndFinish quits
		// everything.
		while (!shown.isEmpty()) {
			// Does not block. With no line waiting, one frame runs and the queue is checked again.
			final String line = lines.poll();
			if (line == null) {
				run(FRAME_MS);
				continue;
			}
			// Compared by reference, not equals, so no typed line, whatever its text, ends the
			// loop.
			if (line == END_OF_INPUT) {
				return;
			}
			// A limit of 2 keeps spaces in the argument. For example, "click New Game" gives the
			// command click and the argument New Game.
			final String[] words = line.trim().split("\\s+", 2);
			final String arg = words.length > 1 ? words[1] : "";
			// Read again for each command, because earlier frames may have started or ended
			// activities.
			final Activity activity = top();
			try {
				switch (words[0]) {
				case "click":
					System.out.println(click(activity, arg) ? "clicked " + arg : "no view " + arg);
					break;
				case "touch":
					final float[] xy = numbers(arg);
					touch(activity, xy[0], xy[1]);
					break;
				case "drag":
					final float[] p = numbers(arg);
					drag(activity, p[0], p[1], p[2], p[3]);
					break;
				case "type":
					System.out.println(type(activity, arg) ? "typed " + arg : "no text field has the focus");
					break;
				case "key":
					// Any argument other than menu sends back.
					key(activity, arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
					break;
				case "menu":
					System.out.println(menu(activity, arg) ? "selected " + arg : "no menu item " + arg);
					break;
				case "wait":
					run(Integer.parseInt(arg));
					break;
				case "home":
					home();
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
				// One frame after each command lets its effects settle before the next line is
				// read.
				run(FRAME_MS);
			} catch (final RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
	}

	/**
	 * "10 20" gives {10, 20}. A word that is not a number throws NumberFormatException.
	 */
	private static float[] numbers(final String arg) {
		final String[] words = arg.split("\\s+");
		final float[] numbers = new float[words.length];
		for (int i = 0; i < words.length; i++) {
			numbers[i] = Float.parseFloat(words[i]);
		}
		return numbers;
	}

	/**
	 * On a device that has the network app, creates, starts, resumes and shows the activity, then
	 * runs it until the main menu shows.
	 */
	static TowerDefenseActivity start() {
		shown.clear();
		surfaced = null;
		// Chosen so that real time since clockZero equals the current device time. If uptime reads
		// 100 ms now, it reads 150 ms at tick 50 ms later, so the clock runs on from here in real
		// time.
		clockZero = System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(SystemClock.uptimeMillis());
		// The network app is registered with an ACTION_SEND text/plain filter. The filter needs
		// CATEGORY_DEFAULT, which Android adds to implicit intents passed to startActivity, for a
		// share to resolve to it.
		final ShadowPackageManager apps = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		apps.addActivityIfNotPresent(NETWORK_APP);
		final IntentFilter share = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
		share.addCategory(Intent.CATEGORY_DEFAULT);
		apps.addIntentFilterForActivity(NETWORK_APP, share);
		// setup takes the activity from create through resume to visible, as a launch does.
		final ActivityController<TowerDefenseActivity> controller = Robolectric.buildActivity(TowerDefenseActivity.class).setup();
		shown.add(new Shown(controller, null));
		final TowerDefenseActivity activity = controller.get();
		// ms counts frames asked for, not real time, so the limit is reached on the 3751st frame,
		// when ms becomes 60016.
		for (int ms = 0; !mainMenuShown(activity); ms += FRAME_MS) {
			if (ms > 60000) {
				throw new IllegalStateException("no main menu after a minute");
			}
			run(FRAME_MS);
		}
		return activity;
	}

	/**
	 * The user leaves the game: the top activity is paused and stopped, and all are destroyed, which
	 * also ends the game's GL thread.
	 */
	static void quit() {
		// Only the top activity is still running; the ones below were stopped when they were
		// covered.
		if (!shown.isEmpty()) {
			leave(shown.get(shown.size() - 1).controller);
		}
		// Destroyed from the top down.
		for (int i = shown.size() - 1; i >= 0; i--) {
			shown.get(i).controller.destroy();
		}
		shown.clear();
		surfaced = null;
		// Runs what destroying posted, so nothing from this session runs during the next start.
		ShadowLooper.idleMainLooper();
	}

	/** The activity the user sees. */
	static Activity top() {
		// Throws on an empty stack; callers check shown first.
		return shown.get(shown.size() - 1).controller.get();
	}

	static boolean mainMenuShown(final TowerDefenseActivity activity) {
		final MasterViewSwitcher switcher = activity.viewSwitcher;
		// The switcher must exist, the loading image must be gone from the window, and the current
		// view must be the main menu.
		return switcher != null && activity.findViewById(R.id.loadingImage) == null
				&& MasterViewSwitcher.getCurrentView(switcher) == MasterViewSwitcher.getMainMenuView(switcher);
	}

	/**
	 * What the device does in the given real time: its clock runs in real time and the main looper
	 * runs what falls due; each frame it draws the top window if it changed, and starts and ends
	 * activities as they ask.
	 */
	static void run(final int ms) {
		final long start = System.nanoTime();
		// Spins in 1 ms sleeps and stops early if shown empties, for example when the game's
		// activity finishes during the frame.
		for (long frame = start; !shown.isEmpty(); sleep(1)) {
			tick();
			final long now = System.nanoTime();
			if (now - start >= TimeUnit.MILLISECONDS.toNanos(ms)) {
				break;
			}
			// frame is the next frame's due time. It advances by FRAME_MS, so draws and activity
			// handling happen about every 16 ms, however often the loop spins.
			if (now >= frame) {
				final View window = top().getWindow().getDecorView();
				// Only a window that was invalidated is drawn again.
				if (window.isDirty()) {
					draw(window);
				}
				createSurface();
				startAndFinish();
				frame += TimeUnit.MILLISECONDS.toNanos(FRAME_MS);
			}
		}
		// After the time is spent, everything due now is run and starts and finishes are handled
		// once more, so the caller sees a settled state.
		ShadowLooper.idleMainLooper();
		startAndFinish();
	}

	/** The device's clock catches up with real time, and the main looper runs what fell due on the way. */
	private static void tick() {
		// Real milliseconds since clockZero minus the device clock. With 1000 real and 990 device,
		// the looper idles 10 ms, which moves the clock and runs what fell due. The max keeps the
		// clock from ever being moved back.
		final long behind = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - clockZero) - SystemClock.uptimeMillis();
		ShadowLooper.idleMainLooper(Math.max(0, behind), TimeUnit.MILLISECONDS);
	}

	private static void sleep(final long ms) {
		try {
			Thread.sleep(ms);
		} catch (final InterruptedException e) {
			// Keeps the interrupt flag set for code further up.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * An activity of the game's own that was asked for comes on top; one of another app is only
	 * printed. When the game's own activity finishes, all end and the launcher prints so; a top
	 * activity above it that finished ends, and the one below gets its result.
	 */
	private static void startAndFinish() {
		// Each call takes one recorded start from the top activity's shadow, so the loop drains
		// them all, including any started by the activity that was just built.
		for (IntentForResult request; !shown.isEmpty() && (request = Shadows.shadowOf(top()).getNextStartedActivityForResult()) != null;) {
			final ComponentName component = request.intent.getComponent();
			// An implicit intent, such as a share, or one aimed at another package only gets
			// printed. The share test reads this line.
			if (component == null || !component.getPackageName().equals(top().getPackageName())) {
				System.out.println("opened " + request.intent.toUri(0));
				continue;
			}
			final ActivityController<? extends Activity> below = shown.get(shown.size() - 1).controller;
			// The activity below is paused before the new one is built and resumed, and it is
			// stopped only after that, in the platform's order.
			below.windowFocusChanged(false).pause();
			final ActivityController<? extends Activity> above;
			try {
				// The class is loaded by name from the intent, and the intent is passed in so the
				// new activity's getIntent returns it.
				above = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), request.intent);
			} catch (final ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			above.setup();
			background(below);
			shown.add(new Shown(above, request));
		}
		// If the game's own activity finishes, every activity ends, which empties shown and ends
		// run and the command loop.
		if (!shown.isEmpty() && shown.get(0).controller.get().isFinishing()) {
			quit();
			System.out.println("finished");
			return;
		}
		// Only activities above the game's own are popped here; the bottom one is never removed by
		// this loop.
		while (shown.size() > 1 && top().isFinishing()) {
			final Shown above = shown.remove(shown.size() - 1);
			above.controller.windowFocusChanged(false).pause();
			final ActivityController<? extends Activity> below = shown.get(shown.size() - 1).controller;
			// The one below restarts and gets the result before it resumes. The finished one is
			// stopped and destroyed last, again in the platform's order.
			below.restart();
			// A request code below zero marks an activity started without asking for a result, so
			// none is delivered.
			if (above.request.requestCode >= 0) {
				final ShadowActivity result = Shadows.shadowOf(above.controller.get());
				Shadows.shadowOf(below.get()).callOnActivityResult(above.request.requestCode, result.getResultCode(), result.getResultIntent());
			}
			below.resume().windowFocusChanged(true);
			above.controller.stop().destroy();
		}
	}

	/** The top activity loses focus, pauses and stops. */
	private static void leave(final ActivityController<? extends Activity> controller) {
		controller.windowFocusChanged(false).pause();
		background(controller);
	}

	/**
	 * An activity that no longer shows stops and saves its state; the game's GL view loses its
	 * surface.
	 */
	private static void background(final ActivityController<? extends Activity> controller) {
		controller.stop();
		// Only the game's own activity has the GL view. Clearing surfaced lets createSurface give
		// the view a new surface once the game is alone on screen again.
		if (controller == shown.get(0).controller && surfaced != null) {
			surface(surfaced, false);
			surfaced = null;
		}
		// The state is saved after stop, as on a device that has moved the activity to the
		// background.
		controller.saveInstanceState(new Bundle());
	}

	/** The user goes to the home screen and comes back to the top activity. */
	static void home() {
		final ActivityController<? extends Activity> controller = shown.get(shown.size() - 1).controller;
		leave(controller);
		// Runs what the pause and stop posted before the activity comes back.
		ShadowLooper.idleMainLooper();
		// restart runs onRestart and onStart before resume.
		controller.restart().resume().windowFocusChanged(true);
	}

	/**
	 * The window system's part for the game's GL view: once the game made it and while the game is
	 * in front, the view has its surface at the window's size.
	 */
	private static void createSurface() {
		// The surface exists only while the game's activity is the sole one on screen; any
		// activity above it covers it.
		if (shown.size() != 1) {
			return;
		}
		final TowerDefenseActivity game = (TowerDefenseActivity) top();
		// The view is null until the game has built its surface.
		final GLSurfaceView view = game.gameSurface == null ? null : game.gameSurface.glView;
		// Applies to a newly built view, or to the same view after background cleared surfaced.
		if (view != null && view != surfaced) {
			surfaced = view;
			surface(view, true);
		}
	}

	/** The view's surface is made or taken away; a new view first gets the stand-in GPU. */
	private static void surface(final GLSurfaceView view, final boolean created) {
		// The wrapper is set once per view. A new GlStandIn starts its call counts from zero.
		if (view != wired) {
			wired = view;
			gpu = new GlStandIn();
			view.setGLWrapper(gpu);
		}
		// The surface takes the size of the game's own window.
		final View window = shown.get(0).controller.get().getWindow().getDecorView();
		// The callbacks are those registered on the shadow's fake holder, the GL view's own among
		// them. They get created and changed, or destroyed.
		for (final SurfaceHolder.Callback callback : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(view.getHolder());
				callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, window.getWidth(), window.getHeight());
			} else {
				callback.surfaceDestroyed(view.getHolder());
			}
		}
	}

	private static void draw(final View window) {
		// The bitmap is at least 1x1 because createBitmap rejects a zero size, which a window has
		// before it is laid out.
		draw(window, new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
				Bitmap.Config.ARGB_8888)));
	}

	/** Draws a window as the device draws a frame: at the device clock's time, so view animations run on it. */
	private static void draw(final View window, final Canvas canvas) {
		final Object attachInfo = field(window, "mAttachInfo");
		// The attach info is null while the window is not attached, and then only the draw runs.
		if (attachInfo != null) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		}
		window.draw(canvas);
	}

	/**
	 * Clicks the shown view whose id name or text is given, in the top dialog first. A view with no
	 * click listener of its own, such as an entry's title, clicks its nearest ancestor that has one;
	 * in a list, such as the settings', it taps the row that holds it.
	 */
	static boolean click(final Activity activity, final String name) {
		// Dialogs are searched before the activity's window, so a dialog's button wins over a view
		// of the same name behind it.
		for (final View root : windows(activity)) {
			View view = find(root, name);
			if (view != null) {
				// Walks up from the found view. The first view with a click listener, starting
				// with the found view itself, is clicked. If the walk reaches a child of an
				// AdapterView first, that child's row gets an item click at its position instead.
				for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
					if (up.hasOnClickListeners()) {
						view = up;
						break;
					}
					if (up.getParent() instanceof AdapterView) {
						final AdapterView<?> list = (AdapterView<?>) up.getParent();
						final int row = list.getPositionForView(up);
						return list.performItemClick(up, row, list.getItemIdAtPosition(row));
					}
				}
				// Reached when no ancestor has a listener or the walk ends on one; then the view
				// itself is clicked, and its result is returned.
				return view.performClick();
			}
		}
		return false;
	}

	private static View find(final View view, final String name) {
		// A view that does not show hides its whole subtree from the search.
		if (!view.isShown()) {
			return null;
		}
		// A match needs the whole text or the id's entry name to be exactly equal.
		if (name.equals(idName(view)) || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Children are searched last to first. Later children draw on top, so the view the
			// user sees wins when two match.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				final View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void touch(final Activity activity, final float x, final float y) {
		// Both events share one down time, with no frame run between them.
		final long down = SystemClock.uptimeMillis();
		finger(activity, down, MotionEvent.ACTION_DOWN, x, y);
		finger(activity, down, MotionEvent.ACTION_UP, x, y);
	}

	/** A finger goes down at the first point, moves to the second with frames run between, and lifts there. */
	static void drag(final Activity activity, final float x1, final float y1, final float x2, final float y2) {
		final long down = SystemClock.uptimeMillis();
		finger(activity, down, MotionEvent.ACTION_DOWN, x1, y1);
		// Moves the finger in five equal steps with a frame before each. From 0,0 to 100,50 it
		// passes 20,10, 40,20 and so on, and reaches 100,50 on the fifth.
		for (int i = 1; i <= DRAG_STEPS; i++) {
			run(FRAME_MS);
			finger(activity, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / DRAG_STEPS, y1 + (y2 - y1) * i / DRAG_STEPS);
		}
		run(FRAME_MS);
		finger(activity, down, MotionEvent.ACTION_UP, x2, y2);
	}

	private static void finger(final Activity activity, final long down, final int action, final float x, final float y) {
		// The event time is the device clock and no meta keys are held. After dispatch the event
		// goes back to the pool.
		final MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		handled();
	}

	/**
	 * As on a device, the game handles a touch in the next frame, on the same clock: with the clocks
	 * held, the launcher waits until the GL thread has taken the game's queued touches, or drew two
	 * frames that did not take them (a paused game).
	 */
	private static void handled() {
		final GestureInput input = GameContext.instance == null ? null : GameContext.instance.gestureInput;
		// There is nothing to wait for before the game has its context, its input or a GPU.
		if (input == null || gpu == null) {
			return;
		}
		// Each glBlendFunc call counts as a drawn frame. The wait ends after two more frames, or
		// after 2000 ms of wall time at most.
		final int frames = gpu.calls("glBlendFunc") + 2;
		for (final long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && gpu.calls("glBlendFunc") < frames;) {
			synchronized (GlState.class) {
				// Read under the GlState class lock that the maze readout also takes. A zero count
				// means the queued touches have been taken.
				if ((Integer) field(input, "queuedCount") == 0) {
					return;
				}
			}
			sleep(1);
		}
	}

	/**
	 * Types the text on the device's keyboard into the shown text field that has the focus, in the
	 * top dialog, or else in the activity's window: the keyboard commits it as an input method does.
	 */
	static boolean type(final Activity activity, final String text) {
		final List<View> windows = windows(activity);
		// The first window is the top dialog's, or the activity's own when no dialog shows. The
		// activity's window is then tried as well.
		for (final View root : new View[] { windows.get(0), activity.getWindow().getDecorView() }) {
			final View field = root.findFocus();
			if (field != null && field.isShown() && field.onCheckIsTextEditor()) {
				// A cursor position of 1 leaves the cursor after the committed text. The
				// connection's result is returned.
				return field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
			}
		}
		return false;
	}

	/** The key goes to the activity's top dialog, or else to the activity. */
	static void key(final Activity activity, final int keyCode) {
		final List<Dialog> dialogs = dialogs(activity);
		// The target is chosen once, so down and up both go to the same window.
		for (final int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			final KeyEvent event = new KeyEvent(action, keyCode);
			if (!dialogs.isEmpty()) {
				dialogs.get(0).dispatchKeyEvent(event);
			} else {
				activity.dispatchKeyEvent(event);
			}
		}
	}

	/** Opens the options menu as the menu key does and selects the item with the given title. */
	static boolean menu(final Activity activity, final String title) {
		// A fresh menu is filled by the activity's own create and prepare calls on each use, as
		// the menu key does.
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			// Hidden items are skipped, and the title must match exactly as a string.
			if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) {
				return activity.onOptionsItemSelected(item);
			}
		}
		return false;
	}

	/** The shown views' ids and texts, dialogs first, and what a running maze shows. */
	static String screen(final Activity activity) {
		final StringBuilder sb = new StringBuilder();
		for (final View root : windows(activity)) {
			sb.append(root == activity.getWindow().getDecorView() ? "window " + activity.getClass().getSimpleName() + ":\n" : "dialog:\n");
			list(root, sb, "  ");
		}
		final GameContext game = GameContext.instance;
		// The maze is listed only for the game's activity, while its surface is visible and a game
		// state exists.
		if (activity instanceof TowerDefenseActivity && ((TowerDefenseActivity) activity).gameSurface != null
				&& ((TowerDefenseActivity) activity).gameSurface.visible && game != null && game.gameState != null) {
			maze(((TowerDefenseActivity) activity).gameSurface.currentGame.gameType, game, sb);
		}
		return sb.toString();
	}

	/**
	 * What the GL surface shows of a maze and the renderer stand-in can't, in window pixels as touch
	 * and drag take them: its buttons, the towers and the texts drawn in the last frame.
	 */
	private static void maze(final GameType type, final GameContext game, final StringBuilder sb) {
		// The game's objects are read under the same class lock that handled takes.
		synchronized (GlState.class) {
			sb.append("maze: cash ").append(game.gameState.cash).append(", lives ").append(game.gameState.lives)
					.append(", wave ").append(game.gameState.waveIndex).append(", towers ")
					.append(game.levelData == null ? 0 : game.levelData.towers.getObjectCount()).append('\n');
			if (type == GameType.GAME) {
				// HUD buttons sit in surface coordinates, so no camera is used.
				buttons("button", game.towerMenu.findObject(HudButtonPanel.class), null, sb);
				if (game.towerMenu.towerMenuButtons.isShown()) {
					// The tower menu sits in the maze, so its points go through the camera.
					buttons("tower menu", game.towerMenu.towerMenuButtons, ActivityHolder.camera, sb);
				}
			}
			for (int i = 0; game.levelData != null && i < game.levelData.towers.getObjectCount(); i++) {
				final Tower tower = (Tower) game.levelData.towers.getObject(i);
				final int[] at = at(tower.position.x, tower.position.y, ActivityHolder.camera);
				sb.append("tower ").append(tower.getType()).append(" level ").append(tower.getUpgradeLevel())
						.append(" at ").append(at[0]).append(',').append(at[1]).append('\n');
			}
			buttons("button", game.gameLayer, null, sb);
			// The draws the renderer queued in the last frame. Each one is placed with its own
			// camera, if it has one.
			final ObjectList<ActionEntry> drawn = ActivityHolder.renderer.getActions();
			for (int i = 0; i < drawn.size(); i++) {
				final ActionEntry entry = drawn.get(i);
				final String text = text(entry.target);
				final int[] at = at(entry.x, entry.y, entry.hasCamera ? entry.camera : null);
				// Empty texts and points outside the window are left out.
				if (text != null && !text.isEmpty() && inWindow(at)) {
					sb.append("text \"").append(text.replace('\n', ' ')).append("\" at ").append(at[0]).append(',').append(at[1]).append('\n');
				}
			}
		}
	}

	/**
	 * The parent's shown buttons, each with its label, the face it shows, a tower's price, whether it
	 * is disabled, and its centre. A tower menu's buttons show only while enabled.
	 */
	private static void buttons(final String kind, final ObjectManager parent, final Camera camera, final StringBuilder sb) {
		for (int i = 0; i < parent.getObjectCount(); i++) {
			if (!(parent.getObject(i) instanceof BoundsButton)) {
				continue;
			}
			final BoundsButton button = (BoundsButton) parent.getObject(i);
			final int[] at = at(button.position.x, button.position.y, camera);
			// A hidden button or one off the window is skipped. For a camera-placed tower menu, so
			// is a disabled one.
			if (!button.isVisible() || !inWindow(at) || camera != null && !button.isEnabled()) {
				continue;
			}
			// The label is read from a field the button keeps private.
			sb.append(kind).append(' ').append(field(button, "label"));
			final SpriteEffect face = button.getComponent(SpriteEffect.class);
			if (face != null) {
				sb.append(" (").append(((Texture) field(face, "texture")).name).append(')');
			}
			if (button instanceof TowerTypeButton) {
				sb.append(", price ").append(((TowerTypeButton) button).getPrice());
			}
			sb.append(button.isEnabled() ? "" : ", disabled").append(" at ").append(at[0]).append(',').append(at[1]).append('\n');
		}
	}

	/** The text a queued draw shows: a label's, or a texture's made from a text, such as a hint. */
	private static String text(final Object target) {
		// A shown label gives its text. A shown batch with a scale above zero gives its texture's
		// text lines joined, or else the texture's name, unless the texture is missing, has no
		// decoder or is a TextureSpec.
		if (target instanceof TextLabel && (Boolean) field(target, "visible")) {
			return (String) field(target, "text");
		}
		if (target instanceof Batch && (Boolean) field(target, "visible") && (Float) field(target, "scaleX") > 0) {
			final Texture texture = (Texture) field(target, "texture");
			if (texture != null && texture.decoder instanceof TextBitmapSource) {
				return String.join(" ", (String[]) field(texture.decoder, "lines"));
			}
			return texture == null || texture.decoder == null || texture.decoder instanceof TextureSpec ? null : texture.name;
		}
		return null;
	}

	/** A point of the GL surface in window pixels; with the camera, a point of the maze. */
	private static int[] at(float x, float y, final Camera camera) {
		if (camera != null) {
			// Example: with the camera at 100,50, zoom 2 and origin 400,240, the maze point 110,60
			// becomes 420,260 on the surface.
			x = (x - camera.position.x) * camera.zoom + camera.origin.x;
			y = (y - camera.position.y) * camera.zoom + camera.origin.y;
		}
		final float density = ActivityHolder.settings.density;
		// Scaled to pixels, with y flipped because surface y grows upward. At density 1.5 and a
		// pixel height of 720, the point 420,260 becomes 630,330.
		return new int[] { Math.round(x * density), Math.round(ActivityHolder.settings.pixelHeight - y * density) };
	}

	private static boolean inWindow(final int[] at) {
		// All edges are inclusive, so a point on the window's border counts as inside.
		return at[0] >= 0 && at[1] >= 0 && at[0] <= ActivityHolder.settings.pixelWidth && at[1] <= ActivityHolder.settings.pixelHeight;
	}

	/** A field the game keeps to itself, read as the renderer reads it. */
	private static Object field(final Object owner, final String name) {
		// getDeclaredField sees only one class's own fields, so the walk goes up through the
		// superclasses. A name found in none of them throws IllegalArgumentException.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (final NoSuchFieldException e) {
				// declared further up
			} catch (final IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	private static void list(final View view, final StringBuilder sb, final String indent) {
		if (!view.isShown()) {
			return;
		}
		final String id = idName(view);
		final String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		String childIndent = indent;
		// Only views with an id name or text are printed. Others pass their children on at the
		// same indent, so wrapper layouts add no depth.
		if (id != null || !text.isEmpty()) {
			sb.append(indent).append(view.getClass().getSimpleName());
			if (id != null) {
				sb.append(" #").append(id);
			}
			if (!text.isEmpty()) {
				sb.append(" \"").append(text.replace('\n', ' ')).append('"');
			}
			if (view instanceof Checkable) {
				sb.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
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
			// A resource id carries its package in the top byte. A zero top byte, as generated ids
			// have, has no entry name. A lookup that fails also gives null.
			return id == View.NO_ID || id >>> 24 == 0 ? null : view.getResources().getResourceEntryName(id);
		} catch (final RuntimeException e) {
			return null;
		}
	}

	/** The activity's shown dialogs, top first. */
	private static List<Dialog> dialogs(final Activity activity) {
		final List<Dialog> shownDialogs = new ArrayList<Dialog>();
		// Every dialog shown in the process is listed, oldest first, so walking back gives the top
		// one first.
		final List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Context owner = dialogs.get(i).getContext();
			// A context wrapper, such as a themed one, is unwrapped until the owning activity is
			// found. Only dialogs of this activity that still show are kept.
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialogs.get(i).isShowing() && owner == activity) {
				shownDialogs.add(dialogs.get(i));
			}
		}
		return shownDialogs;
	}

	/** The windows of the activity's shown dialogs, top first, then the activity's window. */
	private static List<View> windows(final Activity activity) {
		final List<View> windows = new ArrayList<View>();
		for (final Dialog dialog : dialogs(activity)) {
			windows.add(dialog.getWindow().getDecorView());
		}
		windows.add(activity.getWindow().getDecorView());
		return windows;
	}

	/** A picture of the window as the device shows it, the shown dialogs drawn on top in their place. */
	static void shot(final Activity activity, final File file) throws IOException {
		final View window = activity.getWindow().getDecorView();
		// The picture is at the window's size. Each dialog is centred on it by the difference in
		// size, while the activity's own window is offset by nothing.
		final Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final List<View> windows = windows(activity);
		// Drawn from the activity's window up to the top dialog, so the top dialog lands last, on
		// top.
		for (int i = windows.size() - 1; i >= 0; i--) {
			final View root = windows.get(i);
			canvas.save();
			canvas.translate((window.getWidth() - root.getWidth()) / 2f, (window.getHeight() - root.getHeight()) / 2f);
			draw(root, canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
