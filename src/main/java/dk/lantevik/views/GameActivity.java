/*
 * Abstract base for the app's activities. onCreate initializes app-wide state and logs device,
 * memory and version data to Analytics2, then lets the subclass build its views through
 * initContent. The class tracks paused and stopped flags across the lifecycle and refreshes
 * display metrics before inflation and dialogs and after resume. Runnables queued in the runnables
 * set run once on the next onResume. When animationsEnabled is false, finish and
 * startActivityForResult suppress transitions, and getTracker lazily builds one analytics tracker
 * per instance.
 */
package dk.lantevik.views;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.Lists;

import ui.ActivityLogger;
import ui.ActivityTweaks;
import ui.AppInitializer;
import ui.AppState;
import ui.Analytics2;
import ui.DateFormatter;
import ui.DebugLog;
import ui.DisplayUtils;
import ui.TypefaceProvider;
import ui.GamesPlayedCounter;
import ui.MemoryUtils;
import ui.PrefKey;
import ui.PreferenceStore;
import ui.SettingsStore;
import ui.ResourceIds;
import ui.SdkVersion;
import ui.SignatureInfo;
import ui.ThreadTracker;

import dk.lantevik.androidapi16.MemoryInfoSdk16;
import dk.lantevik.androidapi19.SetFullScreen;
import dk.lantevik.androidapi5.ActivitySdk5;
import dk.lantevik.resources.CloudSettingsManagerIf.PrefKeyType;
import dk.lantevik.resources.SettingsHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class GameActivity extends Activity implements TypefaceProvider {

	/**
	 * Read in onCreate to decide full-screen mode; the default is true.
	 */
	public static PrefKey<Boolean> fullScreenPref = PrefKey.of("fullScreen", true, Boolean.class);
	/**
	 * Games-played counter key, using the Sum key type and the counter's merger.
	 */
	public static PrefKey<GamesPlayedCounter> gamesPlayedPref = 
		new PrefKey<GamesPlayedCounter>("prefKeyNumberOfGamesPlayed", PrefKeyType.Sum,
				GamesPlayedCounter.merger, GamesPlayedCounter.class);
	
	/**
	 * Assigned in onCreate after AppInitializer.init, because its default version code is read
	 * from AppInitializer.defaults; it is null before the first onCreate.
	 */
	public static PrefKey<Integer> previousVersionPref; 
	public static String firstVersionCodeKey = "prefKeyFirstVersioncodeOfThisAppSeen";
	public static boolean animationsEnabled = true;
	public static boolean hasProfileControls;
	
	private static int instanceCount;
	/**
	 * Each construction takes the next value of the static counter, so the third activity created
	 * gets 2. ActivityLogger uses it to tell instances apart.
	 */
	public final int instanceId = instanceCount++;

	public static final float[] densities = { 
		DisplayMetrics.DENSITY_LOW, 
		DisplayMetrics.DENSITY_MEDIUM, 
		DisplayMetrics.DENSITY_HIGH, 
		DisplayMetrics.DENSITY_XHIGH,
		DisplayMetrics.DENSITY_XXHIGH,	
		};
	
	public boolean fullScreen;
	public DensityConfig densityConfig = DensityConfig.DENSITY_DEFAULT;
	/**
	 * Work deferred until the next resume. Because this is a HashSet, the same Runnable added
	 * twice runs once, and the order they run in is not defined.
	 */
	private final Set<Runnable> runnables = new HashSet<Runnable>();
	private DisplayMetrics displayMetrics;
	/**
	 * Both flags start true because at construction the activity is neither started nor resumed.
	 */
	public boolean paused = true;
	private boolean stopped = true;
	
	/** The Handler for this UI thread. */
	public final Handler handler = new Handler();
	private Tracker tracker;
	
	/**
	 * Returns the live set rather than a copy, so callers can add work for the next onResume.
	 */
	public static Set getRunnables(final GameActivity activity) {
		return activity.runnables;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// App-wide init comes before everything else here, because previousVersionPref and the
		// logging below depend on it.
		AppInitializer.init(getApplicationContext());
		previousVersionPref = PrefKey.of("PREF_KEY_PREVIOUS_VERSION", 
				AppInitializer.defaults.defaultVersionCode, Integer.class);
		
		DebugLog.init(this);
		Analytics2.init(this);
		
		Analytics2.log("Certificate", SignatureInfo.getSignature(this));
		
		final ActivityManager.MemoryInfo memoryInfo = MemoryUtils.getActivityMemoryInfo(this);
		if (MemoryInfoSdk16.isApiAvailable()) {
			Analytics2.log("MemKernelTotal", MemoryUtils.formatBytes(MemoryInfoSdk16.getTotalMem(memoryInfo)));
		}
		
		Analytics2.log("MemMaxAllow", MemoryUtils.formatBytes(Runtime.getRuntime().maxMemory()));
		Analytics2.log("MemLow", memoryInfo.lowMemory);
		
		final Debug.MemoryInfo debugMemoryInfo = MemoryUtils.getDebugMemoryInfo();
		// Private dirty sizes are in kilobytes, hence the multiply by 1024 before formatting. For
		// example, 2048 + 1024 + 1024 KB gives 4194304 bytes.
		Analytics2.log("MemUseTotal", MemoryUtils.formatBytes(1024L * (debugMemoryInfo.otherPrivateDirty + 
				debugMemoryInfo.dalvikPrivateDirty + debugMemoryInfo.nativePrivateDirty)));

		
		Analytics2.log("Api", Build.VERSION.SDK);
		
		// The start timestamp and, further down, the version codes are logged only the first time
		// any GameActivity reaches this point, for as long as the AppState flag stays set.
		if (!AppState.dateLogged) {
			Analytics2.logStart(DateFormatter.format(new Date(), "dd-MM-yyyy HH:mm:ss.S", "UTC"));
			AppState.dateLogged = true;
		}
		// Records the id of the thread running onCreate, which is the UI thread, in ThreadTracker.
		ThreadTracker.mainThreadId = Thread.currentThread().getId();
		
		ActivityLogger.log(this, instanceId, "onCreate");
		
		super.onCreate(savedInstanceState);
		initContent();

		// If PreferenceStore is not initialized, the activity finishes right after building its
		// content.
		if (PreferenceStore.isInitialized()) {
			fullScreen = PreferenceStore.isInitialized() && PreferenceStore.getInstance().get(fullScreenPref);
			applyFullScreen();
			ActivityTweaks.apply(this);
			DisplayUtils.setDisplay(getWindowManager().getDefaultDisplay());
			getBaseContext();
			
			final String firstVersionCodeKey = GameActivity.firstVersionCodeKey;
			final PrefKey<Integer> previousVersionCodeKey = GameActivity.previousVersionPref;
			
			if (!AppState.versionsLogged) {
				final SettingsStore settings = SettingsHolder.getSettings();
				final int defaultVersion = 0;
				// The first version code falls back to 0 when the key has never been stored.
				final int firstVersion = SettingsHolder.getSettings().contains(firstVersionCodeKey) 
					? settings.getInt(firstVersionCodeKey) : defaultVersion;
				Analytics2.log("FirstVerCode", firstVersion);
				Analytics2.log("LastVerCode", PreferenceStore.getInstance().get(previousVersionCodeKey).intValue());
				AppState.versionsLogged = true;
			}
		} else {
			finish();
		}
	}

	private void applyFullScreen() {
		SetFullScreen.setFullScreenMode(getWindow(), fullScreen);
	}
	
	protected abstract void initContent();

	/**
	 * Refreshes the cached metrics from the default display. It runs before inflation and dialogs,
	 * and after resume and activity results, so getDensity matches the current display.
	 */
	public final void updateDisplayMetrics() {
		getResources();
		
		final DensityConfig densityConfig = this.densityConfig;
		displayMetrics = getDisplayMetrics(getWindowManager().getDefaultDisplay());
	}

	public static DisplayMetrics getDisplayMetrics(final Display display) {
		final DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm;
	}

	/**
	 * Requires updateDisplayMetrics to have run at least once, since displayMetrics starts as
	 * null.
	 */
	public final float getDensity() {
		return displayMetrics.density;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		updateDisplayMetrics();
		return super.getLayoutInflater();
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		ActivityLogger.log(this, instanceId, "onCreateDialog");
		updateDisplayMetrics();
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		ActivityLogger.log(this, instanceId, "onPrepareDialog");
		updateDisplayMetrics();
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() {
		ActivityLogger.log(this, instanceId, "onResume");
		
		super.onResume();
		updateDisplayMetrics();
		paused = false;
		
		// The set is copied and cleared before anything runs. A runnable that queues new work
		// therefore adds it for the next resume instead of changing the set during iteration.
		if (runnables.size() > 0) {
			final ArrayList<Runnable> list = Lists.newArrayList(runnables);
			runnables.clear();
			
			for (final Runnable runnable : list) {
				runnable.run();
			}
		}
		
		applyFullScreen();
	}

	@Override
	protected void onPause() {
		ActivityLogger.log(this, instanceId, "onPause");
		
		super.onPause();
		paused = true;
	}

	@Override
	protected void onStart() {
		final long memUse = MemoryUtils.getUsedMemory() * 1024L;
		ActivityLogger.log(this, instanceId, "onStart - MemUseTotal=" + MemoryUtils.formatBytes(memUse));
		
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		ActivityLogger.log(this, instanceId, "onStop");
		
		super.onStop();
		stopped = true;
	}

	@Override
	protected void onDestroy() {
		ActivityLogger.log(this, instanceId, "onDestroy");
		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		ActivityLogger.log(this, instanceId, "onActivityResult'", requestCode + ", " + resultCode);
		
		super.onActivityResult(requestCode, resultCode, data);
		updateDisplayMetrics();
	}
	
	@Override
	public void finish() {
		ActivityLogger.log(this, instanceId, "finish");
		
		super.finish();
		// With animations off, a 0, 0 transition replaces the default one. It has to be called
		// right after super.finish to take effect.
		if (!animationsEnabled) {
			ActivitySdk5.overridePendingTransition(this, 0, 0);
		}
	}

    @Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
    	ActivityLogger.log(this, instanceId, "startActivityForResult: " + requestCode);
    	
        super.startActivityForResult(intent, requestCode);
    	if (!animationsEnabled) {
			ActivitySdk5.overridePendingTransition(this, 0, 0);
    	}
    }
	
    @Override
	protected void onSaveInstanceState(final Bundle outState) {
    	ActivityLogger.log(this, instanceId, "onSaveInstanceState");
    	
    	// On API levels 11 through 16, a fixed entry is added before super saves state, so the
    	// bundle is never empty on those levels.
    	if (SdkVersion.level >= 11 && SdkVersion.level < 17) {
	    	outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    	}
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			applyFullScreen();
		}
	}

	public final boolean isPaused() {
		return paused;
	}

	public final boolean isStopped() {
		return stopped;
	}

	/**
     * Returns the GA tracking Id.
     */
    protected String getTrackingId() {
        return getResources().getString(ResourceIds.ga_trackingId);
    }
    
    /**
     * Synchronized lazy init. The first caller builds the tracker from getTrackingId with a
     * 300-second session timeout and with automatic activity, exception and advertising-id
     * tracking; later calls return the same tracker.
     */
    public final synchronized Tracker getTracker() {
    	if (tracker == null) {
    		tracker = GoogleAnalytics.getInstance(this).newTracker(getTrackingId());
    		tracker.setSessionTimeout(300);
    		tracker.enableAutoActivityTracking(true);
    		tracker.enableExceptionReporting(true);
    		tracker.enableAdvertisingIdCollection(true);
    	}
    	return tracker;
    }
}
