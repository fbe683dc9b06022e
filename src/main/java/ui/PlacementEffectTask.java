/*
 * Attaches a pooled ScaleTween that shrinks the given sprite from 1 to 0 over a duration of 1000
 * and notifies on completion.
 */
package ui;

final class PlacementEffectTask implements Runnable {
  final TowerPlacementFailedHandler owner;
  final Sprite tower;

  PlacementEffectTask(TowerPlacementFailedHandler owner, Sprite tower) {
    this.owner = owner;
    this.tower = tower;
  }

  @Override
  public final void run() {
    ScaleTween scale = GameContext.instance.pools.acquire(ScaleTween.class);
    scale.setDuration(1000).setRange(1, 0);
    scale.setNotifyOnComplete();
    tower.addComponent(scale);
  }
}
