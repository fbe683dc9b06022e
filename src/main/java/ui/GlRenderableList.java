package ui;

import javax.microedition.khronos.opengles.GL10;

/**
 * Maintains a list of items to be notified when unloading/loading is requested. Keep in mind that if an item is not in
 * the list, it will not be reloaded!
 */
public final class GlRenderableList {
	/** Stores the items. */
	private final ObjectList<GlResource> items;
	/**
	 * Starts true so the first uploadAll uploads every item.
	 */
	private boolean needsReload = true;

	public GlRenderableList(final int initCapacity) {
		items = new ObjectList<GlResource>(initCapacity, false, GlResource.class);
	}

	public GlRenderableList() {
		this(256);
	}

	/** Clears the list and marks the items as no longer tracked. */
	public final void clear() {
		for (int i = 0; i < items.size(); i++) {
			final GlResource item = items.get(i);
			item.setTracked(false);
		}
		items.clear();
		needsReload = false;
	}

	/**
	 * Releases all entries via {@link #releaseForUpload(GL10)}, then clears the list.
	 * 
	 * @param gl
	 *            OpenGL context.
	 */
	public final void releaseAll(final GL10 gl) {
		// The items must be released before clear empties the list. Afterwards needsReload is
		// false and no item is tracked.
		releaseForUpload(gl);
		clear();
	}

	/**
	 * Adds a new entry to the list.
	 * 
	 * @param entry The entry to add
	 */
	public final void add(final GlResource entry) {
		// Any add flags the whole list, so the next uploadAll uploads every item, not only the new
		// one.
		items.add(entry);
		entry.setTracked(true);
		needsReload = true;
	}

	/**
	 * Releases the entry's GL data at once. needsReload is left as it was.
	 */
	public final void remove(final GL10 gl, final GlResource entry) {
		items.remove(entry);
		entry.setTracked(false);
		entry.release(gl);
	}

	/**
	 * Uploads all entries if they were flagged since the last upload.
	 * 
	 * @param gl
	 *            OpenGL context.
	 */
	public final void uploadAll(final GL10 gl) {
		if (ActivityHolder.settings.vboSupported) {
			if (needsReload) {
				final int n = items.size();
				for (int i = 0; i < n; i++) {
					items.get(i).upload(gl);
				}
				// Uploads happen once per flag. Repeated calls do nothing until add, releaseForUpload or
				// invalidateAll sets it again.
				needsReload = false;
			}
		}
	}

	/**
	 * Releases all entries and flags them for a new upload.
	 * 
	 * @param gl
	 *            OpenGL context.
	 */
	public final void releaseForUpload(final GL10 gl) {
		if (ActivityHolder.settings.vboSupported) {
			final int n = items.size();
			for (int i = 0; i < n; i++) {
				items.get(i).release(gl);
			}
			needsReload = true;
		}
	}

	/**
	 * Invalidate all entries
	 */
	public final void invalidateAll() {
		if (ActivityHolder.settings.vboSupported) {
			final int n = items.size();
			for (int i = 0; i < n; i++) {
				items.get(i).invalidate();
			}
			needsReload = true;
		}
	}
}
