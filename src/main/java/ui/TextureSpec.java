/*
 * Bitmap source for a packaged image: decode reads it with a sample size taken from the memory
 * tier, and the scale getters report the density that this sample size leaves.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dk.lantevik.resources.ScaledBitmapFactory.Scale;

/**
 * Decodes a raw image made for screens size pixels high, halved once per memory tier.
 */
public final class TextureSpec implements BitmapProvider {
	private final Scale scale;
	private final int size;
	private final int flags;
	private int sampleSize = 1;

	public TextureSpec(Scale scale, int size, int flags) {
		this.scale = scale;
		this.size = size;
		this.flags = flags;
	}

	@Override
	public final Bitmap decode(Context context, int resourceId, BitmapFactory.Options options) {
		// Tier 0 gives sample size 1, tier 1 gives 2 and tier 2 gives 4; the value is kept for the
		// scale getters, so they are valid only after decode has run.
		sampleSize = 1 << ActivityHolder.getMemoryTier();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}

	/** Pixels per design unit: the variant's screen height over the design height. */
	@Override
	public final float getScaleX() {
		// With size 1080, a screen height of 540 and sample size 2, this gives 1.
		return size / ActivityHolder.settings.screenHeight / sampleSize;
	}

	@Override
	public final float getScaleY() {
		return getScaleX();
	}

	@Override
	public final String toString() {
		return "TextureSpec [" + scale + " " + size + ", flags=" + flags + "]";
	}
}
