/*
 * Copies three string resource ids into plain constants so other code can read them from one
 * place.
 */
package ui;

import com.privemex.td.R;

/**
 * String resources the library code refers to.
 */
public final class ResourceIds {
	public static final int ga_trackingId = R.string.ga_trackingId;
	public static final int errordialog_out_of_memory_title = R.string.errordialog_out_of_memory_title;
	public static final int errordialog_out_of_memory_message = R.string.errordialog_out_of_memory_message;
}
