/*
 * Grants the EGL context to one GL thread at a time under this object's monitor, waking waiting
 * threads with notifyAll whenever ownership changes.
 */
package ui;

/**
 * The monitor every GL thread of the process waits on and the UI thread notifies through; it also
 * lets only one GL thread at a time own an EGL context.
 */
public final class GLThreadManager {
	private GlThread eglOwner;

	/**
	 * The argument is unused.
	 */
	public GLThreadManager(Object unused) {
	}

	public synchronized void threadExiting(GlThread thread) {
		thread.exited = true;
		if (eglOwner == thread) {
			eglOwner = null;
		}
		notifyAll();
	}

	/**
	 * Called with the lock held. When another thread owns the context, it is asked to release it
	 * and false is returned.
	 */
	boolean tryAcquireEglContextLocked(GlThread thread) {
		// Either the caller already owns the context or nobody does; otherwise the owner is asked
		// to release it and the caller gets false.
		if (eglOwner == thread || eglOwner == null) {
			eglOwner = thread;
			notifyAll();
			return true;
		}
		eglOwner.requestReleaseEglContextLocked();
		return false;
	}

	/**
	 * Called with the lock held.
	 */
	public void releaseEglContextLocked(GlThread thread) {
		if (eglOwner == thread) {
			eglOwner = null;
		}
		// Callers must hold this monitor, as notifyAll otherwise throws
		// IllegalMonitorStateException.
		notifyAll();
	}
}
