/*
 * Strategy interface through which EglHelper.start picks the config before creating the context.
 */
package ui;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the EGLConfig the GL thread creates its context and surface with.
 */
public interface EglConfigChooser {
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
