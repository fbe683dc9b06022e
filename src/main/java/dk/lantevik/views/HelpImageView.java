/*
 * View that renders a help image as its own background bitmap. The main image is scaled to the
 * view height and centered horizontally, an optional left image is drawn over it, and two black
 * gradients cover the lower part. The bitmap is rebuilt when an image is set, when the size
 * changes and when window focus returns. It is released when focus is lost.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import ui.BitmapUtils;

import dk.lantevik.androidapi16.View16;

public class HelpImageView extends View {

	private final Context context;
	private Bitmap bitmap;
	
	private int imageRes;
	private boolean imageSet;
	private int leftBitmapRes;
	private boolean hasLeftBitmap;
	private int width;
	private int height;

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
		// The background is cleared before recycling, so the view is not left drawing a recycled
		// bitmap.
		if (!hasWindowFocus) {
			View16.setBackground(this, null);
			recycleBitmap();
		} else {
			redrawBitmap();
		}
	}
	
	public HelpImageView(final Context context) {
		super(context);
		this.context = context;
	}

	public HelpImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public HelpImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setLeftCenteredBitmap(final int resource) {
		this.leftBitmapRes = resource;
		this.hasLeftBitmap = true;
	}
	
	private void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public void setImage(final int mainRes) {
		imageRes = mainRes;
		imageSet = true;
		redrawBitmap();
	}
	
	private void redrawBitmap() {
		// Nothing is drawn until both setImage and a non-zero onSizeChanged have happened;
		// whichever comes second triggers the draw.
		if (!imageSet || width == 0 || height == 0) return;
		final int mainRes = imageRes;
		final int width = this.width;
		final int height = this.height;

		recycleBitmap();

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false decodes at the file's own pixel size, so the scale below is computed
		// against real pixels.
		options.inScaled = false;
		final Bitmap mainBitmap = BitmapFactory.decodeResource(context.getResources(), mainRes, options);

		final Bitmap background = BitmapUtils.create(width, height, Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(background);

		//align height with bitmap height
		final float scale = 1f * height / mainBitmap.getHeight();
		
		//width scale is handled by translation: the image is centered horizontally
		final float translateX = (width - mainBitmap.getWidth() * scale) / 2;
		
		// Example: a 400x800 source in a 1280x720 view gives scale 0.9, a drawn width of 360 and
		// translateX 460.
		final Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawBitmap(mainBitmap, createMatrix(translateX, 0, scale, scale), paint);
		// The decoded source is recycled right after drawing, since only the composed background
		// is kept.
		mainBitmap.recycle();

		final Canvas overlayCanvas = new Canvas(background);

		if (hasLeftBitmap) {
			// The left image is scaled as if it were made for a 480-pixel-high view, and its top
			// sits at the vertical middle; height 720 gives scale 1.5.
			final float leftBScale = 1f * height / 480;
			final Bitmap leftBitmap = BitmapFactory.decodeResource(context.getResources(), leftBitmapRes, options);
			overlayCanvas.drawBitmap(leftBitmap, createMatrix(0, height / 2, leftBScale, leftBScale), null);
			leftBitmap.recycle();
		}

		//gradients
		final Rect fadeRect = new Rect(0, height * 9/16, width, height * 10/16);
		drawGradient(overlayCanvas, fadeRect, 0);

		final Rect darkRect = new Rect(0, height * 10/16, width, height);
		drawGradient(overlayCanvas, darkRect, 153);

		View16.setBackground(this, new BitmapDrawable(background));
		// Kept so that recycleBitmap can free it on the next rebuild or when focus is lost.
		bitmap = background;
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(final int width, final int height, final int oldw, final int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

		if (width != 0 && height != 0) {
			this.width = width;
			this.height = height;
			redrawBitmap();
		}
		System.gc();
	}

	private static Matrix createMatrix(final float translateX, final float translateY, 
			final float densityScaleX, final float densityScaleY) {
		final Matrix m = new Matrix();
		m.reset();
		m.setScale(densityScaleX, densityScaleY);
		m.postTranslate(translateX, translateY);
		return m;
	}
	
	/**
	 * Fills r with a top-to-bottom black gradient, from alpha1 to a fixed end alpha of 153.
	 */
	private static void drawGradient(final Canvas c, final Rect r, final int alpha1) {
		final int alpha2 = 153;
		final int black = Color.BLACK;

		//apply alpha
		final int start = Color.argb(alpha1, Color.red(black), Color.green(black), Color.blue(black));  
		final int end = Color.argb(alpha2, Color.red(black), Color.green(black), Color.blue(black));
		final int colors[] = new int[2];  
		colors[0] = start;  
		colors[1] = end;  
		final GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);  
		grad.setBounds(r.left, r.top, r.right, r.bottom);
		grad.draw(c);  
	}  
}
