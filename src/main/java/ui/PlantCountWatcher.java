package ui;

// Completes the step once the required number of plants has been placed.
final class PlantCountWatcher extends GameObject {
  final PlantMorePlantsStep owner;

  PlantCountWatcher(PlantMorePlantsStep owner) {
    this.owner = owner;
  }

  @Override
  public final void update(float delta) {
    // Checked every update: completes once the level has at least plantCount (3) towers.
    if (GameContext.instance.levelData.towers.getObjectCount() >= PlantMorePlantsStep.plantCount) {
      owner.completeStep();
    }
  }
}
