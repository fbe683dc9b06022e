/*
 * Collects written characters into a line buffer and empties it at each newline and on flush and
 * close, producing no output.
 */
package ui;

import java.io.Writer;

public final class LineWriter extends Writer {
	private final StringBuilder buffer = new StringBuilder();

	LineWriter() {
	}

	@Override
	public final void close() {
		flushLine();
	}

	@Override
	public final void flush() {
		flushLine();
	}

	@Override
	public final void write(final char[] buffer, final int offset, final int count) {
		for (int i = 0; i < count; i++) {
			final char c = buffer[offset + i];
			// Newlines themselves are never buffered; a carriage return is kept as an ordinary
			// character.
			if (c == '\n') {
				flushLine();
			} else {
				this.buffer.append(c);
			}
		}
	}

	// the completed line is discarded
	private void flushLine() {
		// An empty buffer, such as after two newlines in a row, skips the work.
		if (this.buffer.length() > 0) {
			this.buffer.toString();
			this.buffer.delete(0, this.buffer.length());
		}
	}
}
