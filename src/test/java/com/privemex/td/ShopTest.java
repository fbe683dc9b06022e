/*
 * Tests the coin shop and the settings screen in Robolectric. Each test clears SettingsHolder's
 * static store by reflection and loads new preferences, so coins, levels and settings never leak
 * between tests. openShop builds the shop view by drawing its loading image, items collects the
 * item images in layout order, and text reads the label beside one item. The later tests start the
 * whole game with Launcher and move between its activities by clicks, keys and looper time.
 */
package com.privemex.td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.gui.shop.ShopButton;
import com.privemex.td.resources.ShopModel;
import com.privemex.td.resources.ShopModel.ShopItemTypeOther;
import com.privemex.td.resources.ShopModel.ShopItemTypeTower;
import com.privemex.td.shop.ShopActivity;
import com.privemex.td.shop.ShopItemImage;

import dk.lantevik.gui.GamePreferenceActivity;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.PasswordProtectionEditTextPreference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.DiamondInventory;
import ui.PreferenceStore;
import ui.SharedPreferencesStorage;
import ui.TowerProgress;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() throws Exception {
		// SettingsHolder keeps its first store; each test starts on its own fresh preferences.
		final Application app = RuntimeEnvironment.getApplication();
		// SettingsHolder keeps the store from its first init, so the static field is set back to
		// null before init builds a new one.
		final Field settings = SettingsHolder.class.getDeclaredField("settings");
		settings.setAccessible(true);
		settings.set(null, null);
		SettingsHolder.init(app);
		PreferenceStore.instance = new SharedPreferencesStorage(app, true);
		// Loads the new store so the values read from it start from defaults.
		SettingsHolder.getSettings().load();
	}

	/** Opens the shop and draws its loading image, which builds the shop view. */
	private static ShopActivity openShop() {
		final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		// Drawing the loading view onto an offscreen 480x320 bitmap starts the shop view's build;
		// idling the looper then runs the work it posted.
		shop.findViewById(R.id.loadingImage).draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shop.shopView);
		return shop;
	}

	/**
	 * Walks the tree depth first in child order, so list positions follow the layout: the 15 tower
	 * upgrades first, then lives, starting gold and the unlocks.
	 */
	private static void collectItems(final View view, final List<ShopItemImage> items) {
		if (view instanceof ShopItemImage) {
			items.add((ShopItemImage) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectItems(((ViewGroup) view).getChildAt(i), items);
			}
		}
	}

	private static List<ShopItemImage> items(final ShopActivity shop) {
		final List<ShopItemImage> items = new ArrayList<ShopItemImage>();
		collectItems(shop.findViewById(R.id.shop_mainview), items);
		return items;
	}

	/** The text under an item: its value, then the price of its next level. */
	private static String text(final ShopItemImage item) {
		// Each item image sits in a parent whose second child is the label under it.
		return ((TextView) ((ViewGroup) item.getParent()).getChildAt(1)).getText().toString();
	}

	@Test
	public void shopListsItemsWithPricesFromShopModel() {
		final List<ShopItemImage> items = items(openShop());
		// 5 towers x 3 upgrades, lives, starting gold, 3 unlocks
		assertEquals(20, items.size());
		assertEquals(ShopModel.getTowerUpgradeText(ShopItemTypeTower.DAMAGE_OR_SPEED, 0) + "\n"
				+ ShopModel.getTowerUpgradePrice(ShopItemTypeTower.DAMAGE_OR_SPEED, TowerType.Shooter, 1) + " coins", text(items.get(0)));
		// Index 15 is the lives item, which shows its current value of 10 and the price of level
		// 1.
		assertEquals("10\n" + ShopModel.getOtherItemPrice(ShopItemTypeOther.LIVES, 1) + " coins", text(items.get(15)));
		assertEquals("Unlock\n" + ShopModel.getUnlockCost(TowerType.Boost) + " coins", text(items.get(19)));
	}

	@Test
	public void purchaseTakesCoinsAndRaisesLevelAndIsRefusedWhenCoinsAreShort() {
		final ShopActivity shop = openShop();
		final ShopItemImage lives = items(shop).get(15);
		final int price = ShopModel.getOtherItemPrice(ShopItemTypeOther.LIVES, 1);
		// One coin more than the level-1 price, so exactly one coin is left after the first
		// purchase.
		DiamondInventory.addDiamonds(price + 1);
		// The shop reads the coin count again, so the purchase is checked against the new balance.
		shop.shopView.refresh();

		lives.performClick();
		assertEquals(1, DiamondInventory.getDiamondCount());
		assertEquals(1, TowerProgress.getLives());
		// Buying level 1 raises the shown value from 10 to 11, and the price moves on to level 2.
		assertEquals("11\n" + ShopModel.getOtherItemPrice(ShopItemTypeOther.LIVES, 2) + " coins", text(lives));

		// One coin left: the next level is refused and nothing changes.
		lives.performClick();
		assertEquals(1, DiamondInventory.getDiamondCount());
		assertEquals(1, TowerProgress.getLives());
	}

	@Test
	public void shopButtonMadeInCodeTakesItsBackgroundLater() {
		// Made in code, not from a layout, with the background set after construction; gaining
		// focus must still put a colour filter on that later background.
		final ShopButton button = new ShopButton(RuntimeEnvironment.getApplication());
		button.setBackground(new ColorDrawable(Color.WHITE));
		button.getOnFocusChangeListener().onFocusChange(button, true);
		assertNotNull(button.getBackground().getColorFilter());
	}

	/** Plays the selected campaign maze; the shop it opens ends with Play or back, and the game gets its result. */
	private static int playThroughShop(final TowerDefenseActivity game, final boolean play) {
		Launcher.click(game, "view_menu_campaign_detail_play_button");
		Launcher.run(500);
		final ShopActivity shop = (ShopActivity) Launcher.top();
		assertNotNull(shop.shopView);
		if (play) {
			Launcher.click(shop, "shop_play_button");
		} else {
			Launcher.key(shop, KeyEvent.KEYCODE_BACK);
		}
		Launcher.run(500);
		assertTrue(shop.isDestroyed());
		// Back must end the shop with RESULT_CANCELED and Play with RESULT_OK, which is what the
		// caller asserts.
		return shadowOf(shop).getResultCode();
	}

	@Test
	@Config(qualifiers = Launcher.DEVICE)
	public void backReturnsToCampaignAndPlayStartsTheMaze() {
		final TowerDefenseActivity game = Launcher.start();
		// With coins the first maze, a tutorial, does not skip the shop.
		DiamondInventory.addDiamonds(100);
		Launcher.click(game, "btnMainStart");
		Launcher.run(500);
		final MasterViewSwitcher switcher = game.viewSwitcher;

		assertEquals(Activity.RESULT_CANCELED, playThroughShop(game, false));
		assertTrue(game.findViewById(R.id.view_menu_campaign).isShown());

		assertEquals(Activity.RESULT_OK, playThroughShop(game, true));
		// The maze loads behind the game screen, then the game shows in full.
		for (int ms = 0; MasterViewSwitcher.getCurrentView(switcher) == MasterViewSwitcher.getGameScreenView(switcher) && ms < 10000; ms += 100) {
			Launcher.run(100);
		}
		assertEquals(MasterViewSwitcher.getHiddenView(switcher), MasterViewSwitcher.getCurrentView(switcher));
	}

	@Test
	@Config(qualifiers = Launcher.DEVICE)
	public void soundSwitchedOffOnSettingsScreenIsReadByTheGame() {
		final TowerDefenseActivity game = Launcher.start();
		assertTrue(Launcher.click(game, "btnMainSettings"));
		Launcher.run(100);
		final GamePreferenceActivity screen = (GamePreferenceActivity) Launcher.top();
		// Sound is on in new preferences, so the click below turns it off.
		assertTrue(SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn));

		assertTrue(Launcher.click(screen, "Sound"));
		Launcher.key(screen, KeyEvent.KEYCODE_BACK);
		Launcher.run(100);
		// Back closes the settings screen and the game activity is on top again.
		assertSame(game, Launcher.top());
		assertFalse(SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn));
	}

	/** Types the text into the open password dialog on the device's keyboard and confirms it. */
	private static String enter(final Activity screen, final String text) {
		assertTrue(Launcher.type(screen, text));
		assertTrue(Launcher.click(screen, "OK"));
		Launcher.run(100);
		return Launcher.screen(screen);
	}

	@Test
	@Config(qualifiers = Launcher.DEVICE)
	public void passwordPreferenceSetsAndRemovesKidsModePassword() {
		assertTrue(Launcher.click(Launcher.start(), "btnMainSettings"));
		Launcher.run(100);
		final GamePreferenceActivity screen = (GamePreferenceActivity) Launcher.top();
		final PasswordProtectionEditTextPreference pref = (PasswordProtectionEditTextPreference) screen.findPreference("prefKeyKidsModePassword");

		assertTrue(Launcher.click(screen, "Kids mode"));
		assertTrue(enter(screen, "Secret").contains("Enabled kids mode protection"));
		// The password is stored in lower case, "secret" for the typed "Secret".
		assertEquals("secret", pref.getText());
		// Close dismisses the dialog that reported the change.
		assertTrue(Launcher.click(screen, "Close"));

		// A wrong password is refused and the dialog opens again; the right one, in any case, removes it.
		assertTrue(Launcher.click(screen, "Kids mode"));
		assertTrue(enter(screen, "wrong").contains("Bad Password"));
		assertEquals("secret", pref.getText());
		// "SECRET" is accepted against the stored "secret", so the check ignores case; it clears
		// the stored text to empty.
		assertTrue(enter(screen, "SECRET").contains("Removed kids mode protection"));
		assertEquals("", pref.getText());
	}
}
