/*
 * Tutorial step that waits for wave index 4, then points two arrows at the HUD and shows a mortar
 * hint. It also grants 30 cash.
 */
package ui;

public final class GroupBugStep extends TutorialStep {
  boolean pending = false;
  boolean groupWarned = false;
  Texture text = AchievementTextures.createAchievementTexture("Group bug approaching. The Mortar rules!");

  @Override
  public final void update(float delta) {
    super.update(delta);
    // Prepare...
    if (!groupWarned) {
      // Checked on every update until wave 4. groupWarned then stops the block from ever running
      // again.
      if (GameContext.instance.gameState.waveIndex == 4) {
        groupWarned = true;
        // Point right.
        float x = ActivityHolder.settings.screenWidth - 30;
        // Placed 60 above the wave indicator's offset, so the arrow and the hint line up with the
        // wave display.
        float y = GameContext.instance.waveSpawner.waveIndicator.waveOffset - 60;
        float rotation = 0;
        float distance = 20;
        boolean useCamera = false;
        addArrow(x, y, rotation, distance, useCamera);
        boolean showOnCreate = false;
        x = ActivityHolder.settings.screenWidth - 83f;
        y = 38;
        distance = 30f;
        rotation = 45;
        addArrow(x, y, rotation, distance, showOnCreate);
        // Show hint
        x = ActivityHolder.settings.screenWidth - 400;
        y = GameContext.instance.waveSpawner.waveIndicator.waveOffset - 60;
        useCamera = false;
        boolean show = true;
        addHint(text, x, y, show, useCamera);
        // pauseBriefly adds a 7000 ms DelayStep. When that delay runs out it completes the step,
        // which also clears both arrows and the hint.
        GameContext.instance.gameState.addCash(30);
        pauseBriefly();
      }
    }
  }
}
