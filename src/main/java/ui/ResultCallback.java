package ui;

public abstract class ResultCallback {

	public abstract boolean isReady();

	public abstract void start();

	public abstract void onResult(Object result);

	public void onEnd() {
	}

	/**
	 * Defaults to false, so no retry happens unless a subclass overrides this.
	 */
	public boolean canRetry(int count) {
		return false;
	}
}
