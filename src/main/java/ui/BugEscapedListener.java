package ui;

final class BugEscapedListener extends GameEventAdapter {
  final BugEscapedStep owner;

  BugEscapedListener(BugEscapedStep owner) {
    this.owner = owner;
  }

  @Override
  public final void onCreepEscaped() {
    // Only the first escape shows the hint; later calls return early.
    if (owner.escaped)
      return;

    // Point right.
    float x = ActivityHolder.settings.screenWidth - 50;
    float y = 380;
    float rotation = 0;
    float distance = 0;
    boolean useCamera = false;
    owner.addArrow(x, y, rotation, distance, useCamera);
    // Show hint
    x = ActivityHolder.settings.screenWidth - 300;
    y = 380;
    useCamera = false;
    boolean show = true;
    owner.addHint(owner.text, x, y, show, useCamera);
    // EscapeTimerStep completes the step about 4 seconds later.
    owner.addObject(new EscapeTimerStep(owner));
    owner.escaped = true;
  }
}
