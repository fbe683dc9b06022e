/*
 * Accepts, when a directory is listed, only file names that begin with the stored prefix, compared
 * case-sensitively.
 */
package ui;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter {
    private String prefix;

    PrefixFilter(ActivityBase activity, String prefix) {
		this.prefix = prefix;
	}

	@Override
	public final boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
