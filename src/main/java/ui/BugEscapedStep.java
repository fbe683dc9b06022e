/*
 * Tutorial step that registers BugEscapedListener, which shows an escape hint on the first creep
 * escape.
 */
package ui;

public final class BugEscapedStep extends TutorialStep {
  boolean escaped;
  Texture text = AchievementTextures.createAchievementTexture("Bug escaped, life lost");

  public BugEscapedStep() {
    listener = new BugEscapedListener(this);
    GameContext.instance.events.addListener(listener);
  }
}
