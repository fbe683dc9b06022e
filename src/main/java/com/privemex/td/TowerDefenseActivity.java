/*
 * Runs the game's main screen, from the splash layout through loading to gameplay input. onCreate
 * loads the online configuration, inflates the main layout and hands a LoadingListener to the
 * loading image, while initContent fills the static build values, settings and preference stores
 * once per process and reloads settings on every call. The static startGame migrates stored data
 * across app versions, builds the GL surface, render thread and view switcher, and shows a timed
 * loading message. onLoadingFinished sets the inherited eventsEnabled flag, notifies lifecycle
 * listeners and may show a message of the day. Until that flag is set, the key, touch, focus and
 * activity-result callbacks leave the game surface and view switcher alone.
 */
package com.privemex.td;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.resources.GameRecorderReplaySystem;
import com.privemex.td.sounds.MusicPlayer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import ui.ActivityHolder;
import ui.ActivityLogger;
import ui.AnalyticsTracker;
import ui.AnnouncementTask;
import ui.Analytics;
import ui.AppInitializer;
import ui.ClearDataListener;
import ui.SoundEffects;
import ui.Config;
import ui.ConfigLoadListener;
import ui.CloseDialogListener;
import ui.ErrorReporter;
import ui.DigestHolder;
import ui.DiamondInventory;
import ui.DisplayConfig;
import ui.DisplayUtils;
import ui.DismissClickListener;
import ui.DrawCallbackAware;
import ui.GameContext;
import ui.GameRenderThread;
import ui.HexEncoder;
import ui.LayoutUtils;
import ui.LegacyProgressImporter;
import ui.LifecycleListener;
import ui.LoadingListener;
import ui.LocationTracker;
import ui.MessageLinkListener;
import ui.MessageOfTheDayDialog;
import ui.OnlinePropertiesListener;
import ui.OnlinePropertiesTask;
import ui.OpenUrlOrFinishListener;
import ui.RecordedPlayPrefs;
import ui.PreferenceStore;
import ui.SettingsStore;
import ui.ResourceStrings;
import ui.SaveGameSerializer;
import ui.SdkVersion;
import ui.SharedPreferencesStorage;
import ui.StartupTask;
import ui.SurfaceController;
import ui.ThreeButtonDialog;
import ui.TierTables;
import ui.Toasts;
import ui.TimedMessageView;
import ui.UpdateStateLogger;
import ui.BuildConfig;

import dk.lantevik.androidapi14.SystemUIFlag;
import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.GameActivity;
import dk.lantevik.views.GameEventActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class TowerDefenseActivity extends GameEventActivity
{
	/**
	 * Asset path for the custom font. loadTypeface reads it only on its first call, so a change
	 * made after the typeface is cached has no effect.
	 */
	public static String fontPath = "";
	/**
	 * Lazily created cache behind loadTypeface and getFont.
	 */
	private Typeface typeface;
	
	/**
	 * Both stay null until startGame assigns them, so callbacks that can run earlier must check
	 * for null or be gated by eventsEnabled.
	 */
	public MasterViewSwitcher viewSwitcher;
	public SurfaceController gameSurface;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the activity.
	 */
	public final Handler handler2 = new Handler();
	
	/**
	 * Inflated from the main layout in onCreate. startGame later finds the surface stub inside it
	 * and passes it to the view switcher.
	 */
	public View rootView;

    /**
     * Each constant's ordinal is used as its menu item id. onOptionsItemSelected maps ids back
     * with values()[id], so reordering the constants changes which action an id triggers.
     */
    public enum MenuItems 
    {
    	MENU_MESSAGE,
		MENU_SOUND, 
		MENU_PAUSE, 
		MENU_BACKUP, 
		MENU_RESTORE, 
		MENU_UNDO_SAVED_GAME_UPDATE, 
		MENU_DELETE_SAVED_GAME,
		MENU_TOGGLE_REPLAY, 
		MENU_TOGGLE_REPLAY_SOON_AS_POSSIBLE,
		DEBUG_GRANT_MONEY
	}
	
			
	/**
	 * Loads configuration and applies the font before setContentView, so the splash screen shows
	 * styled text. The heavy setup is left to the listener posted on the loading image.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		GameActivity.hasProfileControls = false;
		densityConfig = DisplayConfig.density;
		Analytics.init("");

		// Get display metrics in order to create the correct surface
		DisplayUtils.setDisplay(getWindowManager().getDefaultDisplay());

		getBaseContext().getApplicationContext();
		final Resources resources = getResources();

		// Reads through the shared resources held in BuildConfig rather than this activity's own
		// resources.
		final String propertyFileName = BuildConfig.resources.getString(R.string.onlinePropertyFileName);
		final boolean fullVersion = BuildConfig.fullVersion;
		// The Config singleton is created once per process and then reused across activity
		// recreations, but load runs on every onCreate.
		if (Config.instance == null)
		{
			Config.instance = new Config(resources, propertyFileName, R.string.staticOnlineProperty, fullVersion);
		}
		Config.instance.load();

		// Set sound effects for volume rocker
		setVolumeControlStream(AudioManager.STREAM_MUSIC); // this line is for volume buttons to change media volume

		// Set view content for splash screen
		rootView = View.inflate(this, R.layout.mainview, null);

		// Applies the asset font to the whole inflated tree before it is attached.
		LayoutUtils.applyTypeface((ViewGroup) this.rootView, this.loadTypeface());

		setContentView(rootView);

		// Switches the window to 32-bit RGBA only when ActivityHolder reports a non-default
		// format.
		if (!ActivityHolder.isDefaultFormat())
		{
			getWindow().setFormat(PixelFormat.RGBA_8888);
		}

		// Must run before onResume, which calls MusicPlayer.getInstance().resume().
		MusicPlayer.init(this);

		((DrawCallbackAware) findViewById(R.id.loadingImage)).postOnDraw(new LoadingListener(this, this));
		// The geocoder is fixed to English so place names do not vary with the device locale.
		LocationTracker.init((LocationManager) getSystemService(Context.LOCATION_SERVICE), new Geocoder(this,
				java.util.Locale.ENGLISH), this);

	}
	
	/**
	 * The outer block runs while settings are uninitialised or BuildConfig has no resources. The
	 * nested block fills BuildConfig only when resources are missing, so those values are set once
	 * per process. The final two settings calls run every time.
	 */
	@Override
	protected final void initContent()
	{
		final Context appContext = getApplicationContext();

		// init all and create all instances
		if (!SettingsHolder.isInitialized() || BuildConfig.resources == null)
		{
			if (BuildConfig.resources == null)
			{
				// Must come first, because the following lines copy version name, code and build
				// tag from AppInitializer.instance.
				AppInitializer.init(appContext);
				BuildConfig.resources = appContext.getResources();
				BuildConfig.debug = false;
				BuildConfig.versionName = AppInitializer.instance.versionName;
				BuildConfig.versionCode = AppInitializer.instance.versionCode;
				BuildConfig.buildTag = AppInitializer.instance.buildTag;
				// debug was just set to false, so the activity logger ends up disabled.
				ActivityLogger.setEnabled(BuildConfig.debug);
				// Each assignment inside checkNotNull yields the assigned value, so the field is
				// set and checked in one step.
				BuildConfig.checkNotNull(BuildConfig.versionType = BuildConfig.resources.getString(R.string.versionType));
				// Locale.US keeps the lower-casing independent of the device language. For
				// example, "Beta2" becomes "beta2" and sets isBeta to true.
				BuildConfig.isBeta = BuildConfig.versionType.toLowerCase(Locale.US).contains("beta");
				BuildConfig.fullVersion = BuildConfig.resources.getBoolean(R.bool.fullVersion);
				BuildConfig.checkNotNull(BuildConfig.onlinePropertyFileName = BuildConfig.resources.getString(R.string.onlinePropertyFileName));
				BuildConfig.checkNotNull(BuildConfig.gameTextSize = BuildConfig.resources.getDimension(R.dimen.gameTextSize));
				BuildConfig.checkNotNull(BuildConfig.gameMediumSmallTextSize = BuildConfig.resources.getDimension(R.dimen.gameMediumSmallTextSize));
				BuildConfig.checkNotNull(BuildConfig.defaultTextSize = BuildConfig.resources.getDimension(R.dimen.defaultTextSize));
				BuildConfig.checkNotNull(BuildConfig.mediumSmallTextSize = BuildConfig.resources.getDimension(R.dimen.mediumSmallTextSize));
				BuildConfig.checkNotNull(BuildConfig.smallTextSize = BuildConfig.resources.getDimension(R.dimen.smallTextSize));
				BuildConfig.checkNotNull(BuildConfig.ranks = BuildConfig.resources.getStringArray(R.array.ranks));
				BuildConfig.textColor = BuildConfig.resources.getColor(R.color.brownishwhite);
			}

			// object instances
			SettingsHolder.init(appContext);

			// Kept if already created, so a second initContent keeps the existing preference
			// store.
			if (!PreferenceStore.isInitialized())
			{
				PreferenceStore.instance = new SharedPreferencesStorage(appContext, true);
			}
			
			HighscorePreferenceManager.initialize();

			// Runs only while no value is stored. It hashes the UTF-8 bytes, hex-encodes the
			// digest, insists on exactly 32 hex characters (a 16-byte digest), and stores the key
			// derived from that hex string.
			if (DigestHolder.value == null)
			{
				byte[] bytes;
				try
				{
					bytes = "".getBytes("UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					if (ActivityLogger.enabled)
					{
						ActivityLogger.log("TowerGame", "UTF-8 encoding not supported on this platform", e);
					}
					// Missing UTF-8 support aborts initContent with an IllegalStateException
					// instead of continuing without bytes.
					throw new IllegalStateException("&error=UTF8_Not_Available");
				}

				byte[] digest;
				try
				{
					MessageDigest md = MessageDigest.getInstance("");
					md.reset();
					md.update(bytes);
					digest = md.digest();
				}
				catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
					digest = null;
				}

				String s = HexEncoder.encode(digest);

				// Any other length aborts with the length appended; a 20-byte digest would give 40
				// characters and the message "computation!!40".
				if (s.length() != 32)
				{
					throw new RuntimeException("computation!!" + s.length());
				}
				DigestHolder.value = HexEncoder.deriveKey(s, "");
			}

			if (DigestHolder.value == null)
			{
				byte[] bytes;
				try
				{
					bytes = "".getBytes("UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					if (ActivityLogger.enabled)
					{
						ActivityLogger.log("TowerGame", "UTF-8 encoding not supported on this platform", e);
					}
					throw new IllegalStateException("&error=UTF8_Not_Available");

				}

				byte[] digest = null;
				try
				{
					MessageDigest md = MessageDigest.getInstance("");
					md.reset();
					md.update(bytes);
					digest = md.digest();
				}
				catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}

				String s = HexEncoder.encode(digest);

				if (s.length() != 32)
				{
					throw new RuntimeException("computation!!" + s.length());
				}

				DigestHolder.value = HexEncoder.deriveKey(s, "");

			}

		}		
		// Runs even when initialisation was skipped, so settings are reloaded on every initContent
		// call. The FPS overlay is then forced off regardless of the stored value.
		SettingsHolder.getSettings().load();
		// set global settings instances based on preferences
		SettingsHolder.getSettings().putBoolean(R.string.prefKeyShowFPS, false);
	}

	/**
	 * Creates the typeface from fontPath on the first call and returns the same instance
	 * afterwards.
	 */
	@Override
	public final Typeface loadTypeface()
	{
		if (typeface == null)
		{
			typeface = Typeface.createFromAsset(getAssets(), fontPath);
		}
		return typeface;
	}

	/**
	 * Delegates so both accessors share one cached typeface.
	 */
	@Override
	public final Typeface getFont()
	{
		return loadTypeface();
	}
	
	/**
	 * Runs version migrations and first-run bookkeeping, records the current version, starts the
	 * StartupTask, then builds the surface controller, GL view, render thread and view switcher.
	 * It ends by showing a timed loading message whose delay depends on how often the app has
	 * started.
	 */
	public static void startGame(final TowerDefenseActivity gameActivity)
	{

		gameActivity.updateDisplayMetrics();
		
		// Captured before any setup so the loading delay below can subtract the time this method
		// has already taken.
		final long startTime = SystemClock.uptimeMillis();
		
		final Context appContext = gameActivity.getApplicationContext();
		final Context baseContext = gameActivity.getBaseContext();

		final int appVersion = AppInitializer.instance.versionCode;
		int previousVersion = PreferenceStore.getInstance().get(previousVersionPref);

		// A missing first-version key marks the first run. The version stored under
		// previousVersionPref at that moment is recorded as the first version.
		if (!SettingsHolder.getSettings().contains(firstVersionCodeKey))
		{
			final int version = PreferenceStore.getInstance().get(previousVersionPref);

			SettingsHolder.getSettings().putInt(firstVersionCodeKey, version);

			Analytics.instance.track("", 1);

			// Only when LegacyProgressImporter reports importable data does the user get a
			// one-button dialog naming the source version.
			if (LegacyProgressImporter.canImport(gameActivity))
			{

				final String sourceVersion = LegacyProgressImporter.getSourceVersion();
				
				new ThreeButtonDialog(gameActivity).setTitle("Progress Imported").setHelpText("We imported your progress from the "+sourceVersion+" version. You can now uninstall it if you like.").setPrimaryButton(R.string.button_close, null)
				.show();
			}
		}

		// The thresholds are checked independently, so they cascade. Upgrading from 25 runs all
		// three blocks (25 < 30, 25 <= 31, 25 < 42), while upgrading from 35 runs only the last.
		if (previousVersion < appVersion)
		{

			if (previousVersion < 30)
			{
				final View view = LayoutInflater.from(gameActivity).inflate(R.layout.message_of_the_day, null);
				((TextView) view.findViewById(R.id.messageOfTheDay))
						.setText("Major changes to the structure of the game been implemented. If you wish to start over you can 'Clear Data' in the application details in the Android Settings.");
				final AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle("Major changes - Clear data?");
				builder.setView(view);
				builder.setCancelable(true);
				builder.setNegativeButton("Cancel", new DismissClickListener());
				builder.setPositiveButton("Goto App Info", new ClearDataListener(gameActivity));
				builder.show();
			}

			if (previousVersion <= 31)
			{
				// Moves star counts from keys built from the enum name to keys built from the
				// ordinal, keeping the larger value and using -1 for absent. For example, name key
				// 2 and ordinal key 3 store 3 under the ordinal key. If both are -1, only the name
				// key is removed.
				for (final ScenarioType st : ScenarioType.values())
				{
					int stars = SettingsHolder.getSettings().getInt("PREF_KEY_SCENARIO_STARS_" + st, -1);

					int ordinalStars = SettingsHolder.getSettings().getInt("PREF_KEY_SCENARIO_STARS_" + st.ordinal(), -1);

					stars = Math.max(stars, ordinalStars);

					SettingsHolder.getSettings().remove("PREF_KEY_SCENARIO_STARS_" + st);
					
					if (stars != -1)
						SettingsHolder.getSettings().putInt("PREF_KEY_SCENARIO_STARS_" + st.ordinal(), stars);

				}
			}
			if (previousVersion < 42)
			{
				SettingsHolder.getNonBackupablePrefs().remove("lowMemory");
			}
		}
		
		// Stores the wall-clock start time in milliseconds on every start.
		SettingsHolder.getSettings().putLong("LastStart", Calendar.getInstance().getTimeInMillis());

		PreferenceStore.getInstance().put(previousVersionPref, appVersion);

		new StartupTask(gameActivity, appContext).execute(gameActivity, new Void[0]);
		// setup loading animation surface
		final ViewStub stub = (ViewStub) gameActivity.rootView.findViewById(R.id.surface);

		// The controller wraps the still-uninflated stub; the GL view is created from it further
		// down.
		gameActivity.gameSurface = new SurfaceController(gameActivity, stub);

		gameActivity.viewSwitcher = new MasterViewSwitcher(baseContext, gameActivity.rootView, gameActivity,
				gameActivity.gameSurface);

		final SurfaceController surface = gameActivity.gameSurface;
		final MasterViewSwitcher switcher = gameActivity.viewSwitcher;
		final UpdateStateLogger updateStateLogger = new UpdateStateLogger(gameActivity);

		DisplayUtils.getWidth();
		DisplayUtils.getHeight();
		// scale relative to a screen height of 480 pixels
		final float scale = DisplayUtils.getHeight() / 480.0F;
		if (scale == 0.0F)
		{
			throw new IllegalStateException("zero dimensions:" + DisplayUtils.getWidth() + "" + DisplayUtils.getHeight());
		}
		// A ViewStub can be inflated only once, so startGame cannot be run again against the same
		// rootView.
		surface.glView = (GLSurfaceView) surface.stub.inflate();
		surface.updateThread = new GameRenderThread(surface.glView, surface.activity, switcher, updateStateLogger,
				DisplayUtils.getWidth(), DisplayUtils.getHeight(), scale);
		// The render thread is paused as soon as it is created, and the GL view is told it has
		// focus.
		surface.updateThread.onPause();
		surface.glView.onWindowFocusChanged(true);

		Analytics.instance.track("TDSTART2", 5);

		LocationTracker.init((LocationManager) gameActivity.getSystemService(Context.LOCATION_SERVICE),
				new Geocoder(appContext, java.util.Locale.ENGLISH), appContext);

		gameActivity.viewSwitcher.initViews(gameActivity.rootView);

		// The value returned by addInt sets the minimum loading time: below 5 it is 6000 ms,
		// otherwise 1000 ms.
		final int startCount = SettingsHolder.getSettings().addInt("activityStarts", 1);
		
		TierTables.initDifficultyTables();

		final int fixedWaitTime = startCount < 5 ? 6000 : 1000;
		// Subtracts the time already spent in this method and clamps at zero. With a 6000 ms
		// minimum and 1500 ms elapsed, dt is 4500; with 7000 ms elapsed it is 0.
		final int dt = (int) (Math.max(0, fixedWaitTime - ((SystemClock.uptimeMillis()) - startTime)));
		gameActivity.viewSwitcher.showMessage(new TimedMessageView(gameActivity, dt, 12000, new ConfigLoadListener(gameActivity)));
	}

	/**
	 * Enables event handling first, so the gated input callbacks work from here on. It then
	 * notifies listeners, shows any new message of the day, starts the announcement task and, on
	 * beta builds, watches for configuration changes.
	 */
	public static void onLoadingFinished(final TowerDefenseActivity gameActivity)
	{
		gameActivity.eventsEnabled = true;

		if (!gameActivity.isPaused() && !gameActivity.isFinishing())
		{
			// Iterates over a copy of the listener list, so a listener can add or remove listeners
			// inside onLoaded without breaking the loop.
			for (Iterator iterator = Lists.newArrayList(gameActivity.listeners).iterator(); iterator.hasNext();)
			{
				final LifecycleListener listener = (LifecycleListener) iterator.next();
				listener.onLoaded();
			}
		}

		final int latestVersion = Config.instance.getLatestVersion();
		final boolean messageShown;

		// Shows a message only when the online version is newer than the last one shown. With
		// latest 7 and stored 5, the message appears and 7 is stored, so it is not shown again.
		if (latestVersion > SettingsHolder.getSettings().getLastMessageVersion())
		{
			final Config onlineProperties = Config.instance;
			if (onlineProperties == null)
			{
				throw new IllegalStateException("OnlineProperties was null");
			}

			// The HTML dialog with a link button needs all three values to be non-empty; otherwise
			// the plain message-of-the-day dialog is used.
			if (!Strings.isNullOrEmpty(onlineProperties.messageHtml) && !Strings.isNullOrEmpty(onlineProperties.linkButtonText)
					&& !Strings.isNullOrEmpty(onlineProperties.linkUrl))
			{
				final String messageHtml = onlineProperties.messageHtml;
				final String linkButtonText = onlineProperties.linkButtonText;
				final String linkUrl = onlineProperties.linkUrl;

				final View view = LayoutInflater.from(gameActivity).inflate(R.layout.message_of_the_day, null);
				final TextView messageView = (TextView) view.findViewById(R.id.messageOfTheDay);
				messageView.setText(Html.fromHtml(messageHtml));
				// LinkMovementMethod makes links inside the HTML text clickable.
				messageView.setMovementMethod(LinkMovementMethod.getInstance());

				final AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
				builder.setView(view);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.message_of_the_day_title);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				builder.setCancelable(false);
				builder.setPositiveButton(linkButtonText, new MessageLinkListener(gameActivity, linkUrl));
				builder.setNegativeButton(R.string.message_of_the_day_ok, new CloseDialogListener());
				builder.show();
			} else
			{
				MessageOfTheDayDialog.show(gameActivity, onlineProperties.isMessageForced(), onlineProperties.getMessage());
			}

			SettingsHolder.getSettings().setLastMessageVersion(latestVersion);
			messageShown = true;
		} else
		{
			// A latest version of -1 resets the stored value, so the next real version compares
			// against the reset value.
			if (latestVersion == -1)
			{
				SettingsHolder.getSettings().resetLastMessageVersion();
			}
			messageShown = false;
		}

		// Tells the switcher whether a message dialog was opened during this call.
		gameActivity.viewSwitcher.setMessageShown(messageShown);

		new AnnouncementTask(gameActivity).execute(gameActivity, new Void[0]);

		if (BuildConfig.isBeta)
		{
			Config.instance.addListener(new OnlinePropertiesListener(gameActivity));
		}
	}

	/**
	 * Shows a non-cancelable dialog when this build is at or below the warning or the expired
	 * version. With expired 10 and warn 12, build 11 gets a warning-only dialog, and build 10 or
	 * lower gets the full expiry text. Configured titles and messages fall back to resource
	 * strings.
	 */
	public static void checkVersionExpired(final TowerDefenseActivity gameActivity)
	{
		final Config onlineProperties = Config.instance;
		final int expiredVersion = onlineProperties.getExpiredVersion();
		final int warnVersion = onlineProperties.getWarnVersion();

		if (BuildConfig.versionCode <= warnVersion || BuildConfig.versionCode <= expiredVersion)
		{
			final Config properties = Config.instance;
			// only a warning while this version is still above the expired one
			final boolean warningOnly = properties.getExpiredVersion() < BuildConfig.versionCode;

			final String title = properties.expiredTitle;
			final String message = properties.expiredMessage;
			final String updateUrl = properties.updateUrl;

			final AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(ResourceStrings.getStringOrDefault(gameActivity, title, R.string.expired_title));
			builder.setMessage(ResourceStrings.getStringOrDefault(gameActivity, message,
					warningOnly ? R.string.expired_pleaseupdate_warning : R.string.expired_pleaseupdate));
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.button_ok, new OpenUrlOrFinishListener(updateUrl, gameActivity, warningOnly));
			builder.show();
		}
	}
	
	/**
	 * Adds only the message and sound items. The sound item's title is left empty here and filled
	 * in onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, MenuItems.MENU_MESSAGE.ordinal(), 0, R.string.menu_message);
		menu.add(0, MenuItems.MENU_SOUND.ordinal(), 0, "");

		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu)
	{
		Config config = Config.instance;
		// A latest version of zero or more counts as downloaded configuration; otherwise the
		// message item is hidden.
		final boolean downLoadedConfig = config != null && config.getLatestVersion() >= 0;
		menu.findItem(MenuItems.MENU_MESSAGE.ordinal()).setVisible(downLoadedConfig);
		MenuItem item = menu.findItem(MenuItems.MENU_SOUND.ordinal());
		// The title names the opposite action: "disable" while sound is on, "enable" while it is
		// off.
		item.setTitle(SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn) ? R.string.menu_sound_effects_disable
				: R.string.menu_sound_effects_enable);
		
		return true;			
	}

	/**
	 * Ids of 1000 and up set the number font and ids of 100 and up set the font name. This order
	 * matters, since 1005 also satisfies the second test. Lower ids must be MenuItems ordinals, so
	 * 1 selects MENU_SOUND. The font branches fall through to the super call.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{

		if (item.getItemId() >= 1000)
		{
			SettingsHolder.getSettings().putString("NumberFontName", item.getTitle().toString());
			
		} else if (item.getItemId() >= 100)
		{
			SettingsHolder.getSettings().putString("FontName", item.getTitle().toString());
		}

		else
		{
			final MenuItems menuItem = MenuItems.values()[item.getItemId()];

			switch (menuItem)
			{
			
			case MENU_MESSAGE:
				MessageOfTheDayDialog.show(this, false, Config.instance.getMessage());
				return true;

			case MENU_PAUSE:

				if (gameSurface != null)
				{
					if (gameSurface.isSuspended())
					{
						gameSurface.resumeGame();
					} else
					{
						gameSurface.pauseGame();
					}
				}

				return true;

			case MENU_SOUND:
				// Flips and persists the sound flag, then applies it to effects and music in the
				// same step.
				boolean on = !SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn);
				SettingsHolder.getSettings().putBoolean(R.string.prefKeySoundOn, on);
				SoundEffects.setSoundEnabled(on);
				MusicPlayer.getInstance().updateFromSettings(); // resume/pause music
				return true;

			case MENU_BACKUP:
				// Copies the recorded play in slot 2 into slot 5; restore copies it back the other
				// way.
				RecordedPlayPrefs.setRecordedPlay(5, RecordedPlayPrefs.getRecordedPlay(2));
				return true;

			case MENU_RESTORE:
				RecordedPlayPrefs.setRecordedPlay(2, RecordedPlayPrefs.getRecordedPlay(5));
				return true;

			case MENU_UNDO_SAVED_GAME_UPDATE:
				// Restores the last recorded key and value once, then clears the key so a second
				// undo does nothing.
				if (RecordedPlayPrefs.lastSetKey != null)
				{
					RecordedPlayPrefs.putPreference(RecordedPlayPrefs.lastSetKey, RecordedPlayPrefs.lastSetValue);
					RecordedPlayPrefs.lastSetKey = null;
				}
				return true;

			case MENU_DELETE_SAVED_GAME:

				// Records the key and its current value as the last set entry before removing it,
				// so the undo item can put it back.
				if (RecordedPlayPrefs.lastFoundKey != null)
				{

					final String key = RecordedPlayPrefs.lastFoundKey;
					final SettingsStore store = SettingsHolder.getNonBackupablePrefs();

					RecordedPlayPrefs.lastSetKey = key;
					RecordedPlayPrefs.lastSetValue = store.getString(key);

					store.remove(key);

				}

				return true;

			case MENU_TOGGLE_REPLAY:
				GameContext.instance.replaySystem.togglePause();
				return true;

			case MENU_TOGGLE_REPLAY_SOON_AS_POSSIBLE:
				GameRecorderReplaySystem.setReplayEnabled(!GameRecorderReplaySystem.isReplayEnabled());
				return true;

			// Adds a fixed 2,000,000 diamonds on each selection.
			case DEBUG_GRANT_MONEY:
				DiamondInventory.addDiamonds(2000000);
				return true;

			default:
				break;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Results are passed to the view switcher only after loading has finished.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		if (eventsEnabled)
		{
			viewSwitcher.handleMenuResult(requestCode, resultCode);
		}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Music is paused whenever the activity leaves the foreground and resumed in onResume.
		MusicPlayer.getInstance().pause();
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		MusicPlayer.getInstance().resume();
	}

	/**
	 * Refreshes the online configuration when the last check is more than 24 hours old (86,400,000
	 * ms). It then updates music, sends an analytics screen view and starts the analytics
	 * instance.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		Config onlineProperties = Config.instance;
		boolean needsUpdate = System.currentTimeMillis() - onlineProperties.lastCheckMillis > (long) (1000 * 60 * 60 * 24);
		
		if (needsUpdate)
		{
			// trigger the task manually, next check in five minutes
			onlineProperties.setRefreshing(false);
			onlineProperties.task = new OnlinePropertiesTask(onlineProperties);
			// Backdates the check time so a later onStart retries after five minutes: now minus 24
			// hours plus 5 minutes crosses the 24-hour limit five minutes from now.
			onlineProperties.lastCheckMillis = System.currentTimeMillis() - 1000L * 60 * 60 * 24 + 1000L * 60 * 5;
			onlineProperties.task.download(this, new String[] { "http://games.example/" + onlineProperties.urlSuffix });
		} else
		{
			onlineProperties.setRefreshing(true);
		}

		// Music settings are applied only once loading has finished.
		if (eventsEnabled)
		{
			MusicPlayer.getInstance().updateFromSettings();
		}								
		// On SDK levels above 8, with tracking enabled, sends a screen view carrying the SDK level
		// and version name as custom dimensions 1 and 2. Any exception is reported instead of
		// breaking onStart.
		if (SdkVersion.level > 8 && AnalyticsTracker.isEnabled())
		{
			try
			{
				getTracker().send(
						new HitBuilders.ScreenViewBuilder().setCustomDimension(1, "" + SdkVersion.level)
								.setCustomDimension(2, "" + AppInitializer.instance.versionName).build());
				
				AnalyticsTracker.trackingActivity = this;
							
			} catch (Exception e)
			{
				ErrorReporter.report(e);
			}
		}

		Analytics.instance.start(this);
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Releases the music player on every stop.
		MusicPlayer.release();
		final int sdkVersion = SdkVersion.level;
	}

	@Override	
	protected void onDestroy()
	{
		super.onDestroy();		
	}

	/**
	 * Before loading, every key goes to the default handling. A first Back press is swallowed when
	 * the current view is ready and finishes the activity when it is not. System and media keys go
	 * to super; other keys, including repeated Back presses, are offered to the view switcher
	 * first.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		final boolean result;		
		if (!eventsEnabled)
		{
			result = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{

			if (viewSwitcher != null)
			{
				if (viewSwitcher.isCurrentViewReady())
				{
					// don't propagate
				} else
				{
					finish();
				}
			}
			result = true;
		}

		else
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_MUTE:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_NOTIFICATION:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				result = super.onKeyDown(keyCode, event);
				break;
			default:
				if (viewSwitcher != null && viewSwitcher.onKeyPressed(keyCode))
				{
					result = true;
					break;
				}
				// Activity tries to process it
				result = super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}

	/**
	 * Every path ends in super.onKeyUp, so key releases get the platform's default handling
	 * whether or not loading has finished.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		final boolean result;
		if (!eventsEnabled)
		{
			result = super.onKeyUp(keyCode, event);
		}
		// let super pass these on
		else
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_MUTE:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_NOTIFICATION:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				result = super.onKeyUp(keyCode, event);
				break;
			default:
				result = super.onKeyUp(keyCode, event);
			}
		}
		return result;
	}

	/**
	 * Touches reach the gesture input only after loading, while the surface is visible and not
	 * suspended. The super result is returned in every case.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{

		final GameContext gameContext = GameContext.instance;

		if (eventsEnabled && gameSurface.visible && !gameSurface.isSuspended())
		{
			if (gameContext.gestureInput != null)
			{
				gameContext.gestureInput.onTouchEvent(event);
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Once loading has finished and a render thread exists, focus decides the update mode, fixed
	 * stepping and system UI visibility.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if (eventsEnabled)
		{
			final SurfaceController surface = gameSurface;
			if (surface.updateThread != null)
			{
				// Gaining focus selects continuous updates and losing it pauses physics, but only
				// for a visible, running surface. Fixed stepping follows focus either way.
				if (surface.visible && !surface.isSuspended())
				{
					surface.updateThread.setUpdateState(hasFocus ? GameAndSurfaceThreadManager.GameUpdateState.CONTINUOUS
							: GameAndSurfaceThreadManager.GameUpdateState.DISCONTINUOUS_AND_PAUSED_PHYSICS);
				}
				surface.updateThread.setFixedStep(hasFocus);
				// A visible game surface dims the system bars; otherwise they are shown.
				if (surface.visible)
				{
					SystemUIFlag.setLowProfile(surface.glView);
				} else
				{
					SystemUIFlag.setVisible(surface.glView);
				}
			}
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		// Frees memory first, then trims caches.
		ActivityHolder.releaseMemory();
		ActivityHolder.trimCaches();
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivity(final Intent intent)
	{
		super.startActivity(intent);
	}

	@Override
	public void startActivityFromChild(final Activity child, final Intent intent, final int requestCode)
	{
		super.startActivityFromChild(child, intent, requestCode);
	}

	@Override
	public boolean startActivityIfNeeded(final Intent intent, final int requestCode)
	{
		return super.startActivityIfNeeded(intent, requestCode);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Saves the running game whenever the platform saves instance state.
		saveGame();
	}

	/**
	 * Only a visible surface can supply a save game. When one exists it is serialized into
	 * PREF_KEY_SAVED_GAME and a short toast confirms the save. With no surface, a hidden surface
	 * or a null save game, nothing is written.
	 */
	public final void saveGame()
	{
		final SaveGame savedGame = gameSurface != null && gameSurface.visible ? gameSurface.updateThread.getSaveGame() : null;

		if (savedGame != null)
		{
			SettingsHolder.getSettings().putString("PREF_KEY_SAVED_GAME", SaveGameSerializer.serialize(savedGame));
			Toasts.showToast(this, "Bug Rush game saved", false);
		}
	}
	
}
