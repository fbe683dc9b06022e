/*
 * Tween that writes each interpolated value into its sprite's alpha factor.
 */
package ui;

public class AlphaTween extends Tween {
	public AlphaTween() {
		super();
	}

	@Override
	final void applyValue(float value) {
		((Sprite)manager).alphaFactor = value;
	}
}
