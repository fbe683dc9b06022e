/*
 * Implementations decode a resource into a bitmap and report how many pixels it has per design
 * unit in each direction, so textures can be sized in design units.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Source of a texture's bitmap. With options.inJustDecodeBounds set, only the options' out sizes
 * are filled.
 */
public interface BitmapProvider {
	Bitmap decode(Context context, int resourceId, BitmapFactory.Options options);

	/** Pixels per design unit across. */
	float getScaleX();

	/** Pixels per design unit up. */
	float getScaleY();
}
