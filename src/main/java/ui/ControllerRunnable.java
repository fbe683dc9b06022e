/*
 * Runnable that restarts sign-in on its GameHelper, but only while a pending sign-in is recorded.
 */
package ui;

public final class ControllerRunnable implements Runnable {
	final GameHelper owner;

	public ControllerRunnable(GameHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.pendingSignIn != null) {
			owner.startSignIn(false);
		}
	}
}
