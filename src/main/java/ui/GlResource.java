/*
 * Holds a triangle mesh as native-order direct buffers of 2D vertices, optional texture
 * coordinates and short indices, all filled by absolute puts. upload copies them into three vertex
 * buffer objects on a GL11. draw, or the beginDraw, drawRange, endDraw sequence, reads from those
 * buffers when uploaded and from the client buffers otherwise. release and invalidate drop the
 * buffer names, so later draws fall back to the client buffers.
 */
package ui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Triangle mesh in direct buffers; uploaded to vertex buffer objects where the device has them
 * (settings.vboSupported), through the GlRenderableList it is tracked in.
 */
public abstract class GlResource {
	private final FloatBuffer vertices;
	private final FloatBuffer texCoords;
	private final ShortBuffer indices;
	/** Number of triangles. */
	protected int count;
	private final GlRenderableList source;
	/** Whether a GlRenderableList holds this mesh. */
	protected boolean tracked;
	/** VBO names of vertices, texture coordinates and indices; 0 while not uploaded. */
	private final int[] buffers = new int[3];
	/**
	 * drawGl and drawCached carry the choice made in beginDraw to drawRange and endDraw, so all
	 * three follow the same path; they are meaningful only between beginDraw and endDraw.
	 */
	private GL10 drawGl;
	private boolean drawCached;

	protected GlResource(boolean textured, int capacity, int elementSize, boolean unused1, boolean unused2, GlRenderableList source,
			boolean unused3, boolean unused4, boolean unused5, boolean unused6) {
		// Holds capacity vertices of two floats each, and elementSize triangles of three shorts,
		// that is elementSize * 3 * 2 bytes. For example, capacity 4 and elementSize 2 give 8
		// floats and 6 indices.
		vertices = floats(capacity * 2);
		texCoords = textured ? floats(capacity * 2) : null;
		indices = ByteBuffer.allocateDirect(elementSize * 3 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// count starts at the full triangle capacity, which draw uses as its range.
		count = elementSize;
		this.source = source;
		if (source != null) {
			source.add(this);
		}
	}

	private static FloatBuffer floats(int n) {
		return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Absolute puts leave the buffer position at 0, which the client-side pointers in beginDraw
	 * rely on.
	 */
	public final void setVertex(int index, float x, float y) {
		vertices.put(index * 2, x);
		vertices.put(index * 2 + 1, y);
	}

	protected final void setTexCoord(int index, float u, float v) {
		texCoords.put(index * 2, u);
		texCoords.put(index * 2 + 1, v);
	}

	/** Triangle index spans vertex 0 and the two given vertices. */
	public final void setTriangle(int index, int b, int c) {
		// Fans from vertex 0: setTriangle(0, 1, 2) and setTriangle(1, 2, 3) cover the quad
		// 0-1-2-3.
		setTriangle(index, 0, b, c);
	}

	protected final void setTriangle(int index, int a, int b, int c) {
		// The short cast keeps the low 16 bits, which GL_UNSIGNED_SHORT reads as unsigned, so
		// vertex numbers up to 65535 come through.
		indices.put(index * 3, (short)a);
		indices.put(index * 3 + 1, (short)b);
		indices.put(index * 3 + 2, (short)c);
	}

	public final void setTracked(boolean tracked) {
		this.tracked = tracked;
	}

	public final void upload(GL10 gl) {
		if (gl instanceof GL11) {
			final GL11 gl11 = (GL11)gl;
			// Three names are made even for an untextured mesh, whose second name then gets no
			// data.
			gl11.glGenBuffers(3, buffers, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, buffers[0]);
			// Sizes are in bytes: 4 per float here, and 2 per short for the indices.
			gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.capacity() * 4, vertices, GL11.GL_STATIC_DRAW);
			if (texCoords != null) {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, buffers[1]);
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, texCoords.capacity() * 4, texCoords, GL11.GL_STATIC_DRAW);
			}
			// Unbinding after the upload keeps later glVertexPointer calls on client buffers from
			// being read as offsets into this buffer.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, buffers[2]);
			gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indices.capacity() * 2, indices, GL11.GL_STATIC_DRAW);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	public final void release(GL10 gl) {
		// buffers[0] stands for all three, since upload fills them together. A mesh never uploaded
		// is left alone, and the names are forgotten either way.
		if (buffers[0] != 0 && gl instanceof GL11) {
			((GL11)gl).glDeleteBuffers(3, buffers, 0);
		}
		invalidate();
	}

	/** Forgets the buffer names, for when the GL context that held them is gone. */
	public final void invalidate() {
		buffers[0] = 0;
		buffers[1] = 0;
		buffers[2] = 0;
	}

	/**
	 * Draws all triangles; disableCache draws from the client buffers even when uploaded.
	 */
	protected void draw(GL10 gl, boolean disableCache) {
		beginDraw(gl, disableCache);
		drawRange(gl, 0, count);
		endDraw();
	}

	public final void draw(GL10 gl) {
		draw(gl, false);
	}

	protected final void beginDraw(GL10 gl, boolean disableCache) {
		drawGl = gl;
		// Caching needs an uploaded mesh; disableCache forces the client buffers even then.
		drawCached = !disableCache && buffers[0] != 0;
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if (texCoords != null) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		if (drawCached) {
			final GL11 gl11 = (GL11)gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, buffers[0]);
			// With a buffer bound, the last pointer argument is a byte offset, here the start of
			// the buffer.
			gl11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
			if (texCoords != null) {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, buffers[1]);
				gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			}
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, buffers[2]);
		} else {
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
			if (texCoords != null) {
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
			}
		}
	}

	protected final void drawRange(GL10 gl, int start, int n) {
		if (drawCached) {
			((GL11)gl).glDrawElements(GL10.GL_TRIANGLES, n * 3, GL10.GL_UNSIGNED_SHORT, start * 3 * 2);
		} else {
			// Moves to the first index of triangle start; for example, drawRange(gl, 2, 3) reads
			// indices 6 to 14. The position goes back to 0 afterwards for the next call.
			indices.position(start * 3);
			gl.glDrawElements(GL10.GL_TRIANGLES, n * 3, GL10.GL_UNSIGNED_SHORT, indices);
			indices.position(0);
		}
	}

	protected final void endDraw() {
		final GL10 gl = drawGl;
		// Unbinding restores plain client-array drawing for whatever draws next.
		if (drawCached) {
			((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		if (texCoords != null) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		drawGl = null;
	}
}
