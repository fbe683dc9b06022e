/*
 * Strategy interface EglHelper uses to create the context in start and destroy it in finish, so a
 * view can replace the default.
 */
package ui;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates and destroys the GL thread's EGL context.
 */
public interface EglContextFactory {
	EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);

	void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
