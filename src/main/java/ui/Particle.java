/*
 * Moving sprite: each update counts timeToLive down by delta and completes the object once it
 * drops below zero. Otherwise it moves by velocity times delta and queues a centered draw on its
 * layer.
 */
package ui;

public class Particle extends GameObject {

	
	protected final Vector2 position = new Vector2();
	protected final Vector2 velocity= new Vector2();
	protected float rotation = -1;
	protected int frame = -1;
	protected float scale=-1;
	protected float alpha = -1;
	protected int layer;
	protected Texture sprite;
	int timeToLive;
	
	@Override
	public void update(final float delta) {
		timeToLive -= delta;
		if (timeToLive < 0) {
			complete();
			return;
		}
		position.addScaled(delta, velocity);
		final Batch batch = ActivityHolder.renderer.pool.obtain();
		batch.setTexture(sprite);
		batch.setCentered(true);
		
		// -1 marks an unset value, so rotation, frame, scale or alpha left at -1 keep the batch
		// defaults; rotation is held in radians.
		if (this.rotation !=-1) {
			batch.setRotation((float) Math.toDegrees(rotation));
		}
		if (this.frame !=-1) {
			batch.setFrame(frame);
		}
		if (this.scale !=-1) {
			batch.setScale(scale);
		}
		if (this.alpha !=-1) {
			batch.setAlpha(alpha);
		}
		ActivityHolder.renderer.draw(batch, position.getX(), position.getY(), layer, true);
	}
	
}
