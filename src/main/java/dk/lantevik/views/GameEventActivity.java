/*
 * Adds a listener list to GameActivity and forwards pause, resume and destroy to each listener.
 * Pause and resume are forwarded only while eventsEnabled is true, and onCreate sets it to false.
 * Destroy is forwarded regardless of the flag.
 */
package dk.lantevik.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.common.collect.Lists;

import ui.LifecycleListener;
import ui.SdkVersion;

import java.util.List;

public abstract class GameEventActivity extends GameActivity {

	public final List<LifecycleListener> listeners = Lists.newArrayList();
	public boolean eventsEnabled;
	
	public GameEventActivity() {
		
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		eventsEnabled = false;
		
		// From API 10 on, a fixed landscape request becomes sensor landscape, so either landscape
		// side is allowed.
		if (SdkVersion.level >= 10) {
			final int orientation = getRequestedOrientation();
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (eventsEnabled) {
			// Iterating over a copy lets a listener add listeners during its callback without
			// causing a ConcurrentModificationException.
			for (final LifecycleListener listener : Lists.newArrayList(listeners)) {
				listener.onActivityPause();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (eventsEnabled) {
			for (final LifecycleListener listener : Lists.newArrayList(listeners)) {
				listener.onActivityResume();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if (eventsEnabled) {
			for (final LifecycleListener listener : Lists.newArrayList(listeners)) {
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (eventsEnabled) {
			for (final LifecycleListener listener : Lists.newArrayList(listeners)) {
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		for (final LifecycleListener listener : Lists.newArrayList(listeners)) {
			listener.onActivityDestroy();
		}
	}

	/**
	 * Nothing here removes listeners, and a listener added twice is called twice.
	 */
	public final void addListener(final LifecycleListener listener) {
		listeners.add(listener);
	}
}
