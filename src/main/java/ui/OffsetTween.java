/*
 * Tween that writes each interpolated value into its sprite's angle offset.
 */
package ui;

public class OffsetTween extends Tween {

	public OffsetTween() {
		super();
	}

	@Override
	final void applyValue(float value) {
		((Sprite)manager).angleOffset = value;
	}
}
