/*
 * Formats a date by pattern in a named time zone with US locale; a new formatter per call avoids
 * sharing one.
 */
package ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {
	public static String format(final Date date, final String pattern, final String timeZone) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone(timeZone));
		return format.format(date);
	}
}
