/*
 * Queues draws as pooled ActionEntry objects holding the target, position, layer and camera, sorts
 * them by layer only when getActions is asked, and on update returns every entry and every pooled
 * target to its pool. Callers obtain a Batch or other renderable from the public pools, set it up
 * and pass it to draw; after the next update those objects belong to their pools again.
 */
package ui;

import java.util.Comparator;

/**
 * Collects the draws of one game update, ordered by layer, for GlSurfaceRenderer to draw. The
 * boolean of each draw says whether the camera applies (world) or not (HUD).
 */
public final class RenderQueue {
	/** Height of the bars of fillBar. */
	private static final float BAR_HEIGHT = 3f;

	public final ObjectPool<Batch> pool = new ObjectPool<Batch>(Batch.class, 64);
	public final ObjectPool<ShapeBatch> shapePool = new ObjectPool<ShapeBatch>(ShapeBatch.class, 8);
	public final ObjectPool<TextLabel> labelPool = new ObjectPool<TextLabel>(TextLabel.class, 32);
	public final ObjectPool<TintEntry> tintPool = new ObjectPool<TintEntry>(TintEntry.class, 8);
	private final ObjectPool<ActionEntry> entryPool = new ObjectPool<ActionEntry>(ActionEntry.class, 64);
	/**
	 * The comparator looks at the layer alone, so draws on one layer stay in the order they were
	 * queued.
	 */
	private final ObjectList<ActionEntry> actions = new ObjectList<ActionEntry>(64, false, ActionEntry.class, new Comparator<ActionEntry>() {
		@Override
		public int compare(ActionEntry a, ActionEntry b) {
			return a.layer < b.layer ? -1 : a.layer == b.layer ? 0 : 1;
		}
	});
	private boolean sorted = true;

	public final void draw(Renderable item, float x, float y, int layer, boolean camera) {
		final ActionEntry entry = entryPool.obtain();
		entry.target = item;
		entry.x = x;
		entry.y = y;
		entry.layer = layer;
		entry.hasCamera = camera;
		// The camera in use when the draw is queued is stored with it.
		entry.camera = ActivityHolder.camera;
		actions.add(entry);
		// Any new draw marks the list for sorting on the next getActions.
		sorted = false;
	}

	public final void draw(Renderable item, Vector2Source position, int layer, boolean camera) {
		draw(item, position.x, position.y, layer, camera);
	}

	/** A bar of the given rgb colour, width and fixed height; always with the camera. */
	public final void fillBar(int rgb, float x, float y, float width, int layer) {
		final Batch bar = pool.obtain();
		// The rgb is forced opaque, e.g. 0x00FF00 becomes 0xFF00FF00.
		bar.setColor(0xFF000000 | rgb);
		bar.setScale(width, BAR_HEIGHT);
		draw(bar, x, y, layer, true);
	}

	/** Queues a number popup, always with the camera. */
	public final TintEntry addTint(int value, float x, float y, int layer, int color, boolean visible) {
		// Returned so the caller can set more flags on it before the frame is drawn.
		final TintEntry tint = tintPool.obtain();
		tint.set(value, color, visible);
		draw(tint, x, y, layer, true);
		return tint;
	}

	/**
	 * Starts a new frame: the items queued for the last one go back to their pools.
	 */
	public final void update() {
		final Object[] items = actions.getItems();
		for (int i = 0, n = actions.size(); i < n; i++) {
			final ActionEntry entry = (ActionEntry)items[i];
			// Only targets taken from a pool are released; other renderables stay with their
			// owners.
			if (entry.target instanceof PoolableEntity && ((PoolableEntity)entry.target).pool != null) {
				((PoolableEntity)entry.target).release();
			}
			// Clearing the references keeps recycled entries from holding on to targets or
			// cameras.
			entry.target = null;
			entry.camera = null;
			entryPool.recycle(entry);
		}
		actions.clear();
	}

	/**
	 * The queued draws, lowest layer first; draws of one layer keep their order.
	 */
	public final ObjectList<ActionEntry> getActions() {
		if (!sorted) {
			// Sorts at most once however many draws came in since the last sort.
			actions.sort();
			sorted = true;
		}
		return actions;
	}
}
