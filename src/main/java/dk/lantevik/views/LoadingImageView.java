/*
 * Loading-screen view that decodes a raw bitmap resource on every draw, paints it over the normal
 * ImageView content and then recycles it. The resource is chosen in onSizeChanged; rawResId stays
 * 0 until a non-zero size arrives.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.privemex.td.R;

import ui.BitmapUtils;

public class LoadingImageView extends ImageViewCheckDrawn {

	private int height;
	private int width;
	private int rawResId;
	
	private final Context context;
	
	public LoadingImageView(Context context) {
        super(context);
        this.context = context;
    }
    
    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldw, final int oldh) {
    	super.onSizeChanged(width, height, oldw, oldh);
    	
    	if (width != 0 && height != 0) {
	    	this.height = height;
	    	this.width = width;
	    	
	    	// Both branches pick the same resource, so every non-zero height maps to it.
	    	switch (this.height) {
	    	case 320:
	    		rawResId = R.raw.loadingimage_480;
	    		break;
	    	default:
	    		rawResId = R.raw.loadingimage_480;
	    		break;
	    	}
    	}
    }
    
	@Override
    public void draw(final Canvas canvas) {
		super.draw(canvas);
		
		final Bitmap bitmap = BitmapUtils.loadBitmap(context.getResources(), rawResId);
		
		canvas.setDensity(Bitmap.DENSITY_NONE);
		
		final Paint paint = new Paint();
		paint.setDither(true);
		
		// If the bitmap height equals the view height and the bitmap is at least as wide as the
		// view, it is drawn unscaled and centered. Otherwise it is scaled to the view height.
		if (height == bitmap.getHeight() && width <= bitmap.getWidth()) {
			canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, 0, paint);
		} else { 
			paint.setFilterBitmap(true);
			final Matrix matrix = new Matrix();
			
			//align height with bitmap height
			final float scale = 1f * height / bitmap.getHeight();
			
			//width scale is handled by translation: the image is centered horizontally
			final float translateX = (width - bitmap.getWidth() * scale) / 2;
			
			// Example: a 640x480 bitmap in a 1280x720 view gets scale 1.5, a drawn width of 960
			// and translateX 160.
			matrix.postScale(scale, scale);
			matrix.postTranslate(translateX, 0);
			
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		bitmap.recycle();
    }
}
