/*
 * Declares a single accessor that supplies a GL instance.
 */
package ui;

import javax.microedition.khronos.opengles.GL;

public interface GlProvider {
	GL getGl();
}
