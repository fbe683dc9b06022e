/*
 * Calls getAll on the default SharedPreferences in doInBackground. This makes the file load into
 * the process's cached instance on a background thread before UI code reads it.
 */
package ui;

import android.content.Context;
import android.preference.PreferenceManager;

import com.privemex.td.TowerDefenseActivity;

/**
 * Start-up work in the background: reads the preference file once, so the first reads on the UI
 * thread find it loaded.
 */
public final class StartupTask extends ActivityTweaks {
	final Context context;

	public StartupTask(final TowerDefenseActivity activity, final Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		return PreferenceManager.getDefaultSharedPreferences(context).getAll();
	}
}
