package ui;

final class DragPlaceListener extends GameEventAdapter {
  final DragPlantStep owner;

  DragPlaceListener(DragPlantStep owner) {
    this.owner = owner;
  }

  @Override
  public final void onTowerPlaced(Tower tower) {
    // placed is set before completing, so the hint is not shown again; Play then works.
    owner.placed = true;
    owner.completeStep();
    GameContext.instance.gameState.allowSpawn();
  }
}
