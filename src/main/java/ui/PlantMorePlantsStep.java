/*
 * Tutorial step that waits for three towers, counted by PlantCountWatcher. If that takes longer
 * than the timeout, it shows a hint to plant more.
 */
package ui;

public final class PlantMorePlantsStep extends TutorialStep {
  private static int hintX = 250;
  private static int hintY = 80;
  private static float timeout = 10000f;
  static int plantCount = 3;

  private final Texture text = AchievementTextures
      .createAchievementTexture("Plant more plants to prevent bugs from crossing.");
  private boolean triggered = false;
  float startTime;

  public PlantMorePlantsStep() {
    addObject(new PlantCountWatcher(this));
    // The timeout runs in scaled game time. For example, starting at 2000, the hint appears once
    // scaledTime passes 12000.
    startTime = ActivityHolder.clock.scaledTime;
  }

  @Override
  public final void update(float delta) {
    super.update(delta);
    if (!triggered && !triggered && ActivityHolder.clock.scaledTime > (startTime + timeout)) {
      // Show help; PlantCountWatcher completes the step.
      triggered = true;

      // Hint to add more plants
      addHint(text, hintX, hintY, true, false);
      // Whichever comes first ends the step: the watcher reaching three towers, or this 7000 ms
      // delay.
      pauseBriefly();
    }
  }
}
