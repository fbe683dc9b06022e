/*
 * Loads bitmaps from BitmapProvider decoders into OpenGL textures held in a TextureStore keyed by
 * resource id, so a repeated load returns the stored Texture. createTexture fills a new Texture
 * and tries to upload it at once on GlState.gl; uploadTexture decodes, flips vertically, pads to
 * power-of-two sizes where needed, uploads the base level plus any manual levels and picks a
 * sprite quad. deleteTextures and invalidateTextures drop the GL names and set needsUpload, so the
 * next uploadTextures call uploads every stored texture again. The shared decode options and
 * scratch name array are reused across calls.
 */
package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import ui.ActivityHolder;
import ui.ActivityLogger;
import ui.BitmapProvider;
import ui.BitmapUtils;
import ui.DecoderPool;
import ui.GlRenderableList;
import ui.GlState;
import ui.MathUtils;
import ui.Texture;
import ui.QuadMesh;
import ui.TextureStore;

import dk.lantevik.resources.SettingsHolder;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TextureLibrary {
	/** Which directions of a texture repeat. */
	public enum TileType {
		UNTILED, TILED, TILE_S_ONLY, TILE_T_ONLY
	}

	/** Minification filtering: linear, or mipmapped nearest or linear between levels. */
	public enum RenderType {
		DEFAULT_NICE, MIPMAP_FAST, MIPMAP_SMOOTH_SWITCHING
	}

	/**
	 * Generated ids start at -2 and count down, staying apart from -1, which every upload and
	 * delete path treats as a texture without a resource.
	 */
	private static int nextId = -2;
	/**
	 * Texture coordinates of the four corners of a unit quad.
	 */
	public static final float[][] unitCoords = new float[][] {{0.0f, 0.0f}, {1.0f, 0.0f}, {0.0f, 1.0f}, {1.0f, 1.0f}
	};

	/**
	 * Synchronized so two callers never get the same id; returns the current value and then
	 * decrements, giving -2, -3, -4 and so on.
	 */
	public static final synchronized int nextTextureId() {
		return nextId--;
	}

	private static final DecoderPool decoderPool = new DecoderPool();
	public static final Matrix flipMatrix;

	static {
		flipMatrix = new Matrix();
		// A vertical mirror, used when copying a decoded bitmap so its rows are flipped before
		// upload.
		flipMatrix.postScale(1, -1);
	}
	private final GlRenderableList textureState;
	/**
	 * One-element array reused as the output of glGenTextures and the input of glDeleteTextures.
	 */
	private final int[] scratchName;
	/**
	 * Shared by every decode; createTexture switches it to bounds-only on out-of-memory and back
	 * again.
	 */
	private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private final TextureStore textureStore;
	private final Context context;
	public TextureLibrary(Context context) {
		// Starts with room for 64 textures.
		this(context, 64);
	}
	public TextureLibrary(Context context, int max) {
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Without density scaling the decoded bitmap keeps the resource's pixel size, which the
		// size and level calculations rely on.
		decodeOptions.inScaled = false;
		this.context = context;
		this.textureStore = new TextureStore(max);
		this.scratchName = new int[1];
		this.textureState = new GlRenderableList();
	}
	/**
	 * Returns the stored texture for the id if present; otherwise creates and uploads a
	 * single-level texture and names it after the decoder.
	 */
	public Texture loadTexture(int resourceId, BitmapProvider decoder, TextureLibrary.TileType type, TextureLibrary.RenderType interpolation) {
		if (decoder == null) {
			throw new IllegalArgumentException("decoder was null");
		}
		Texture out = getTexture(resourceId);
		if (out == null) {
			out = createTexture(resourceId, type, interpolation, decoder, 1);
			out.name = decoder.toString();
		}
		return out;
	}
	/**
	 * Forces DEFAULT_NICE because createTexture rejects a level count above 1 combined with any GL
	 * mipmapping type.
	 */
	public Texture loadTextureWithMipLevels(int resourceId, BitmapProvider decoder, TextureLibrary.TileType type, int levelCount) {
		if (decoder == null) {
			throw new IllegalArgumentException("decoder was null");
		}
		Texture out = getTexture(resourceId);
		if (out == null) {
			out = createTexture(resourceId, type, TextureLibrary.RenderType.DEFAULT_NICE, decoder, levelCount);
		}
		return out;
	}

	/**
	 * Uses a fresh generated id, so this never returns an existing texture.
	 */
	public Texture loadNewTexture(BitmapProvider decoder, TextureLibrary.TileType type, TextureLibrary.RenderType interpolation) {
		return loadTexture(nextTextureId(), decoder, type, interpolation);
	}
	
	/**
	 * Does nothing unless needsUpload is set; it then uploads the renderables and each stored
	 * texture that has a resource and is not yet uploaded, and clears the flag.
	 */
	public final void uploadTextures(GL10 gl) {
		if (needsUpload) {
			Log.e("PriveMex", "Loading textures");
			textureState.uploadAll(gl);
			final Texture[] textures = textureStore.getAll();
			for (Texture texture : textures) {
				if (texture != null) {
					if (texture.resourceId != -1) {
						if (!texture.uploaded) {
							uploadTexture(gl, texture);
						}
					}
				}
			}
			needsUpload = false;
		}
	}

	/**
	 * Textures already uploaded or with resource id -1 are left untouched.
	 */
	public final void uploadTexture(GL10 gl, Texture texture) {
		if (!texture.uploaded) {
			if (texture.resourceId != -1) {
				final BitmapProvider decoder = texture.decoder;
				if (decoder == null) {
					throw new IllegalStateException("Texture decoder was null");
				}
				// Restores full decoding in case a bounds-only decode left the shared options set
				// that way.
				decodeOptions.inJustDecodeBounds = false;
				final Bitmap raw = decoder.decode(context, texture.resourceId, decodeOptions);
				// A width of -1 marks the first decode. Sizes are divided by the decoder
				// scale, e.g. 256 px at scale 2 gives 128.
				if (texture.width == -1.0f) {
					texture.width = raw.getWidth() / decoder.getScaleX();
					texture.height = raw.getHeight() / decoder.getScaleY();
					texture.scale = decoder.getScaleX();
					// Marks the texture scaled when either axis has a decoder scale other than 1.
					texture.scaled = decoder.getScaleY() != 1 || decoder.getScaleX() != 1;
					// Caps the requested level count by what the raw size allows; see
					// computeMaxLevels.
					texture.levelCount = computeMaxLevels(texture.levelCount, raw.getWidth(), raw.getHeight());
				}
				// Flip vertically to match the GL texture orientation
				final Bitmap flipped = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), flipMatrix, false);
				// The flipped copy replaces the raw bitmap, which is recycled straight away.
				raw.recycle();
				Bitmap out = flipped;
				// One GL texture name and one size per level.
				texture.glIds = new int[texture.levelCount];
				texture.levelWidths = new int[texture.levelCount];
				texture.levelHeights = new int[texture.levelCount];
				texture.levelWidths[0] = out.getWidth();
				texture.levelHeights[0] = out.getHeight();
				// If dividing by the decoder scale left a zero size, the pixel size of level 0 is
				// used instead.
				if (texture.width == 0 || texture.height == 0) {
					texture.width = texture.levelWidths[0];
					texture.height = texture.levelHeights[0];
				}
				Bitmap paddedBitmap = null;
				final int iw = out.getWidth();
				final int ih = out.getHeight();
				final boolean widthIsPowerOfTwo = MathUtils.isPowerOfTwo(iw);
				final boolean heightIsPowerOfTwo = MathUtils.isPowerOfTwo(ih);
				// A repeating axis must be a power of two in size; this throws before any GL work
				// is done.
				if (texture.tileS && !widthIsPowerOfTwo || texture.tileT && !heightIsPowerOfTwo) {
					throw new IllegalStateException("Texture uses tiling but it isn't power of two. It must be power of two for tiling to work properly: w=" + iw
							+ ", h=" + ih + "," + texture);
				}
				// When settings.npotSupported is set, even sizes also skip padding; otherwise
				// both sides must be powers of two.
				final boolean isPowerOfTwo = ActivityHolder.settings.npotSupported && iw % 2 == 0 && ih % 2 == 0 || widthIsPowerOfTwo && heightIsPowerOfTwo;
				// Example: a 100x60 image without NPOT support is drawn at the origin of a cleared
				// 128x64 bitmap.
				if (!isPowerOfTwo) {
					// Pad the bitmap to power-of-two dimensions
					final Bitmap.Config config = BitmapUtils.getConfig(out);
					paddedBitmap = BitmapUtils.create(MathUtils.nextPowerOfTwo(out.getWidth()), MathUtils.nextPowerOfTwo(out.getHeight()), config);
					Canvas canvas = new Canvas(paddedBitmap);
					BitmapUtils.clearCanvas(canvas);
					canvas.drawBitmap(out, 0, 0, null);
					// Recycling out here also recycles the flipped copy, which is why the cleanup
					// below checks isRecycled.
					out.recycle();
					out = paddedBitmap;
				}
				// Fraction of the padded bitmap the image covers: 100/128 = 0.78125 across and
				// 60/64 = 0.9375 down.
				texture.uScale = (float) texture.levelWidths[0] / out.getWidth();
				texture.vScale = (float) texture.levelHeights[0] / out.getHeight();
				texture.levelOffsets = new int[texture.levelCount];
				texture.glIds[0] = uploadBitmap(gl, out, texture.renderType, texture.tileS, texture.tileT);
				GlState.setTextureLevel(gl, texture, texture.levelWidths[0], texture.levelHeights[0], 0, true);
				int height = out.getHeight() / 2;
				int width = out.getWidth() / 2;
				// Manual levels get their own GL texture each, scaled from the padded bitmap by
				// halving until levelCount is reached or both sides hit 0; the stored level sizes
				// halve the unpadded size with integer division, e.g. 100, 50, 25.
				for (int i = 1; (height > 0 || width > 0) && i < texture.levelCount; i++) {
					// Keeps the shorter side at least 1 px once it halves to 0, e.g. 4x1 becomes
					// 2x1 rather than 2x0.
					final int newHeight = Math.max(height, 1);
					final int newWidth = Math.max(width, 1);
					final Bitmap mipmapBitmap = Bitmap.createScaledBitmap(out, newWidth, newHeight, true);
					texture.levelWidths[i] = texture.levelWidths[i - 1] / 2;
					texture.levelHeights[i] = texture.levelHeights[i - 1] / 2;
					texture.glIds[i] = uploadBitmap(gl, mipmapBitmap, texture.renderType, texture.tileS, texture.tileT);
					GlState.setTextureLevel(gl, texture, texture.levelWidths[i], texture.levelHeights[i], i, true);
					mipmapBitmap.recycle();
					height /= 2;
					width /= 2;
				}
				if (paddedBitmap != null) {
					paddedBitmap.recycle();
				}
				if (!flipped.isRecycled()) {
					flipped.recycle();
				}
				// Checks for a GL error once after all levels are uploaded; it is logged only when
				// ActivityLogger is enabled, and the texture is marked uploaded either way.
				int error = gl.glGetError();
				if (error != 0) {
					String message = "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + texture.resourceId;
					if (ActivityLogger.enabled) {
						Log.e("PriveMex", message);
					}
				}
				texture.uploaded = true;
				// A texture whose image does not fill its padded bitmap gets its own quad bound to
				// it, replacing the shared quad if it held it; every other texture uses one shared
				// 1x1 quad created on first need.
				if (texture.uScale != 1 || texture.vScale != 1) {
					if (texture.sprite == null || texture.sprite == sharedSprite) {
						texture.sprite = new QuadMesh(1, 1, false, true, false, textureState, true, true, true);
					}
					texture.sprite.setTexCoords(unitCoords);
					texture.sprite.setTexture(texture);
				} else {
					if (sharedSprite == null) {
						sharedSprite = new QuadMesh(1, 1, false, true, false, textureState, true, true, true);
						sharedSprite.setTexCoords(unitCoords);
						sharedSprite.setSize(1, 1);
					}
					// Only a private quad belongs to the texture, so it is released before
					// switching to the shared one.
					if (texture.sprite != null && texture.sprite != sharedSprite) {
						texture.sprite.release();
						texture.sprite = null;
					}
					texture.sprite = sharedSprite;
				}
			}
		}
	}
	/**
	 * Starts true so the first uploadTextures call uploads everything.
	 */
	private boolean needsUpload = true;
	private QuadMesh sharedSprite;

	/**
	 * Deletes each level's GL name one at a time, clears uploaded and glIds, releases private
	 * quads while leaving the shared one alive, and sets needsUpload.
	 */
	public final void deleteTextures(GL10 gl) {
		textureState.releaseForUpload(gl);
		Texture[] textures = textureStore.getAll();
		for (int i = 0, size = textures.length; i < size; i++) {
			if (textures[i] != null) {
				Texture texture = textures[i];
				if (texture.resourceId != -1) {
					if (texture.uploaded) {
						int[] tex = texture.glIds;
						for (int level = 0; level < tex.length; level++) {
							scratchName[0] = tex[level];
							gl.glDeleteTextures(1, scratchName, 0);
						}
						texture.uploaded = false;
						texture.glIds = null;
					}
				}
				if (texture.sprite != null && texture.sprite != sharedSprite) {
					texture.sprite.release();
				}
				texture.sprite = null;
				needsUpload = true;
			}
		}
		needsUpload = true;
	}

	/**
	 * Forgets GL names and marks textures for re-upload without any GL call; quads are kept.
	 */
	public final void invalidateTextures() {
		this.textureState.invalidateAll();
		for (Texture texture : textureStore.getAll()) {
			if (texture != null) {
				if (texture.resourceId != -1) {
					if (texture.uploaded) {
						texture.glIds = null;
						texture.uploaded = false;
					}
				}
			}
		}
		needsUpload = true;
	}

	/**
	 * Deletes all GL textures, clears the renderables, resets every stored texture and drops the
	 * shared quad, then leaves needsUpload false, so uploadTextures does nothing until something
	 * sets the flag again.
	 */
	public final void recreateTextures(GL10 gl) {
		deleteTextures(gl);
		textureState.clear();
		Texture[] textures = textureStore.getAll();
		for (int i = 0, size = textures.length; i < size; i++) {
			if (textures[i] != null) {
				textures[i].reset();
			}
		}
		sharedSprite = null;
		needsUpload = false;
	}
	/**
	 * 
	 * Load the given image into texture memory.
	 * 
	 * @param image the image to load into texture memory
	 */
	private int uploadBitmap(GL10 gl, Bitmap image, TextureLibrary.RenderType interpolation, boolean tileS, boolean tileT) {
		// Preset to -1 before glGenTextures writes the new name into the same slot.
		scratchName[0] = -1;
		gl.glGenTextures(1, scratchName, 0);
		final int id = scratchName[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		boolean mipmapping;
		// DEFAULT_NICE uses linear filtering without mipmaps; MIPMAP_FAST filters linearly within
		// a level and picks the nearest level; MIPMAP_SMOOTH_SWITCHING also blends between levels.
		switch (interpolation) {
		case DEFAULT_NICE:
			mipmapping = false;
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			break;
		case MIPMAP_FAST:
			mipmapping = true;
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
			break;
		case MIPMAP_SMOOTH_SWITCHING:
			mipmapping = true;
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
			break;
		default:
			throw new IllegalStateException("" + interpolation);
		}
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Each axis repeats only when tiled and otherwise clamps at the edge.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, tileS ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, tileT ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
		// MODULATE multiplies texel colors by the current color.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		if (mipmapping) {
			uploadMipmaps(gl, image);
		} else {
			uploadLevel(image, 0);
		}
		return id;
	}

	private static void uploadMipmaps(GL10 gl, Bitmap image) {
		// Uses settings.mipmapEnabled once the GL has been probed (settings.glProbed), and the "gl_mipmap_key"
		// preference (default false) before that.
		boolean useMipmap = ActivityHolder.settings.glProbed ? ActivityHolder.settings.mipmapEnabled : SettingsHolder.getNonBackupablePrefs().getBoolean(
				"gl_mipmap_key", false);
		if (useMipmap) {
			// Let the hardware generate the mipmap levels
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		}
		// The generate flag is set before this upload, so GL derives the smaller levels from level
		// 0.
		uploadLevel(image, 0);
		if (!useMipmap) {
			int height = image.getHeight() / 2;
			int width = image.getWidth() / 2;
			// Without hardware generation, halves down to 1x1 and uploads each level; 128x64 gives
			// levels 1 to 7 (64x32 down to 1x1) after level 0.
			for (int i = 1; height > 0 || width > 0; i++) {
				height = Math.max(height, 1);
				width = Math.max(width, 1);
				final Bitmap mipmapBitmap = Bitmap.createScaledBitmap(image, width, height, true);
				uploadLevel(mipmapBitmap, i);
				mipmapBitmap.recycle();
				height /= 2;
				width /= 2;
			}
		}
	}

	/**
	 * Writes into whichever texture is currently bound, with no border.
	 */
	private static void uploadLevel(Bitmap image, int i) {
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, i, image, 0);
	}

	public Texture getTexture(int resourceId) {
		return textureStore.get(resourceId);
	}
	/**
	 * Allocates the store slot, fills its fields with width -1 marking "not yet decoded", and
	 * tries an immediate upload on GlState.gl.
	 */
	private Texture createTexture(int resourceId, TextureLibrary.TileType type, TextureLibrary.RenderType interpolation, BitmapProvider decoder, int levelCount) {
		final Texture out = textureStore.allocate(this, resourceId);
		// Manual levels only combine with DEFAULT_NICE, because the mipmapping types fill the
		// levels of a single GL texture.
		if (levelCount > 1 && interpolation != TextureLibrary.RenderType.DEFAULT_NICE) {
			throw new IllegalArgumentException("Manual mipmapping may not be used with opengl mipmapping");
		}
		out.resourceId = resourceId;
		out.glIds = null;
		out.levelWidths = null;
		out.levelHeights = null;
		out.uploaded = false;
		out.decoder = decoder;
		out.tileS = TextureLibrary.TileType.TILED == type || TextureLibrary.TileType.TILE_S_ONLY == type;
		out.tileT = TextureLibrary.TileType.TILED == type || TextureLibrary.TileType.TILE_T_ONLY == type;
		out.renderType = interpolation;
		out.name = null;
		out.width = -1.0f;
		out.height = -1.0f;
		out.levelCount = levelCount;
		try {
			uploadTexture(GlState.gl, out);
		}
		catch (OutOfMemoryError e) {
			// Only read the bounds so the texture keeps its size information
			decodeOptions.inJustDecodeBounds = true;
			// Bounds-only decode keeps the size fields right while uploaded stays false, so a
			// later uploadTextures pass can try the upload again.
			decoder.decode(context, out.resourceId, decodeOptions);
			out.width = decodeOptions.outWidth / decoder.getScaleX();
			out.height = decodeOptions.outHeight / decoder.getScaleY();
			out.scale = decoder.getScaleX();
			out.scaled = decoder.getScaleY() != 1 || decoder.getScaleX() != 1;
			out.levelCount = computeMaxLevels(out.levelCount, decodeOptions.outWidth, decodeOptions.outHeight);
			decodeOptions.inJustDecodeBounds = false;
		}
		return out;
	}
	/**
	 * Counts how many times the next power of two of the longer side halves to 1, plus one, capped
	 * at the requested count: 100x60 rounds to 128, which halves 7 times, giving 8, so a request
	 * for 3 stays 3.
	 */
	private static int computeMaxLevels(int levels, int baseWidth, int baseHeight) {
		int maxSize = Math.max(baseWidth, baseHeight);
		int nextPowerOfTwo = MathUtils.nextPowerOfTwo(maxSize);
		int currentLevel = 1;
		while (nextPowerOfTwo > 1) {
			nextPowerOfTwo /= 2;
			currentLevel++;
		}
		return Math.min(levels, currentLevel);
	}
}
