/*
 * Tutorial step that waits for the first placement, handled by its listener, and then for play to
 * start. After that it completes and queues PlantMorePlantsStep.
 */
package ui;

public final class PressPlayStep extends TutorialStep {
  static int hintX = 20;
  static int hintY = 150;
  static int buttonSize = 20;
  static int buttonY = 35;
  static int buttonX = 97;
  boolean started = false;
  Texture text = AchievementTextures.createAchievementTexture("Press Play to Start");

  public PressPlayStep() {
    listener = new PressPlayListener(this);
    GameContext.instance.events.addListener(listener);
  }

  @Override
  public final void update(float delta) {
    super.update(delta);
    // Both conditions are required, so pressing Play before any tower is placed does not advance
    // the tutorial.
    if (started && GameContext.instance.gameState.isPlaying()) {
      completeStep();
      GameContext.instance.hudLayer.addObject(new PlantMorePlantsStep());
    }
  }
}
