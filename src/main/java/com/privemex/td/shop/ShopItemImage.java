/*
 * Draws a shop button made of an item icon, an optional symbol on a background, a frame and a
 * rounded badge showing the owned count. The layers are composed once into an offscreen bitmap the
 * size of the view, and each onDraw copies that bitmap to the screen. setCount and detaching from
 * the window recycle the bitmap, so the next draw rebuilds it. Positions and sizes are fractions
 * of the view's width and height.
 */
package com.privemex.td.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.privemex.td.R;

import ui.BitmapUtils;
import ui.DebugFlags;

@SuppressLint("ViewConstructor")
public class ShopItemImage extends View {
	/**
	 * In a 200×120 view, the icon is centred at (110, 50) and drawn 128 px wide.
	 */
	private static float iconXRatio = 11.0f / 20;
	private static float iconYRatio = 25.0f / 60;
	private static float iconSizeRatio = 0.64f;
	/**
	 * In the same view, the symbol is centred at (45, 75) and drawn 58 px wide, with its
	 * background 1.18 times that width.
	 */
	private static float symbolXRatio = 0.225f;
	private static float symbolYRatio = 0.625f;
	private static float symbolSizeRatio = 0.29f;
	/**
	 * In a 200×120 view, the badge text starts at (140, 95) unless it is shifted left to fit.
	 */
	private static float badgeXRatio = 0.7f;
	private static float badgeYRatio = 0.79285717f;
	private static float sparePaddingScale = 0.5625f;
	private static float spareMarginScale = 0.17857143f;

	private final Context context;

	final int iconResId;
	int count;
	private int colorFilter;
	private final int tier;
	final int price;
	/**
	 * A value of -1 means no symbol: the symbol layers are skipped and the reduced frame is drawn.
	 */
	final int symbolResId;

	Bitmap cachedBitmap;

	final Matrix drawMatrix;

	public ShopItemImage(Context context, int iconResId, int count, int price, int symbolResId, int tier) {
		super(context);

		this.context = context;
		this.iconResId = iconResId;
		this.count = count;
		this.price = price;
		this.symbolResId = symbolResId;
		this.tier = tier;
		this.drawMatrix = new Matrix();
	}

	public final void setCount(int count) {
		// Only a changed count discards the cache, so repeating the same value costs nothing.
		if (count != this.count) {
			this.count = count;
			
			if (cachedBitmap != null) {
				cachedBitmap.recycle();
				cachedBitmap = null;
			}
			
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		int m = DebugFlags.drawFlag;
		
		float density = getResources().getDisplayMetrics().density;
		float textSize = density * 10;

		// The recycled check covers onDetachedFromWindow, which recycles the cache without
		// clearing the reference.
		if (cachedBitmap == null ||
			cachedBitmap.isRecycled()) {
			// createBitmap throws for a zero width or height, so this needs a laid-out view.
			cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			
			Canvas cachedCanvas = new Canvas(cachedBitmap);
			
			Resources res = context.getResources();
			
			Bitmap bitmap;
			
			bitmap = BitmapUtils.loadBitmap(res, iconResId);
			
			// draw the icon
			cachedCanvas.setDensity(0);
			
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			
			float width = getWidth();
			float height = getHeight();
			drawScaledBitmap(cachedCanvas, bitmap, paint, width * iconXRatio, height * iconYRatio, width * iconSizeRatio, true);
	
			if (symbolResId != -1) {
				drawScaledBitmap(cachedCanvas, BitmapUtils.loadBitmap(res, R.raw.shop_button_symbol_background), paint, width * symbolXRatio, height * symbolYRatio, 1.18f * symbolSizeRatio * width, true);
				drawScaledBitmap(cachedCanvas, BitmapUtils.loadBitmap(res, symbolResId), paint, width * symbolXRatio, height * symbolYRatio, width * symbolSizeRatio, true);
			}

			// draw the button frame, reduced when there is no symbol
			if (symbolResId != -1) {
				drawScaledBitmap(cachedCanvas, BitmapUtils.loadBitmap(res, R.raw.shop_button_outer), paint, 0, 0, width, false);
			} else {
				drawScaledBitmap(cachedCanvas, BitmapUtils.loadBitmap(res, R.raw.shop_button_outer_reduced), paint, 0, 0, width, false);
			}
			
			String numberStr = " " + count + " ";
			paint.setTextSize(textSize);
			Rect textRect = new Rect();
			paint.getTextBounds(numberStr, 0, numberStr.length(), textRect);
			
			// Padding is the text height minus 2 and also serves as the corner radius; text 14 px
			// tall gives 12.
			int padding = textRect.bottom - textRect.top - 2;
	
			// draw how many you own
			int x = (int)(badgeXRatio * width);
			int y = (int)(badgeYRatio * height);
			
			if (x + textRect.right + padding > width) {
				// align right
				x = (int)(width - textRect.right - padding);
			}
			
			paint.setColor(0xffb51fff);
			// Moves the baseline-relative bounds to the draw position, then widens them by half
			// the padding on each side and by 2 px at the bottom.
			textRect.offset(x, y - 1);
			textRect.right += padding / 2;
			textRect.left -= padding / 2;
			textRect.bottom += 2;
			
			cachedCanvas.drawRoundRect(new RectF(textRect), padding, padding, paint);
			
			paint.setColor(0xffffffff);
			cachedCanvas.drawText(numberStr, x, y, paint);
			
			bitmap.recycle();
		}

		canvas.drawBitmap(cachedBitmap, drawMatrix, null);
		
		m = DebugFlags.drawFlag;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Recycles without nulling, so a re-attached view rebuilds its cache in onDraw.
		if (cachedBitmap != null &&
			!cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
	}

	/**
	 * Scales uniformly to width pixels wide. With scaleRelative, (x, y) is the centre; otherwise
	 * it is the top-left. A 100×80 bitmap drawn 128 wide at centre (110, 50) gets a scale of 1.28
	 * and a top-left of (46, -1), because the casts truncate toward zero.
	 */
	private static void drawScaledBitmap(Canvas canvas, Bitmap bitmap,
			Paint paint, float x, float y, float width, boolean scaleRelative) {
		Matrix matrix = new Matrix();
		
		float scale = width / bitmap.getWidth();
		
		matrix.setScale(scale, scale);
		
		int xInt, yInt;
		
		if (!scaleRelative) {
			xInt = (int) x;
			yInt = (int) y;
		} else {
			xInt = (int) (x - width / 2);
			yInt = (int) (y - bitmap.getHeight() * scale / 2);
		}
		
		matrix.postTranslate(xInt , yInt);
		
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	public void setColorFilter(int color) {
		colorFilter = color;
	}
}
