/*
 * ImageView that runs one pending Runnable after its next draw. postOnDraw stores the runnable,
 * and draw posts it to the view's message queue once super.draw has finished, then clears it.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import ui.DrawCallbackAware;

public class ImageViewCheckDrawn extends ImageView implements DrawCallbackAware {

	private Runnable pendingRunnable;
	
	public ImageViewCheckDrawn(final Context context) {
		super(context);
	}
	
	public ImageViewCheckDrawn(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ImageViewCheckDrawn(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
		
		if (pendingRunnable != null) {
			post(pendingRunnable);
			pendingRunnable = null;
		}
	}

	@Override
	public final void postOnDraw(final Runnable runnable) {
		// A second call before the next draw replaces the earlier runnable, so only the last one
		// runs.
		pendingRunnable = runnable;
	}
}
