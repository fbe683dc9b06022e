/*
 * Listener for PressPlayStep. On the first tower placement it points an arrow at the Play button
 * and adds a hint, then sets started.
 */
package ui;

final class PressPlayListener extends GameEventAdapter {
  final PressPlayStep owner;

  PressPlayListener(PressPlayStep owner) {
    this.owner = owner;
  }

  @Override
  public final void onTowerPlaced(Tower tower) {
    // Only the first placement adds the arrow and hint.
    if (owner.started)
      return;

    // Point forward.
    float x = PressPlayStep.buttonX;
    float y = PressPlayStep.buttonY;
    float rotation = 90;
    // The arrow is pushed out along its rotated direction by the button size, so it clears the
    // button.
    float distance = PressPlayStep.buttonSize;
    boolean useCamera = false;
    owner.addArrow(x, y, rotation, distance, useCamera);
    // Show hint
    x = PressPlayStep.hintX;
    y = PressPlayStep.hintY;
    useCamera = false;
    // The hint is created hidden, so only the arrow shows at first.
    boolean show = false;
    owner.addHint(owner.text, x, y, show, useCamera);
    owner.started = true;
  }
}
