package ui;

/* Tutorial step that asks the player to tap the sticky mode button. */
public final class StickyToggleStep extends TutorialStep {
  /**
   * Static positions are computed once from the display width when the class loads.
   */
  private static int hintX = (int) (ActivityHolder.settings.screenWidth - 240);
  private static int hintY = 170;
  private static int buttonWidth = 45;
  private static int buttonHeight = 35;
  private static int buttonY = 32;
  private static int buttonX = (int) (ActivityHolder.settings.screenWidth - 210);

  boolean enabled = false;
  Texture text = AchievementTextures.createAchievementTexture("Tap to enable sticky mode");

  @Override
  public final void update(float delta) {
    super.update(delta);
    // Once enabled, input stays blocked until a tower is selected. Then sticky mode turns on and
    // StickyModeStep is queued.
    if (enabled) {
      GameContext.instance.gameState.inputBlocked = true;
      if (GameContext.instance.gestureInput.getHoverTarget() != null) {
        // The button was pressed, continue with next part of the tutorial.
        GameContext.instance.gameState.stickyEnabled = true;
        completeStep();
        // Queue the next step
        StickyModeStep step = new StickyModeStep();
        GameContext.instance.hudLayer.addObject(step);
      }
    } else if (!enabled && GameContext.instance.gameState.waveIndex == 7 && GameContext.instance.gameState.isRunning()) {
      // Runs once, at stage 7 while the level runs. It hides the dialog, blocks input, marks the
      // tutorial active, gives 5 seeds, then adds the arrow and hint.
      enabled = true;
      GameContext.instance.towerMenu.towerMenuButtons.hide();
      GameContext.instance.gameState.inputBlocked = true;
      GameContext.instance.gameState.stickyEnabled = false;
      GameContext.instance.waveSpawner.tutorialActive = true;
      GameContext.instance.gameState.addCash(5);

      // Point to the sticky button.
      addArrow(buttonX, buttonY, buttonWidth, buttonHeight, false);
      // Show hint
      addHint(text, hintX, hintY, true, false);
    }
  }
}
