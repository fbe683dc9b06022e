/*
 * Stand-in for a part of the crash-reporting SDK (its helpers log as "Crashlytics"), which is not
 * available here. Only the members its helpers in ui/ use; nothing in the game starts them.
 */
package ui;

import android.content.Context;

import java.io.File;

final class FileEvent {
	FileEvent(final File file, final Context context) {
	}
}
