package ui;

import android.view.animation.AccelerateInterpolator;

public final class ArrowAnimator {

  private static final float swingSpeed = (float) (500 / Math.sqrt(15));

  public static void animateArrow(Sprite arrow, SpriteComponent spriteComponent, float x,
      float y, float rotation, float distance) {
    // Pivots on the right edge and starts hidden.
    spriteComponent.setPivotRight();
    spriteComponent.setVisible(false);
    // Negated here and negated again below, so the direction turns by the given angle in radians
    // (0.017453292 is pi/180). 0 points along +x.
    arrow.angle = -rotation;
    arrow.position.set(x, y);
    Texture bitmap = spriteComponent.bitmap;
    arrow.position.translate(-bitmap.width, -bitmap.height / 2f);
    // Direction the arrow points in.
    Vector2 dir = new Vector2();
    dir.set(1, 0);
    dir.rotate(-arrow.angle * 0.017453292F);
    // Move the arrow out along its direction by the given distance.
    if (distance > 0) {
      arrow.position.addScaled(distance, dir);
    }
    // Swing range of the looping animation.
    dir.scale(15);
    arrow.position.add(dir);
    arrow.addComponent(new VectorTween()
        .setRange(Vector2.ZERO, dir)
        .repeatForever()
        .setInterpolator(new AccelerateInterpolator()));
  }
}
