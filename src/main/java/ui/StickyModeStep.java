/*
 * Tutorial step that adds a hidden sticky-mode hint. It completes once gesture input has no hover
 * target, clearing tutorialActive.
 */
package ui;

public final class StickyModeStep extends TutorialStep {
  private static int hintX = 10;
  private static int hintY = 10;
  boolean shown = false;
  Texture text = AchievementTextures
      .createAchievementTexture("In sticky mode you can place multiple towers "
          + "without dragging from the button. Tap button again to disable sticky mode.");

  public StickyModeStep() {
    boolean showOnCreate = false;
    boolean useCamera = false;
    addHint(text, hintX, hintY, showOnCreate, useCamera);
  }

  @Override
  public final void update(float delta) {
    super.update(delta);
    // StickyToggleStep adds this step as soon as a hover target appears. If the target is already
    // gone at the first update, the step ends immediately.
    if (GameContext.instance.gestureInput.getHoverTarget() == null) {
      completeStep();
      GameContext.instance.waveSpawner.tutorialActive = false;
    }
  }
}
