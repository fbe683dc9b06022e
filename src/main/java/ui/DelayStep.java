package ui;

/**
 * do nothing while the timer decrements.
 * when finished, moves to the next tutorial step.
 */
final class DelayStep extends GameObject {
  final TutorialStep step;
  final int delayMs;
  private float remaining;

  DelayStep(TutorialStep step, int delayMs) {
    this.step = step;
    this.delayMs = delayMs;
    remaining = delayMs;
  }

  /**
   * Counts down with the clock's delta, not the argument. For example, 7000 ms at 16 ms frames
   * goes below zero after 438 frames.
   */
  @Override
  public final void update(float delta) {
    delta = ActivityHolder.clock.frameDelta;
    remaining -= delta;
    if (remaining < 0) {
      step.completeStep();
    }
  }
}
