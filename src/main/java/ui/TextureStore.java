/*
 * Keeps the slots of one texture library in an array searched linearly by resourceId; allocate
 * takes the first free slot and grows the array when none is left.
 */
package ui;

import dk.lantevik.opengl.TextureLibrary;

import java.util.Arrays;

/**
 * Texture slots of one library, found by resource id; doubles when all are taken.
 */
public final class TextureStore {
	private Texture[] textures;

	public TextureStore(int capacity) {
		textures = new Texture[capacity];
	}

	/** All slots; free ones are null or have resource id -1. */
	public final Texture[] getAll() {
		return textures;
	}

	public final Texture get(int resourceId) {
		for (Texture texture : textures) {
			if (texture != null && texture.resourceId == resourceId) {
				return texture;
			}
		}
		return null;
	}

	/** A free slot for the id. */
	public final Texture allocate(TextureLibrary library, int resourceId) {
		for (int i = 0; ; i++) {
			if (i == textures.length) {
				// Doubling a length of 8 gives 16, and index 8 is then the first new null slot.
				textures = Arrays.copyOf(textures, i * 2);
			}
			// A Texture is created only when a null slot is first reached.
			if (textures[i] == null) {
				textures[i] = new Texture();
			}
			if (textures[i].resourceId == -1) {
				textures[i].resourceId = resourceId;
				return textures[i];
			}
		}
	}
}
