package ui;

/** Display hint for few seconds and then Complete */
final class EscapeTimerStep extends GameObject {
  float timer = 4000f;
  final BugEscapedStep owner;

  EscapeTimerStep(BugEscapedStep owner) {
    this.owner = owner;
  }

  @Override
  public final void update(float delta) {
    // Uses the passed delta and completes the step once timer is below zero.
    timer = timer - delta;
    if (timer < 0) {
      owner.completeStep();
    }
  }
}
