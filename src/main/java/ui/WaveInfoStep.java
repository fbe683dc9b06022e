/*
 * Tutorial step that, once wave 9 is running, points an arrow at the right edge with a "tap a bug"
 * hint. It completes when the bug info HUD becomes visible, or after the delay it adds.
 */
package ui;

public final class WaveInfoStep extends TutorialStep {
  boolean shown = false;
  Texture text = AchievementTextures.createAchievementTexture("Tap a bug for wave info");

  @Override
  public final void update(float delta) {
    super.update(delta);
    // Prepare...
    if (!shown) {
      // shown stays false until this fires, so the hint is added only once.
      if (GameContext.instance.gameState.waveIndex == 9 && !shown && GameContext.instance.gameState.isRunning()) {
        shown = true;
        // Point right.
        float x = ActivityHolder.settings.screenWidth - 50;
        float y = 175;
        float rotation = 0;
        float distance = 0;
        boolean useCamera = false;
        addArrow(x, y, rotation, distance, useCamera);
        // Show hint
        x = ActivityHolder.settings.screenWidth - 300;
        y = 175;
        useCamera = false;
        boolean show = true;
        addHint(text, x, y, show, useCamera);
        // This 15000 ms DelayStep completes the step even if the bug info panel is never opened.
        addDelay(15000);
      }
    } else {
      // Opening the info panel counts as success, and it also clears the spawner's tutorialActive
      // flag.
      if (GameContext.instance.bugInfoHud.visible) {
        completeStep();
        GameContext.instance.waveSpawner.tutorialActive = false;
      }
    }
  }
}
