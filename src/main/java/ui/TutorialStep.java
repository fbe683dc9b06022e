package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import java.util.ArrayList;

// Simple abstract class from which sequential tutorial steps inherit from.
// They will all receive update() and completeStep() framework an we can listen to
// events in the game if we need to via the listener field.
public abstract class TutorialStep extends ObjectManager {

  /**
   * Subclasses that listen for game events store their listener here; reset() removes it from
   * GameContext.instance.events.
   */
  GameEventAdapter listener;
  /**
   * Arrows and hints owned by this step. completeStep() shrinks them away and reset() destroys
   * whatever is still listed.
   */
  ArrayList<Sprite> sprites = Lists.newArrayList();

  private void addSprite(Sprite sprite) {
    sprites.add(sprite);
  }

  /**
   * Each sprite shrinks out through a scale tween rather than vanishing. The list is then emptied,
   * so a later reset() no longer destroys these sprites.
   */
  protected final void clearSprites() {
    for (Sprite sprite : sprites) {
      sprite.addComponent(new ScaleTween().setNotifyOnComplete().setRange(1, 0));
    }
    sprites.clear();
  }

  /**
   * Any remaining sprites are cleared before the step detaches itself; once released, further
   * calls do nothing.
   */
  final void completeStep() {
    if (sprites.size() != 0) {
      clearSprites();
    }
    complete();
  }

  /**
   * Unregisters the listener if one was set, and destroys only the sprites still in the list.
   */
  @Override
  public final void reset() {
    super.reset();
    if (listener != null)
      GameContext.instance.events.listeners.remove(listener);
    for (Sprite sprite : sprites) {
      sprite.complete();
    }
  }

  /**
   * The arrow goes on the HUD layer, not under this step; the step only tracks it for clearing.
   */
  protected final void addArrow(float x, float y, float rotation, float distance,
      boolean useCamera) {
    Sprite sprite = new Sprite();
    GameContext.instance.hudLayer.addObject(sprite);
    SpriteComponent spriteComponent = new SpriteComponent()
        .showDrawable(Drawable.arrow, 510, useCamera);
    sprite.addComponent(spriteComponent);
    ArrowAnimator.animateArrow(sprite, spriteComponent, x, y, rotation, distance);
    addSprite(sprite);
  }

  /**
   * With show false the hint is added hidden, but it is still tracked and cleared.
   */
  protected final void addHint(Texture text, float x, float y, boolean show,
      boolean useCamera) {
    Sprite hint = new Sprite();
    GameContext.instance.hudLayer.addObject(hint);
    SpriteComponent spriteComponent = new SpriteComponent().setBitmap(text, useCamera)
        .setVisible(show);
    hint.addComponent(spriteComponent);
    hint.position.set(x, y);
    addSprite(hint);
  }

  /**
   * Completes the step 7 seconds later.
   */
  protected final void pauseBriefly() {
    addDelay(7000);
  }

  /**
   * The DelayStep is a child of this step and calls completeStep() once its time runs out.
   */
  protected final void addDelay(int durationMs) {
    addObject(new DelayStep(this, durationMs));
  }
}
