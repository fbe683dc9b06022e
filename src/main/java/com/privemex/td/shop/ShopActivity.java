/*
 * Hosts the shop screen. onCreate sets shop_mainview, with the font applied, as the content view
 * and hands a ShopActionTask to the loading image. initShopView swaps the waiting placeholder for
 * the shop layout, its controller and the play button listener. The result stays RESULT_OK unless
 * Back is pressed, and music pauses and resumes with the activity.
 */
package com.privemex.td.shop;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.sounds.MusicPlayer;

import ui.DisplayConfig;
import ui.LayoutUtils;
import ui.DebugFlags;
import ui.DrawCallbackAware;
import ui.TypefaceProvider;
import ui.ShopActionTask;
import ui.ShopCloseListener;
import ui.ShopCallbackListener;
import ui.ShopViewController;

import dk.lantevik.gui.dialogs.DebugMenuDialog;
import dk.lantevik.views.GameActivity;

public class ShopActivity extends GameActivity implements TypefaceProvider {
	private Typeface typeface;

	public ShopViewController shopView;

	@Override
	protected final void initContent() {
		// do nothing for the shop
	}

	/**
	 * shop_mainview must already be the content view with its waiting view present; otherwise a
	 * lookup returns null and the call throws.
	 */
	public static void initShopView(ShopActivity activity) {
		int d = DebugFlags.shopViewFlag;
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.shop_mainview);
		
		View waitingImage = content.findViewById(R.id.waiting);
		content.removeView(waitingImage);

		// With a non-null root, View.inflate attaches the layout and returns the root, so shopView
		// here is the content group, which now contains the play button.
		View shopView = View.inflate(activity, R.layout.shop, content);
		activity.shopView = new ShopViewController(activity, shopView);
		
		View playButton = shopView.findViewById(R.id.shop_play_button);
		playButton.setOnClickListener(new ShopCloseListener(activity));
		d = DebugFlags.shopViewFlag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Setup is skipped when the activity is already finishing.
		if (!isFinishing()) {
			int d = DebugFlags.createFlag;
			densityConfig = DisplayConfig.density;

			// The volume keys adjust the music stream while this screen shows.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			d = DebugFlags.createFlag;
			
			// init the content view
			ViewGroup content = (ViewGroup)View.inflate(this, R.layout.shop_mainview, null);
			LayoutUtils.applyTypeface(content, this.loadTypeface());
			setContentView(content);

			((DrawCallbackAware) findViewById(R.id.loadingImage)).postOnDraw(new ShopActionTask(this, this));
			
			setResult(RESULT_OK);
			

			// MusicPlayer is initialised here because onResume, which runs after onCreate, calls
			// MusicPlayer.getInstance().
			MusicPlayer.init(getApplicationContext());
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the RESULT_OK set in onCreate, so the caller can tell leaving by Back from
		// other exits.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	//
	// Menu
	//
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;			
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Opens the debug menu whichever item was chosen.
		DebugMenuDialog.show(this, new ShopCallbackListener(this));
		return super.onOptionsItemSelected(item);				
	}	
	
	@Override
	protected void onResume() {
		super.onResume();

		MusicPlayer.getInstance().resume();		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MusicPlayer.getInstance().pause();
	}

	/** Will be called when this activity is becoming visible to the user. */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Will be called when this activity is no longer visible to the user.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public final Typeface loadTypeface() {
		// Loaded from the font asset on the first call and reused afterwards.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getAssets(), TowerDefenseActivity.fontPath);
		}

		return typeface;
	}

	@Override
	public final Typeface getFont() {
		return null;
	}
}
