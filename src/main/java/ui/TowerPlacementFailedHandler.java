/*
 * Gives feedback on failed tower placements for three reasons. It plays a sound and puts a pooled
 * sprite on the HUD layer, using blockedTexture for CREEP_BLOCKED and invalidTexture otherwise.
 * The sprite sits at half the screen width and y 440. It fades through an AlphaTween over 1000,
 * and when the fade finishes, PlacementEffectTask shrinks it.
 */
package ui;

import com.privemex.td.game.GameEventListener;

public final class TowerPlacementFailedHandler extends GameEventAdapter {
  @Override
  public final void onTowerPlacementFailed(GameEventListener.TowerPlacementFailed reason) {
    // Only these three reasons give feedback. Any other reason returns before the click sound
    // plays.
    if (reason != GameEventListener.TowerPlacementFailed.CREEP_BLOCKED
        && reason != GameEventListener.TowerPlacementFailed.OCCUPIED
        && reason != GameEventListener.TowerPlacementFailed.OUTSIDE_LABYRINTH) {
      return;
    }
    SoundEffects.play(SoundEffects.placementFailedEvent);
    Texture texture = null;
    // No default case is needed because the guard above lets only the three listed reasons reach
    // this point.
    switch (reason) {
      case CREEP_BLOCKED:
        texture = ActivityHolder.fonts.blockedTexture;
        break;
      case OUTSIDE_LABYRINTH:
      case OCCUPIED:
        texture = ActivityHolder.fonts.invalidTexture;
        break;
    }
    ObjectManager layer = GameContext.instance.hudLayer;
    Sprite enemyMsg = GameContext.instance.pools.acquire(Sprite.class);
    layer.addObject(enemyMsg);
    enemyMsg.position.set(ActivityHolder.settings.screenWidth / 2f, 440);
    SpriteComponent icon = GameContext.instance.pools.acquire(SpriteComponent.class);
    icon.setBitmap(texture, false);
    icon.setVisible(true);
    enemyMsg.addComponent(icon);
    AlphaTween fade = GameContext.instance.pools.acquire(AlphaTween.class);
    fade.setDuration(1000);
    enemyMsg.addComponent(fade);
    // The finish callback receives the same sprite, so the shrink runs on the faded message.
    fade.setOnFinish(new PlacementEffectTask(this, enemyMsg));
  }
}
