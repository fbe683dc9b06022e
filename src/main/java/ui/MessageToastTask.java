/*
 * A task run on the UI thread that shows a toast whose custom view is a white label on the gold
 * help background, using the activity's typeface.
 */
package ui;

import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import dk.lantevik.views.GameActivity;

final class MessageToastTask implements Runnable {
	final String message;

	final GameActivity activity;

	/**
	 * true selects Toast.LENGTH_LONG; false selects LENGTH_SHORT.
	 */
	final boolean longDuration;

	MessageToastTask(GameActivity activity, String message, boolean isLongMessage) {
		this.activity = activity;
		this.message = message;
		this.longDuration = isLongMessage;
	}

	@Override
	public final void run() {
		// The toast gets its context from ActivityHolder, while the label is built with the
		// activity passed in.
		Toast toast = new Toast(ActivityHolder.activity);
		TextView label = new TextView(this.activity);
		label.setBackgroundResource(com.privemex.td.R.drawable.helplabel_gold);
		label.setTypeface(this.activity.loadTypeface());
		label.setTextColor(Color.WHITE);
		label.setText(this.message);
		toast.setView(label);
		toast.setDuration(this.longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
