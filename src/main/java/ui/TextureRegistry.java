package ui;

import android.util.Log;

import com.google.common.collect.Lists;

import dk.lantevik.opengl.TextureLibrary;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class TextureRegistry {
	List<TextureLibrary> libraries = Lists.newArrayListWithCapacity(5);
	List<GlRenderableList> extraTextures = Lists.newArrayListWithCapacity(5);
	/**
	 * Memory tier the current uploads were made at; a change deletes all library textures first.
	 */
	private int memoryTier = ActivityHolder.getMemoryTier();

	public final void addLibrary(TextureLibrary library) {
		this.libraries.add(library);
	}

	public final void addTexture(GlRenderableList texture) {
		this.extraTextures.add(texture);
	}

	private void releaseAll(final GL10 gl) {
		for (int i = 0, n = libraries.size(); i < n; i++) {
			libraries.get(i).deleteTextures(gl);
		}
	}

	/**
	 * On OutOfMemoryError, library textures are deleted, quality is reduced and the load is
	 * retried. The error is rethrown once ActivityHolder.canRecover() is false.
	 */
	public final void reloadAll(final GL10 gl) {
		// retry with reduced quality until the textures fit in memory
		while (true) {
			int tier = ActivityHolder.getMemoryTier();
			try {
				if (memoryTier != tier) {
					Log.e("GameApp", "Reduced texture quality due to memory size " + tier);
					releaseAll(gl);
					memoryTier = tier;
				}

				for (int i = 0, n = libraries.size(); i < n; i++) {
					libraries.get(i).uploadTextures(gl);
				}

				for (int i = 0, n = extraTextures.size(); i < n; i++) {
					extraTextures.get(i).uploadAll(gl);
				}
				return;
			} catch (OutOfMemoryError e) {
				releaseAll(gl);

				ActivityHolder.reduceQuality();
				if (!ActivityHolder.canRecover()) {
					throw e;
				}
			}
		}
	}
}
