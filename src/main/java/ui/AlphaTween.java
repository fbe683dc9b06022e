package ui;

public class AlphaTween extends Tween {
	public AlphaTween() {
		super();
	}

	/**
	 * Writes each value to the owning Sprite's scaleFactor; the manager must be a Sprite.
	 */
	@Override
	final void applyValue(float deltaValue) {
		((Sprite)manager).scaleFactor = deltaValue;
	}
}
