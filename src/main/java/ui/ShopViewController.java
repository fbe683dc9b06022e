/*
 * Builds the shop's item grid in code and keeps it in step with stored levels and the coin
 * balance. The constructor creates one Item per cell, and each Item holds its own ShopItemImage
 * and caption and is registered in items. The Item methods send level, price, text and save to
 * ShopModel or TowerProgress depending on the kind of item. refresh re-reads every level and
 * price, and onClick calls it after a purchase writes the new level.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privemex.td.R;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.ShopModel;
import com.privemex.td.resources.ShopModel.ShopItemTypeOther;
import com.privemex.td.resources.ShopModel.ShopItemTypeTower;
import com.privemex.td.shop.ShopActivity;
import com.privemex.td.shop.ShopItemImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's items under the coin count: a row of upgrades for each tower, then lives and starting
 * gold, then the tower unlocks. A click on an item buys its next level when the coins suffice.
 */
public final class ShopViewController implements View.OnClickListener {
	/**
	 * towers and towerIcons are read by the same index, so both must keep the same length and
	 * order. The same holds for unlockable and unlockIcons.
	 */
	private static final TowerType[] towers = { TowerType.Shooter, TowerType.AntiAir, TowerType.Cactus, TowerType.Frost, TowerType.Mortar };
	private static final int[] towerIcons = { R.raw.button_tower_pellet_480, R.raw.button_tower_aa_480,
			R.raw.button_tower_cactus_480, R.raw.button_tower_frost_480, R.raw.button_tower_rocket_480 };
	/** The symbol of each ShopItemTypeTower, by ordinal. */
	private static final int[] upgradeSymbols = { R.raw.fire, R.raw.circle, R.raw.arrow };
	private static final TowerType[] unlockable = { TowerType.AntiAir, TowerType.Cactus, TowerType.Boost };
	private static final int[] unlockIcons = { R.raw.button_tower_aa_480, R.raw.button_tower_cactus_480, R.raw.button_tower_boost_480 };

	private final ShopActivity activity;
	private final TextView coins;
	private final List<Item> items = new ArrayList<Item>();

	public ShopViewController(ShopActivity activity, View shopView) {
		this.activity = activity;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		coins = new TextView(activity);
		list.addView(coins);
		for (int i = 0; i < towers.length; i++) {
			LinearLayout row = addRow(list);
			// upgradeSymbols is indexed by ordinal, so a new ShopItemTypeTower value needs a
			// matching symbol entry, or this throws ArrayIndexOutOfBoundsException.
			for (ShopItemTypeTower upgrade : ShopItemTypeTower.values()) {
				add(row, new Item(upgrade, null, towers[i]), towerIcons[i], upgradeSymbols[upgrade.ordinal()]);
			}
		}
		// Lives and starting gold share one row. These cells and the unlock cells pass -1 in place
		// of a symbol resource.
		LinearLayout row = addRow(list);
		add(row, new Item(null, ShopItemTypeOther.LIVES, null), R.raw.star, -1);
		add(row, new Item(null, ShopItemTypeOther.STARTING_GOLD, null), R.raw.gold, -1);
		row = addRow(list);
		for (int i = 0; i < unlockable.length; i++) {
			add(row, new Item(null, ShopItemTypeOther.UNLOCK, unlockable[i]), unlockIcons[i], -1);
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(list);
		LayoutUtils.applyTypeface(list, activity.loadTypeface());
		// Index 0 keeps the play button of R.layout.shop on top.
		((ViewGroup) shopView).addView(scroll, 0);
		// Fills in the coin count and the captions, which add creates empty.
		refresh();
	}

	private LinearLayout addRow(LinearLayout list) {
		LinearLayout row = new LinearLayout(activity);
		list.addView(row);
		return row;
	}

	private void add(LinearLayout row, Item item, int iconResId, int symbolResId) {
		// Cells are 64 dp squares: density 2 gives 128 px.
		int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
		int level = item.level();
		LinearLayout cell = new LinearLayout(activity);
		cell.setOrientation(LinearLayout.VERTICAL);
		// The last argument is the item's index in items, read before the add at the end of this
		// method appends it.
		item.image = new ShopItemImage(activity, iconResId, level, item.price(level), symbolResId, items.size());
		item.image.setTag(item);
		item.image.setOnClickListener(this);
		cell.addView(item.image, size, size);
		item.text = new TextView(activity);
		cell.addView(item.text);
		row.addView(cell);
		items.add(item);
	}

	/** Shows the coins left and each item's level, value and price of its next level. */
	public final void refresh() {
		// Coins and captions are rebuilt entirely from stored state, so this is the call to make
		// after anything changes levels or coins.
		coins.setText("Coins: " + DiamondInventory.getDiamondCount());
		for (Item item : items) {
			int level = item.level();
			int price = item.price(level);
			item.image.setCount(level);
			// A price of Integer.MAX_VALUE, which price returns for an already unlocked tower, is
			// shown as max.
			item.text.setText(item.valueText(level) + "\n" + (price == Integer.MAX_VALUE ? "max" : price + " coins"));
		}
	}

	/** Buys the clicked item's next level; refused when the coins fall short of its price. */
	@Override
	public final void onClick(View v) {
		Item item = (Item) v.getTag();
		int level = item.level();
		int price = item.price(level);
		// A maxed item prices at Integer.MAX_VALUE, so it is refused too.
		if (price <= DiamondInventory.getDiamondCount()) {
			// Records the spend before saving the new level. refresh then shows the updated
			// balance and level.
			ShopModel.recordDiamondsSpent(-price);
			// For an unlock the level argument is not used; TowerProgress only marks the tower
			// unlocked.
			item.save(level + 1);
			SoundEffects.play(SoundEffects.BUTTON_CLICK);
			refresh();
		}
	}

	/** A tower upgrade (upgrade and tower), LIVES, STARTING_GOLD, or the UNLOCK of a tower. */
	static final class Item {
		final ShopItemTypeTower upgrade;
		final ShopItemTypeOther other;
		final TowerType tower;
		/**
		 * Set by add and null until then; refresh and onClick both read them.
		 */
		ShopItemImage image;
		TextView text;

		Item(ShopItemTypeTower upgrade, ShopItemTypeOther other, TowerType tower) {
			this.upgrade = upgrade;
			this.other = other;
			this.tower = tower;
		}

		/**
		 * Unlocks have no stored level: 1 if the tower is unlocked, else 0.
		 */
		final int level() {
			if (upgrade != null) {
				return ShopModel.getTowerUpgradeLevel(upgrade, tower);
			}
			return other == ShopItemTypeOther.UNLOCK ? (TowerProgress.isTowerUnlocked(tower) ? 1 : 0) : ShopModel.getOtherItemLevel(other);
		}

		/**
		 * Prices the step from level to level + 1, so at level 2 ShopModel is asked for level 3's
		 * price.
		 */
		final int price(int level) {
			if (upgrade != null) {
				return ShopModel.getTowerUpgradePrice(upgrade, tower, level + 1);
			}
			if (other == ShopItemTypeOther.UNLOCK) {
				return level == 0 ? ShopModel.getUnlockCost(tower) : Integer.MAX_VALUE;
			}
			return ShopModel.getOtherItemPrice(other, level + 1);
		}

		final String valueText(int level) {
			if (upgrade != null) {
				return ShopModel.getTowerUpgradeText(upgrade, level);
			}
			return other == ShopItemTypeOther.UNLOCK ? (level == 0 ? "Unlock" : "Unlocked") : ShopModel.getOtherItemValueText(other, level);
		}

		final void save(int level) {
			if (upgrade != null) {
				ShopModel.saveTowerUpgradeLevel(upgrade, tower, level);
			} else if (other == ShopItemTypeOther.UNLOCK) {
				TowerProgress.setTowerUnlocked(tower, true);
			} else {
				ShopModel.saveOtherItemLevel(other, level);
			}
		}
	}
}
