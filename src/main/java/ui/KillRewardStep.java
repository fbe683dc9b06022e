/*
 * Tutorial step explaining kill rewards. Its listener shows the hint on the first kill, and reset
 * removes the listener.
 */
package ui;

public final class KillRewardStep extends TutorialStep {
  boolean rewarded;
  Texture text = AchievementTextures
      .createAchievementTexture("Killing bugs gives seeds to buy more plants");

  public KillRewardStep() {
    listener = new KillRewardListener(this);
    GameContext.instance.events.addListener(listener);
  }
}
