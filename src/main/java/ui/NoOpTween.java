package ui;

/** A tween that doesn't apply its value to anything. */
public class NoOpTween extends Tween {

	/**
	 * Still counts time and runs completion, the manager notice and onFinish.
	 */
	@Override
	final void applyValue(float value) {
	}

}
