/*
 * Tutorial step that shows a zoom hint once wave 11 is running. It then completes as soon as the
 * camera zoom changes, or after a 20 second delay.
 */
package ui;

/**
 * Tells the player how to zoom.
 */
public final class PinchZoomStep extends TutorialStep {
  boolean flag = false;
  boolean zoomStarted = false;
  Texture text = AchievementTextures.createAchievementTexture("Pinch or double tap to zoom in/out.");
  private float lastZoom;

  @Override
  public final void update(float delta) {
    super.update(delta);
    if (!zoomStarted) {
      if (!zoomStarted && GameContext.instance.gameState.waveIndex == 11 && GameContext.instance.gameState.isRunning()) {
        // Show hint
        addHint(text, ActivityHolder.settings.screenWidth / 2f, ActivityHolder.settings.screenHeight - 50,
            true, false);
        // This fallback completes the step even if the player never zooms.
        addDelay(20000);
        zoomStarted = true;
        // Zoom is recorded when the hint appears. Any later change, in or out, counts as a
        // gesture.
        lastZoom = ActivityHolder.camera.zoom;
      }
    } else {
      float currentZoom = ActivityHolder.camera.zoom;
      if (currentZoom != lastZoom) {
        // User has done a gesture.
        completeStep();
        // Only the gesture path clears tutorialActive. The delay path just completes the step.
        GameContext.instance.waveSpawner.tutorialActive = false;
      }
    }
  }
}
