package ui;

final class DragPlaceListener extends GameEventAdapter {
  final DragPlantStep owner;

  DragPlaceListener(DragPlantStep owner) {
    this.owner = owner;
  }

  @Override
  public final void onTowerUpgraded(Tower tower) {
    // placed is set before completing, so the hint is not shown again; the wave then starts.
    owner.placed = true;
    owner.completeStep();
    Game.gameState.startWave();
  }
}
