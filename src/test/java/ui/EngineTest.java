/*
 * Checks the engine's building blocks under Robolectric with native graphics: vector and
 * interpolation maths, easing and tweens on a Sprite, pooled objects moving through ObjectManager
 * queues, camera and label geometry, depth and phase ordering, texture padding and the render
 * queue. Tests that need GL bind a proxy GL10 through the static GlState and release it in a
 * finally block, so no later test sees it.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;

import com.privemex.td.game.scenarios.MapType;

import dk.lantevik.opengl.TextureLibrary;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	private static final float E = 1e-4f;

	@Test
	public void vectorMathsAndInterpolation() {
		Vector2 v = new Vector2(3, 4);
		assertEquals(5f, v.length(), E);
		assertEquals(5f, new Vector2().distanceTo(v), E);
		v.normalize();
		assertEquals(0.6f, v.getX(), E);
		assertEquals(0.8f, v.getY(), E);
		// setDifference stores second minus first, (4 − 1, 5 − 1) = (3, 4); adding 2·(1, 1) then
		// gives (5, 6).
		Vector2 d = new Vector2().setDifference(new Vector2(1, 1), new Vector2(4, 5)).addScaled(2f, Vector2.ONE);
		assertEquals(new Vector2(5, 6), d);
		Vector2 r = new Vector2(1, 0).rotate((float)Math.PI / 2);
		assertEquals(0f, r.getX(), E);
		assertEquals(1f, r.getY(), E);
		assertEquals(2f, new Vector2().setAngle(2f).angle(), E);

		assertEquals(128, MathUtils.nextPowerOfTwo(100));
		assertEquals(128, MathUtils.nextPowerOfTwo(128));
		assertFalse(MathUtils.isPowerOfTwo(96));
		// The polyline rises to 10 at x = 100 and falls back to 0 at x = 200, so x = 50 and x =
		// 150 both give 5.
		Vector2[] line = {new Vector2(0, 0), new Vector2(100, 10), new Vector2(200, 0)};
		assertEquals(5f, MathUtils.interpolate(50, line, true), E);
		assertEquals(5f, MathUtils.interpolate(150, line, true), E);
		// Past the last point the flag decides: true holds the last y of 0, while false extends
		// the last slope of −0.1 over 100 units to −10.
		assertEquals(0f, MathUtils.interpolate(300, line, true), E);
		assertEquals(-10f, MathUtils.interpolate(300, line, false), E);
		assertEquals(2.5f, MathUtils.interpolate(50, line[0], line[1], 2f, true), E);
		// lerp does not clamp: x = 150 extends the first segment's 0.1 slope to 15.
		assertEquals(15f, MathUtils.lerp(150, line[0], line[1]), E);
	}

	@Test
	public void tweensDriveTheirSpriteAndEasingCurve() {
		// The curve spans 500 ms: 250 gives half, 125 only a sixteenth, and 600 is held at the end
		// value.
		assertEquals(0.5f, Easing.easeInOut(0, 1, 250), E);
		assertEquals(1f / 16, Easing.easeInOut(0, 1, 125), E);
		assertEquals(1f, Easing.easeInOut(0, 1, 600), E);
		assertEquals(0.5f, Easing.ease(0.5f), E);

		Sprite sprite = new Sprite();
		final boolean[] finished = new boolean[1];
		Tween fade = new AlphaTween().setDuration(100).setRange(0, 1).setOnFinish(new Runnable() {
			@Override
			public void run() {
				finished[0] = true;
			}
		});
		fade.useFixedStep = true;
		Tween shrink = new ScaleTween().setDuration(100).setRange(1, 0);
		shrink.useFixedStep = true;
		sprite.addComponent(fade);
		// After 50 of the fade's 100 ms alpha is 0.5; the shrink is not attached yet, so scale
		// stays 1.
		sprite.update(50);
		assertEquals(0.5f, sprite.alphaFactor, E);
		assertEquals(1f, sprite.scaleFactor, E);
		sprite.addComponent(shrink);
		// The fade reaches 110 of 100 ms, stops at 1 and runs onFinish; the shrink, at 60 of 100
		// ms, leaves scale at 1 − 0.6 = 0.4.
		sprite.update(60);
		assertEquals(1f, sprite.alphaFactor, E);
		assertEquals(0.4f, sprite.scaleFactor, E);
		assertTrue(finished[0]);
		// The next update drops the finished fade but keeps the running shrink.
		sprite.update(0);
		assertNull(sprite.getComponent(AlphaTween.class));
		assertSame(shrink, sprite.getComponent(ScaleTween.class));
	}

	@Test
	public void poolsReuseReleasedObjects() {
		PoolRegistry pools = new PoolRegistry(2);
		Sprite a = pools.acquire(Sprite.class);
		a.position.set(5, 5);
		ObjectManager layer = new ObjectManager();
		layer.addObject(a);
		// Adds and releases are queued and take effect only in processQueues; the release hands
		// the sprite back to its pool with its position reset.
		layer.processQueues();
		layer.scheduleRelease(a);
		layer.processQueues();
		assertEquals(0, layer.getObjectCount());
		Sprite again = pools.acquire(Sprite.class);
		assertSame(a, again);
		assertEquals(Vector2.ZERO, again.position);
		layer.addObject(again);
		List<Sprite> taken = new ArrayList<Sprite>();
		// With again still held, four sprites are out at once, so the pool's items array has grown
		// to 4 and the extra ones are new objects.
		for (int i = 0; i < 3; i++) {
			taken.add(pools.acquire(Sprite.class));
		}
		assertNotSame(taken.get(1), taken.get(2));
		assertEquals(4, ((ObjectPool<?>)pools.pools.get(Sprite.class)).items.length);

		// Whether or not this add throws, a sprite owned by layer is not taken by other.
		ObjectManager other = new ObjectManager();
		try {
			other.addObject(again);
		} catch (IllegalStateException expected) {
		}
		other.processQueues();
		assertEquals(0, other.getObjectCount());
	}

	@Test
	public void cameraArrowsAndLabelsKeepTheirGeometry() {
		ActivityHolder.settings = new GameSettings();
		// Zoom 2 on an 800×480 screen shows 400×240, so centring on (400, 240) puts the camera at
		// (400 − 200, 240 − 120).
		ActivityHolder.setScreenSize(800, 480, 1);
		Camera camera = ActivityHolder.camera = new Camera();
		camera.setZoom(2);
		camera.centerOn(new Vector2(400, 240));
		assertEquals(new Vector2(200, 120), camera.position);

		camera.setZoom(1);
		GameContext.instance = new GameContext();
		GameContext.instance.levelData = new Labyrinth(PathLayouts.createMap(30, 15, MapType.SingleMiddle, false), 480);
		assertEquals(new Vector2(960, 576), new ScrollingBackground(null).targetSize);

		Sprite arrow = new Sprite();
		SpriteComponent image = new SpriteComponent();
		image.bitmap = new Texture();
		image.bitmap.width = image.bitmap.height = 10;
		ArrowAnimator.animateArrow(arrow, image, 0, 0, 0, 30);
		assertEquals(new Vector2(35, -5), arrow.position);

		Paint paint = new Paint();
		TextLabelRenderer renderer = new TextLabelRenderer(Bitmap.Config.ARGB_8888, 0);
		TextLayout plain = renderer.measureText(paint, "Wave");
		// The Rect pads the measured text: width grows by left + right, 1 + 3 = 4, and height by
		// top + bottom, 2 + 4 = 6.
		TextLayout inset = renderer.layout(null, paint, 0, 0, new Rect(1, 2, 3, 4), "Wave");
		assertEquals(plain.width + 4, inset.width);
		assertEquals(plain.height + 6, inset.height);
	}

	@Test
	public void sortedManagersUpdateByDepthAndPhase() {
		List<Integer> order = new ArrayList<Integer>();
		SortedObjectManager sorted = new SortedObjectManager();
		for (int depth : new int[] {5, -1, 3}) {
			sorted.addObject(depthEntity(depth, order));
		}
		GameObject plain = new GameObject() {
		};
		sorted.addObject(plain);
		sorted.update(0);
		assertEquals(List.of(-1, 3, 5), order);
		assertNull(plain.manager);

		order.clear();
		Sprite sprite = new Sprite();
		sprite.phase = 7;
		sprite.addComponent(component(2, order));
		// Although they are added as phase 2 and then 1, the components still run in ascending
		// phase.
		sprite.addComponent(component(1, order));
		sprite.update(0);
		assertEquals(List.of(1, 2), order);
		assertEquals(7, sprite.getDepth());
		sprite.reset();
		assertEquals(0, sprite.getObjectCount());
	}

	@Test
	public void texturesArePaddedToPowersOfTwo() {
		ActivityHolder.settings = new GameSettings();
		GlState.bind(fakeGl(new HashMap<String, Integer>()));
		try {
			TextureLibrary library = new TextureLibrary(RuntimeEnvironment.getApplication());
			// 100×60 is padded to 128×64, so u spans 100/128 and v 60/64; the provider's scale of
			// 2 halves the logical size to 50×30.
			Texture padded = library.loadNewTexture(bitmap(100, 60), TextureLibrary.TileType.UNTILED, TextureLibrary.RenderType.DEFAULT_NICE);
			assertTrue(padded.uploaded);
			assertEquals(100f / 128, padded.uScale, E);
			assertEquals(60f / 64, padded.vScale, E);
			assertEquals(50f, padded.width, E);
			assertEquals(30f, padded.height, E);
			assertEquals(1, padded.glIds[0]);
			Texture exact = library.loadNewTexture(bitmap(64, 32), TextureLibrary.TileType.UNTILED, TextureLibrary.RenderType.DEFAULT_NICE);
			assertEquals(1f, exact.uScale, E);
			assertEquals(1f, exact.vScale, E);
		} finally {
			GlState.release();
		}
	}

	@Test
	public void renderQueueDrawsByLayerAndRecyclesEachFrame() {
		RenderQueue queue = new RenderQueue();
		Batch top = queue.pool.obtain();
		Batch bottom = queue.pool.obtain();
		// Actions are ordered by layer: bottom at 5 comes before top at 10 although it was drawn
		// second.
		queue.draw(top, 1, 2, 10, false);
		queue.draw(bottom, new Vector2(3, 4), 5, true);
		ObjectList<ActionEntry> actions = queue.getActions();
		assertSame(bottom, actions.get(0).target);
		assertTrue(actions.get(0).hasCamera);
		assertEquals(3f, actions.get(0).x, E);
		assertSame(top, actions.get(1).target);

		Map<String, Integer> calls = new HashMap<String, Integer>();
		GlState.bind(fakeGl(calls));
		try {
			bottom.draw(3, 4, 1, 1, 1);
		} finally {
			GlState.release();
		}
		assertEquals(1, (int)calls.get("glDrawElements"));
		assertEquals(1, (int)calls.get("glPushMatrix"));
		// update empties the frame's actions and returns the batches to the pool, which hands top
		// out again.
		queue.update();
		assertEquals(0, queue.getActions().size());
		assertSame(top, queue.pool.obtain());
	}

	/** GL10 that counts its calls and hands out texture names from 1. */
	private static GL10 fakeGl(final Map<String, Integer> calls) {
		final int[] nextName = {1};
		// Each call is counted by name; glGenTextures(n, names, offset) gets the next name written
		// at offset, and int-returning methods answer 0, others null.
		return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			calls.merge(method.getName(), 1, Integer::sum);
			if (method.getName().equals("glGenTextures")) {
				((int[])args[1])[(Integer)args[2]] = nextName[0]++;
			}
			return method.getReturnType() == int.class ? 0 : null;
		});
	}

	/**
	 * Every decode yields a blank ARGB bitmap of the given size; the scales of 2 halve the
	 * texture's logical size.
	 */
	private static BitmapProvider bitmap(final int width, final int height) {
		return new BitmapProvider() {
			@Override
			public Bitmap decode(Context context, int resourceId, BitmapFactory.Options options) {
				return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}

			@Override
			public float getScaleX() {
				return 2;
			}

			@Override
			public float getScaleY() {
				return 2;
			}
		};
	}

	/**
	 * Appends its depth to order on each update.
	 */
	private static DepthEntity depthEntity(final int depth, final List<Integer> order) {
		DepthEntity entity = new DepthEntity() {
			@Override
			public void update(float dt) {
				order.add(depth);
			}
		};
		entity.depth = depth;
		return entity;
	}

	/**
	 * Appends its phase to order on each update.
	 */
	private static GameComponent component(final int phase, final List<Integer> order) {
		GameComponent component = new GameComponent() {
			@Override
			public void update(float dt) {
				order.add(phase);
			}
		};
		component.phase = phase;
		return component;
	}
}
