/*
 * Listener for KillRewardStep. On the first creep kill it places an arrow and the reward hint near
 * the bottom-right corner, then arranges for the step to complete after a delay.
 */
package ui;

final class KillRewardListener extends GameEventAdapter {
  final KillRewardStep owner;

  KillRewardListener(KillRewardStep owner) {
    this.owner = owner;
  }

  @Override
  public final void onCreepKilled() {
    // Only the first kill shows the hint; rewarded blocks repeats.
    if (owner.rewarded)
      return;

    // Point right.
    float x = ActivityHolder.settings.screenWidth - 50;
    float y = ActivityHolder.settings.screenHeight - 30;
    float rotation = 0;
    float distance = 0;
    boolean useCamera = false;
    owner.addArrow(x, y, rotation, distance, useCamera);
    // Show hint
    x = ActivityHolder.settings.screenWidth - 340;
    y = ActivityHolder.settings.screenHeight - 30;
    useCamera = false;
    boolean show = true;
    owner.addHint(owner.text, x, y, show, useCamera);
    // The DelayStep added here completes the step once 4000 ms have counted down, which fades the
    // arrow and the hint.
    owner.addDelay(4_000);
    owner.rewarded = true;
  }
}
