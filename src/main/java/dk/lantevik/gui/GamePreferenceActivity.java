/*
 * Preference screen built from the preferences XML. It keeps the shared music player running while
 * visible and, on leaving, applies the sound and music settings the user may have changed.
 */
package dk.lantevik.gui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.privemex.td.R;
import com.privemex.td.sounds.MusicPlayer;

import ui.SoundEffects;
import ui.SettingsStore;

import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.DensityConfig;
import dk.lantevik.views.GameActivity;

public class GamePreferenceActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources();
        DensityConfig densityConfig = DensityConfig.DENSITY_DEFAULT;
        GameActivity.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        addPreferencesFromResource(R.xml.preferences);

        // Initialised here because onResume, which always follows onCreate, fetches the shared
        // player instance.
        MusicPlayer.init(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();

        MusicPlayer.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Music is paused first. The sound-effects switch and the music player are then refreshed
        // from the stored settings, so changes made on this screen take effect as it is left.
        final MusicPlayer musicPlayer = MusicPlayer.getInstance();
        musicPlayer.pause();

        final SettingsStore settings = SettingsHolder.getSettings();
        SoundEffects.setSoundEnabled(settings.getBoolean(R.string.prefKeySoundOn));

        musicPlayer.updateFromSettings();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eat = false;

        boolean handled = false;

        // Only the first press of back finishes the screen and consumes the event. Repeats while
        // the key is held, and all other keys, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            eat = true;
            handled = true;
        }

        if (!handled) {
            eat = super.onKeyDown(keyCode, event);
        }

        return eat;
    }

}
