/*
 * Renders achievement text as a white, shadowless label on the help-label background, for the
 * texture loader to use as a bitmap source. decode word-wraps the string and lays the lines out
 * over the background with TextLabelRenderer. It then either reports only the size or draws the
 * full bitmap, following BitmapFactory's inJustDecodeBounds convention. Both scale factors are the
 * screen density from the shared settings.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.privemex.td.R;

import com.google.common.collect.Lists;

import java.util.ArrayList;

final class AchievementText implements BitmapProvider {
	final String text;
	final int wrapWidth;
	
	AchievementText(String text, int wrapWidth) {
		this.text = text;
		this.wrapWidth = wrapWidth;
	}
	
	@Override
	public final Bitmap decode(Context context, int scale, BitmapFactory.Options options) {
		if (text == null || text.length() == 0) {
			throw new RuntimeException("error 0 length achievement text: " + text);
		}
		
		ArrayList<String> list = Lists.newArrayList();
		char[] charArray = this.text.toCharArray();
		// Each line breaks at the first space found at least wrapWidth characters past the line
		// start, so every line but the last is at least wrapWidth long. With wrapWidth 3, "aaaa bb
		// cc" breaks at index 4 and skips the space at 7, which gives "aaaa" and "bb cc".
		int lineStart = 0, i = wrapWidth;
		while (i < charArray.length) {
			if (charArray[i] == ' ') {
				list.add(text.substring(lineStart, i));
				lineStart = i + 1;
				i += wrapWidth;
			}
			i++;
		}
		list.add(text.substring(lineStart, Math.min(i, text.length())));
		String[] lines = list.toArray(new String[0]);
		
		Drawable background = ActivityHolder.activity.getResources().getDrawable(R.drawable.helplabel);
		
		Paint textPaint = Fonts.createPaint(24);
		
		// no shadow
		textPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		textPaint.setColor(Color.WHITE);
		
		TextLabelRenderer renderer = new TextLabelRenderer(AchievementTextures.bitmapConfig, 0);
		renderer.setIncludeDescent();
		LayerDrawable rootDrawable = new LayerDrawable(new Drawable[] {background});		
		TextLayout layout = renderer.layout(rootDrawable, textPaint, 0, 0, new Rect(0, 0, 0, 0), lines);
		
		Bitmap result = null;
		// A bounds-only request gets the layout size and a null bitmap, the same contract
		// BitmapFactory uses.
		if (options.inJustDecodeBounds) {
			options.outWidth = layout.width;
			options.outHeight = layout.height;
		} else {
			result = renderer.renderDrawable(rootDrawable, layout.width, layout.height);
			renderer.drawText(result, textPaint, layout, lines);
		}
		
		return result;
	}

	@Override
	public final float getScaleX() {
		return ActivityHolder.settings.density;
	}

	@Override
	public final float getScaleY() {
		return ActivityHolder.settings.density;
	}

	@Override
	public final String toString() {
		return text;
	}
	
}
