package ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the OpenGL ES 1.1 renderer, for hosts without one (Robolectric): a GL11 (so also a
 * GL10) answering like an "OpenGL ES-CM 1.1" driver without extensions. It hands out fresh texture
 * and buffer names, reports no error, and takes every other call as a no-op; calls are counted by
 * name. Texture pixels never reach it: GLUtils.texImage2D is native, which Robolectric runs as a
 * no-op. It is handed to the GL thread as the view's GL provider, glView.setGLWrapper(standIn),
 * any time before the surface is created (the EGL side is com.google.android.gles_jni.EGLImpl).
 */
public final class GlStandIn implements GlProvider, InvocationHandler {
	private final GL11 gl = (GL11) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL11.class }, this);
	private final Map<String, Integer> calls = new HashMap<String, Integer>();
	private int lastName;

	@Override
	public GL getGl() {
		return gl;
	}

	public synchronized int calls(String method) {
		final Integer n = calls.get(method);
		return n == null ? 0 : n;
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		final String name = method.getName();
		calls.put(name, calls(name) + 1);
		switch (name) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return "GlStandIn";
			case "glGetString":
				final int which = (Integer) args[0];
				return which == GL10.GL_VERSION ? "OpenGL ES-CM 1.1" : which == GL10.GL_EXTENSIONS ? "" : "GL stand-in";
			case "glGenTextures":
			case "glGenBuffers":
				// Textures and buffers take names from one shared counter, so a number handed out
				// for one kind never comes back for the other, where a driver keeps a separate set
				// of names for each.
				for (int i = 0; i < (Integer) args[0]; i++) {
					if (args[1] instanceof int[]) {
						((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
					} else {
						((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ++lastName);
					}
				}
				return null;
			default:
				// Queries answer false or 0 (glGetError: GL_NO_ERROR).
				final Class<?> type = method.getReturnType();
				// Void queries such as glGetIntegerv leave their output arrays untouched, where a
				// driver fills them.
				return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
		}
	}
}
