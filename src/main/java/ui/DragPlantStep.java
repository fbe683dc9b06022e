package ui;

/** Drag to plant hint. */
public final class DragPlantStep extends TutorialStep {
  /**
   * Set by DragPlaceListener. Once true, update() stops re-adding the hint.
   */
  protected boolean placed;

  // Message for placing defense
  private final Texture dragHint = AchievementTextures.createAchievementTexture("Drag Plant Here");

  public DragPlantStep() {
    showDragHint();
    listener = new DragPlaceListener(this);
    GameContext.instance.events.addListener(listener);
    // Play does nothing until the first plant is placed.
    GameContext.instance.gameState.spawnAllowed = false;
  }

  // Show hint and arrow.
  private void showDragHint() {
    float x = ActivityHolder.settings.screenWidth - 210;
    float y = 32;
    float rotation = 45;
    float distance = 35f;
    boolean useCamera = false;
    addArrow(x, y, rotation, distance, useCamera);
    // Show hint
    x = ActivityHolder.settings.screenWidth / 3f;
    y = 240;
    boolean show = true;
    addHint(dragHint, x, y, show, useCamera);
  }

  /**
   * Hides the arrow and hint while the tower factory is busy, and re-adds them after it finishes
   * until a plant is placed. An empty sprites list marks them as hidden.
   */
  @Override
  public final void update(float delta) {
    // Remove hint once dialog opens.
    if (GameContext.instance.towerPlacement.isHeld() && sprites.size() > 0) {
      clearSprites();
    }
    // Once dialog closes, put up the hint to place again.
    if (sprites.size() == 0 && !GameContext.instance.towerPlacement.isHeld() && !placed) {
      showDragHint();
    }
  }
}
