package ui;

public abstract class ResultCallback {

	public abstract boolean isReady();

	public abstract void start();

	public abstract void onResult(Object result);

	public void onEnd() {
	}

	/**
	 * A key the view gets; true when the view handled it. Defaults to false, passing it on.
	 */
	public boolean onKeyPressed(int keyCode) {
		return false;
	}
}
