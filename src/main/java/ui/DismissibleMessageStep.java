/*
 * Tutorial step that shows a centred text hint. It completes as soon as the tower menu buttons are
 * no longer shown or the supplied gate opens, and then clears the wave spawner's tutorialActive
 * flag.
 */
package ui;

// Shows a message until the dialog closes or the dismiss condition opens.
public final class DismissibleMessageStep extends TutorialStep {
  private static final float centerX = ActivityHolder.settings.screenWidth / 2f;
  private final Gate dismissCondition;
  // Show text passed in.
  private final Texture text;

  public DismissibleMessageStep(String textToShow, Gate condition) {
    // The gate is polled on every update, so a null is rejected here rather than failing later.
    if (condition == null) {
      throw new IllegalArgumentException("Use .FALSE");
    }
    dismissCondition = condition;
    text = AchievementTextures.createAchievementTexture(textToShow);

    boolean useCamera = false;
    boolean show = true;
    float centerY = 380;
    addHint(text, centerX, centerY, show, useCamera);
  }

  public DismissibleMessageStep() {
    this("Tap a button or tap anywhere to dismiss.", Gate.CLOSED);
  }

  @Override
  public final void update(float delta) {
    super.update(delta);
    // The gate is only polled while the menu is shown, because the OR short-circuits. This matters
    // for gates whose isOpen has side effects, such as queuing another step.
    if (!GameContext.instance.towerMenu.towerMenuButtons.isShown() || dismissCondition.isOpen()) {
      completeStep();
      GameContext.instance.waveSpawner.tutorialActive = false;
    }
  }
}
