/*
 * Runs a loop that, under the manager lock, turns pause, surface, resize, release and render
 * requests into local flags and waits while it cannot draw. Otherwise it leaves the lock to create
 * the EGL surface and GL, call the renderer and swap buffers. The public methods run on other
 * threads: they set a request field, notify, and most wait on the same monitor. The loop answers
 * them through paused, waitingForSurface, finishedCreatingEglSurface or renderComplete. The EGL
 * context is taken from and given back to the manager, which can ask for it through
 * requestReleaseEglContextLocked.
 */
package ui;

import android.util.Log;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.opengles.GL10;

/**
 * The thread that owns the view's EGL context and calls its renderer. Render mode 0 draws when
 * requested, 1 draws continuously. All state is guarded by the view's GLThreadManager, which is
 * also the only monitor this thread waits on.
 */
public final class GlThread extends Thread {
	/**
	 * The lock and monitor for every field below; methods whose names end in Locked expect it to
	 * be held.
	 */
	private final GLThreadManager manager = GLSurfaceView.getThreadManager();
	private final WeakReference<GLSurfaceView> viewRef;
	private EglHelper eglHelper;
	private boolean shouldExit;
	boolean exited;
	private boolean requestPaused;
	private boolean paused;
	private boolean hasSurface;
	private boolean surfaceIsBad;
	private boolean waitingForSurface;
	private boolean finishedCreatingEglSurface;
	private boolean haveEglContext;
	private boolean haveEglSurface;
	private boolean shouldReleaseEglContext;
	private int width;
	private int height;
	/**
	 * The thread starts continuous, with a render and a resize pending, so the first usable
	 * surface gets a resize call and a frame.
	 */
	private int renderMode = 1;
	private boolean requestRender = true;
	private boolean renderComplete;
	private boolean resized = true;

	public GlThread(WeakReference<GLSurfaceView> viewRef) {
		this.viewRef = viewRef;
	}

	@Override
	public void run() {
		setName("GLThread " + getId());
		try {
			guardedRun();
		} catch (InterruptedException e) {
			// fall through and exit normally
		} finally {
			// Runs on every exit, including an InterruptedException from the wait or an exception
			// from the renderer.
			manager.threadExiting(this);
		}
	}

	private void stopEglSurfaceLocked() {
		if (haveEglSurface) {
			haveEglSurface = false;
			eglHelper.destroySurface();
		}
	}

	private void stopEglContextLocked() {
		if (haveEglContext) {
			eglHelper.finish();
			haveEglContext = false;
			// Hands the context back to the manager so another thread can take it.
			manager.releaseEglContextLocked(this);
		}
	}

	private void guardedRun() throws InterruptedException {
		eglHelper = new EglHelper(viewRef);
		GL10 gl = null;
		// These flags carry what was decided under the lock to the drawing steps, which run with
		// the lock released.
		boolean createEglContext = false;
		boolean createEglSurface = false;
		boolean createGlInterface = false;
		boolean lostEglContext = false;
		boolean sizeChanged = false;
		boolean wantRenderNotification = false;
		boolean doRenderNotification = false;
		boolean askedToReleaseEglContext = false;
		int w = 0;
		int h = 0;
		try {
			while (true) {
				synchronized (manager) {
					while (true) {
						if (shouldExit) {
							return;
						}
						boolean pausing = false;
						// pausing is true only on the pass that enters pause; paused is then
						// published and waiters such as onPause are woken.
						if (paused != requestPaused) {
							pausing = requestPaused;
							paused = requestPaused;
							manager.notifyAll();
						}
						if (shouldReleaseEglContext) {
							stopEglSurfaceLocked();
							stopEglContextLocked();
							shouldReleaseEglContext = false;
							// askedToReleaseEglContext makes the next ready pass skip acquiring
							// once, so the context is not taken straight back.
							askedToReleaseEglContext = true;
						}
						// Set after a swap reported EGL_CONTEXT_LOST; both surface and context are
						// then rebuilt on the next ready pass.
						if (lostEglContext) {
							stopEglSurfaceLocked();
							stopEglContextLocked();
							lostEglContext = false;
						}
						// Pausing gives up the surface, and the context too unless the view keeps it.
						if (pausing) {
							stopEglSurfaceLocked();
							final GLSurfaceView view = viewRef.get();
							if (view == null || !GLSurfaceView.getPreserveEglContextOnPause(view)) {
								stopEglContextLocked();
							}
						}
						// Losing the surface drops the EGL surface, and setting waitingForSurface
						// releases surfaceDestroyed. surfaceIsBad is cleared so the next surface
						// gets a fresh try.
						if (!hasSurface && !waitingForSurface) {
							stopEglSurfaceLocked();
							waitingForSurface = true;
							surfaceIsBad = false;
							manager.notifyAll();
						}
						if (hasSurface && waitingForSurface) {
							waitingForSurface = false;
							manager.notifyAll();
						}
						// Posted one pass after the frame was swapped; renderComplete ends the
						// waits in onResume and surfaceChanged.
						if (doRenderNotification) {
							wantRenderNotification = false;
							doRenderNotification = false;
							renderComplete = true;
							manager.notifyAll();
						}
						if (readyToDraw()) {
							if (!haveEglContext) {
								if (askedToReleaseEglContext) {
									askedToReleaseEglContext = false;
								} else if (manager.tryAcquireEglContextLocked(this)) {
									// If start throws, the manager's claim is released before
									// rethrowing, so the context is not left held by a dying
									// thread.
									try {
										eglHelper.start();
									} catch (RuntimeException e) {
										manager.releaseEglContextLocked(this);
										throw e;
									}
									haveEglContext = true;
									createEglContext = true;
									manager.notifyAll();
								}
							}
							// A new context, or a surface dropped while the context stayed, needs
							// a new surface, a new GL object and a resize call.
							if (haveEglContext && !haveEglSurface) {
								haveEglSurface = true;
								createEglSurface = true;
								createGlInterface = true;
								sizeChanged = true;
							}
							if (haveEglSurface) {
								// width and height are copied to w and h under the lock for the
								// unlocked resize call. The surface is recreated, and a render
								// notification is asked for.
								if (resized) {
									sizeChanged = true;
									w = width;
									h = height;
									wantRenderNotification = true;
									createEglSurface = true;
									resized = false;
								}
								// The request is used up here, so in render mode 0 the next pass
								// waits until requestRender is called again.
								requestRender = false;
								manager.notifyAll();
								break;
							}
						}
						// the only place this thread waits
						manager.wait();
					}
				}

				// Made with the lock released. A failure sets surfaceIsBad, which keeps
				// readyToDraw false until the surface is replaced, and createEglSurface stays set
				// for that retry.
				if (createEglSurface) {
					final boolean created = eglHelper.createSurface();
					synchronized (manager) {
						finishedCreatingEglSurface = true;
						surfaceIsBad = !created;
						manager.notifyAll();
					}
					if (!created) {
						continue;
					}
					createEglSurface = false;
				}
				if (createGlInterface) {
					gl = (GL10) eglHelper.createGL();
					createGlInterface = false;
				}
				// The view is weakly held; once it is collected, no renderer is called, but the
				// swap still runs.
				final GLSurfaceView view = viewRef.get();
				if (view != null) {
					final GlRenderer renderer = GLSurfaceView.getRenderer(view);
					if (createEglContext) {
						renderer.createSurface(gl, eglHelper.glConfig());
					}
					if (sizeChanged) {
						renderer.resize(gl, w, h);
					}
					renderer.drawFrame(gl);
				}
				createEglContext = false;
				sizeChanged = false;
				final int swapError = eglHelper.swap();
				if (swapError == EGL11.EGL_CONTEXT_LOST) {
					lostEglContext = true;
				} else if (swapError != EGL10.EGL_SUCCESS) {
					// Any other swap error marks the surface bad, so drawing stops until a new
					// surface arrives.
					Log.w("GLThread", "eglSwapBuffers failed: " + swapError);
					synchronized (manager) {
						surfaceIsBad = true;
						manager.notifyAll();
					}
				}
				// The notification is sent on the next locked pass, after this frame's swap.
				if (wantRenderNotification) {
					doRenderNotification = true;
				}
			}
		} finally {
			synchronized (manager) {
				stopEglSurfaceLocked();
				stopEglContextLocked();
			}
		}
	}

	private boolean ableToDraw() {
		return haveEglContext && haveEglSurface && readyToDraw();
	}

	private boolean readyToDraw() {
		// With renderMode 0 and requestRender false, nothing is drawn even on a good surface until
		// requestRender sets the flag.
		return !paused && hasSurface && !surfaceIsBad && width > 0 && height > 0 && (requestRender || renderMode == 1);
	}

	public void setRenderMode(int renderMode) {
		synchronized (manager) {
			this.renderMode = renderMode;
			manager.notifyAll();
		}
	}

	public int getRenderMode() {
		synchronized (manager) {
			return renderMode;
		}
	}

	public void requestRender() {
		synchronized (manager) {
			requestRender = true;
			manager.notifyAll();
		}
	}

	/**
	 * Waits until the thread has made its EGL surface for the new surface.
	 */
	public void surfaceCreated() {
		synchronized (manager) {
			hasSurface = true;
			finishedCreatingEglSurface = false;
			manager.notifyAll();
			// Returns once the loop clears waitingForSurface, the surface has been created, or the
			// thread has exited.
			while (waitingForSurface && !finishedCreatingEglSurface && !exited) {
				waitInterruptibly();
			}
		}
	}

	/**
	 * Waits until the thread has given up its EGL surface.
	 */
	public void surfaceDestroyed() {
		synchronized (manager) {
			hasSurface = false;
			manager.notifyAll();
			while (!waitingForSurface && !exited) {
				waitInterruptibly();
			}
		}
	}

	/**
	 * Waits until the thread has paused.
	 */
	public void onPause() {
		synchronized (manager) {
			requestPaused = true;
			manager.notifyAll();
			while (!exited && !paused) {
				waitInterruptibly();
			}
		}
	}

	/**
	 * Waits until the thread has resumed and drawn a frame.
	 */
	public void onResume() {
		synchronized (manager) {
			requestPaused = false;
			requestRender = true;
			renderComplete = false;
			manager.notifyAll();
			// The wait ends as soon as the loop has cleared paused, a frame has completed, or the
			// thread has exited.
			while (!exited && paused && !renderComplete) {
				waitInterruptibly();
			}
		}
	}

	/**
	 * Waits until a frame of the new size has been drawn, while the thread is able to draw.
	 */
	public void surfaceChanged(int w, int h) {
		synchronized (manager) {
			width = w;
			height = h;
			resized = true;
			requestRender = true;
			renderComplete = false;
			manager.notifyAll();
			// Also stops waiting when the thread can no longer draw, since no frame of the new
			// size would then arrive.
			while (!exited && !paused && !renderComplete && ableToDraw()) {
				waitInterruptibly();
			}
		}
	}

	/**
	 * A window that gains focus gets a fresh frame.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			requestRender();
		}
	}

	public void requestExitAndWait() {
		synchronized (manager) {
			// The loop returns at its next check of shouldExit, and its finally gives up the
			// surface and context.
			shouldExit = true;
			manager.notifyAll();
			while (!exited) {
				waitInterruptibly();
			}
		}
	}

	/**
	 * Called with the lock held, by the manager when another thread needs the EGL context.
	 */
	void requestReleaseEglContextLocked() {
		shouldReleaseEglContext = true;
		manager.notifyAll();
	}

	private void waitInterruptibly() {
		try {
			manager.wait();
		} catch (InterruptedException e) {
			// The interrupt flag is set again, and the caller's loop re-checks its condition.
			Thread.currentThread().interrupt();
		}
	}
}
