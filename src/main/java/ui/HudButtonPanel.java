/*
 * Builds and runs the in-game HUD button strip. Booster buttons and the available tower buttons
 * are laid out right to left from near the right edge; pause, fast-forward and clear are laid out
 * left to right from x 35. Each frame, update enables tower buttons by the paused flag, enables
 * boosters whose cooldown has ended, and drives the clear handler's timer while playing. setPaused
 * moves the whole panel between a shown and a hidden offset, and applyToAll registers every child
 * with gesture input after the child queues are flushed.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData;
import com.privemex.td.game.boosters.BoosterData.BoosterType;
import com.privemex.td.game.components.buttons.ClearButtonHandler;
import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.systems.GameState;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class HudButtonPanel extends Sprite {
	private final ArrayList<BoundsButton> controlButtons = Lists.newArrayList();
	private final ArrayList<TowerTypeButton> towerButtons = Lists.newArrayList();
	private final ArrayList<BoosterButton> boosterButtons = Lists.newArrayList();

	/**
	 * The layout cursor for the ui buttons
	 */
	private final Vector2 layoutCursor = new Vector2(ActivityHolder.settings.screenWidth - 30 - 0 - PADDING - 39, 0);

	float buttonScale = 1.2f;

	private final BoundsButton clearButton;
	private final ClearButtonHandler clearHandler;
	private final Vector2 shownPosition;
	private final Vector2 hiddenPosition;

	/**
	 * Besides choosing the panel position, this flag is what update copies into every tower
	 * button's active state.
	 */
	private boolean paused;

	public HudButtonPanel() {
		/*
		 * Booster abilities
		 */
		for (int i = 0; i < BoosterType.values().length; i++) {
			// A button is made only for boosters with a count above 0. Each ability made here is
			// also added to the spell controller.
			BoosterType boosterType = BoosterType.values()[i];
			if (BoosterInventory.getBoosterCount(boosterType) > 0) {
				CooldownAbility boosterAbility = BoosterData.createBooster(boosterType);
				Drawable drawable = BoosterData.getDrawable(boosterType);
				BoosterButton button = new BoosterButton(true, 30, layoutCursor, boosterAbility.toString(), false, boosterAbility, -1);
				// Each booster takes a 65 px slot leftward, so boosters sit rightmost and tower
				// buttons continue left from where the boosters end.
				layoutCursor.translate(-65, 0);
				button.addListener(new BoosterButtonListener(boosterAbility));
				button.addComponent(new BoosterButtonNode(drawable, boosterAbility));
				addObject(button);
				boosterButtons.add(button);

				context.spellController.abilities.add(boosterAbility);
			}
		}

		// Each tower button is priced by its level-0 Price stat. Types the game definition does
		// not make available are skipped without leaving a gap.
		addTowerButton(TowerType.Boost, Drawable.buttonBoostTower,
				context.towerBalance.getStat(TowerType.Boost, 0, TowerAttribute.Price));
		addTowerButton(TowerType.Cactus, Drawable.buttonBashTower,
				context.towerBalance.getStat(TowerType.Cactus, 0, TowerAttribute.Price));
		addTowerButton(TowerType.AntiAir, Drawable.buttonAATower, context.towerBalance.getStat(TowerType.AntiAir, 0, TowerAttribute.Price));
		addTowerButton(TowerType.Mortar, Drawable.buttonRocketTower, context.towerBalance.getStat(TowerType.Mortar, 0, TowerAttribute.Price));
		addTowerButton(TowerType.Frost, Drawable.buttonFrostTower, context.towerBalance.getStat(TowerType.Frost, 0, TowerAttribute.Price));
		addTowerButton(TowerType.Shooter, Drawable.buttonPelletTower, context.towerBalance.getStat(TowerType.Shooter, 0, TowerAttribute.Price));
		addTowerButton(TowerType.Electro, Drawable.buttonElectroTower,
				context.towerBalance.getStat(TowerType.Electro, 0, TowerAttribute.Price));

		/*
		 * Pause
		 */

		layoutCursor.set(30 + 5, 0);

		// Control buttons restart at x 35 and step right by 65: pause sits at 35, fast-forward at
		// 100 and clear at 165.
		BoundsButton pauseButton = new BoundsButton(false, 30, layoutCursor, "Pause", false);
		pauseButton.addListener(new PauseClickListener(this));
		pauseButton.addComponent(new SpriteEffect(Drawable.buttonPause, false, 200));
		addObject(pauseButton);
		controlButtons.add(pauseButton);

		layoutCursor.translate(65, 0);

		/*
		 * Fast forward
		 */

		BoundsButton fastForwardButton = new BoundsButton(false, 30, layoutCursor, "Fast Forward", false);
		fastForwardButton.addListener(new FastForwardClickListener(this, 18, 250, true));
		fastForwardButton.addComponent(new SpriteEffect(Drawable.buttonPlay, false, 200));
		addObject(fastForwardButton);
		controlButtons.add(fastForwardButton);

		layoutCursor.translate(65, 0);
		// The clear button gets no listener here; ClearButtonHandler wraps it, and update drives
		// its active state through that handler.
		clearButton = new BoundsButton(true, 30, layoutCursor, "Clear", false);
		clearButton.addComponent(new SpriteEffect(Drawable.buttonCancel, false, 200));
		addObject(clearButton);
		controlButtons.add(clearButton);

		clearHandler = new ClearButtonHandler(clearButton);

		shownPosition = new Vector2(0, 30);
		hiddenPosition = new Vector2(0, -15);

		/*
		 * Update
		 */
		refresh();

		// refresh ran with paused still false and so moved the panel to hiddenPosition; this line
		// overrides that with shownPosition while paused stays false.
		position.set(shownPosition);
	}

	private void addTowerButton(TowerType towerType, Drawable buttonDrawable, float buttonPrice) {
		// The float price is truncated toward zero, so 49.9 becomes 49.
		int price = (int) buttonPrice;
		if (context.gameDefinition.isTowerAvailable(towerType)) {
			TowerTypeButton button = new TowerTypeButton(true, 30, layoutCursor, towerType.toString(), false, towerType, price);
			layoutCursor.translate(-65, 0);
			button.addListener(new TowerDragHandler(towerType));
			button.addComponent(new StatusIconNode().withTexture(buttonDrawable));
			addObject(button);
			towerButtons.add(button);
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);

		for (int i = 0; i < towerButtons.size(); i++) {
			towerButtons.get(i).setActive(paused);
		}

		for (int i = 0; i < boosterButtons.size(); i++) {
			BoosterButton button = boosterButtons.get(i);
			CooldownAbility source = button.getSource();
			// A booster counts as ready only when its remaining cooldown is exactly 0.
			boolean ready = source.remaining == 0;
			button.setActive(ready);

			/*
			 * Deselect boosters that go on cooldown whilst selected.
			 */
			if (!ready && button == context.gestureInput.getHoverTarget()) {
				context.gestureInput.removeHoverTarget();
			}
		}

		ClearButtonHandler handler = clearHandler;
		GameState gameState = GameContext.instance.gameState;
		// While playing, the first frame sets dirty and deactivates the clear button. On later
		// frames, once the scaled clock passes a positive timer, the button is deactivated again
		// and pending actions are dropped. A timer of 0 never expires.
		if (gameState.isPlaying()) {
			if (!handler.dirty) {
				handler.dirty = true;
				handler.panel.setActive(false);
			} else {
				if (ActivityHolder.clock.scaledTime > handler.timer && handler.timer > 0) {
					handler.panel.setActive(false);
					handler.pendingActions.clear();
				}
			}
		}
	}

	@Override
	public final void reset() {
		// Clears pending actions and zeroes the timer, which update treats as no expiry; dirty is
		// left unchanged.
		ClearButtonHandler handler = clearHandler;
		handler.pendingActions.clear();
		handler.timer = 0;
	}

	public final void setPaused(boolean value) {
		// true places the panel at (0, 30) and false at (0, -15).
		position.set(value ? shownPosition : hiddenPosition);
		paused = value;
	}

	/**
	 * Re-applies the shown or hidden position of the current state.
	 */
	public final void refresh() {
		setPaused(paused);
	}

	public final void applyToAll(GestureInput gestureInput) {
		// Children added in the constructor are still queued until the queues are processed.
		processQueues();
		ObjectList<?> subs = objects;
		int count = objects.size();
		for (int i = 0; i < count; i++) {
			Object node = subs.get(i);
			// Every child is registered at priority 10. The cast throws ClassCastException for any
			// child that is not a GestureTarget.
			gestureInput.addTarget((GestureTarget) node, 10);
		}
	}

	/**
	 * Returns true as soon as any tower, booster or control button is pressed, checking the lists
	 * in that order.
	 */
	public final boolean hasActiveItem() {
		for (int i = 0; i < towerButtons.size(); i++) {
			TowerTypeButton button = towerButtons.get(i);
			if (button.pressed) {
				return true;
			}
		}

		for (int i = 0; i < boosterButtons.size(); i++) {
			BoosterButton button = boosterButtons.get(i);
			if (button.pressed) {
				return true;
			}
		}

		for (int i = 0; i < controlButtons.size(); i++) {
			BoundsButton button = controlButtons.get(i);
			if (button.pressed) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Used in the starting cursor x, screenWidth - 30 - 0 - 10 - 39. On an 800 px screen the first
	 * booster or tower button therefore sits at 721.
	 */
	private final static int PADDING = 10;
}
