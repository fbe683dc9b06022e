/*
 * Tween that writes each interpolated value into its sprite's scale factor.
 */
package ui;

public class ScaleTween extends Tween {

	public ScaleTween() {
		super();
	}

	@Override
	final void applyValue(float value) {
		((Sprite)manager).scaleFactor = value;
	}
}
