package ui;

import dk.lantevik.opengl.TextureLibrary;

/**
 * Fixed number of texture slots of one library, found by resource id.
 */
public final class TextureStore {
	private final Texture[] textures;

	public TextureStore(int max) {
		textures = new Texture[max];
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

	/** A free slot for the id; throws when all are taken. */
	public final Texture allocate(TextureLibrary library, int resourceId) {
		for (int i = 0; i < textures.length; i++) {
			if (textures[i] == null) {
				textures[i] = new Texture();
			}
			if (textures[i].resourceId == -1) {
				textures[i].resourceId = resourceId;
				return textures[i];
			}
		}
		throw new IllegalStateException("No free texture slot of " + textures.length + " for " + resourceId);
	}
}
