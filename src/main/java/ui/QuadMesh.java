/*
 * Builds a GlResource with (columns + 1) * (rows + 1) vertices and two triangles per cell, then
 * lays the vertices out evenly over a 1 x 1 area. setSize and setTexture recompute positions and
 * texture coordinates with the same row-major index r * (columns + 1) + c, and release frees the
 * buffers either through its list or directly.
 */
package ui;

/**
 * Textured grid of columns x rows cells (a quad at 1x1), vertices running row by row from the
 * lower left.
 */
public final class QuadMesh extends GlResource {
	private final int columns;
	private final int rows;
	private final GlRenderableList list;

	public QuadMesh(int columns, int rows, boolean unused1, boolean unused2, boolean unused3, GlRenderableList list, boolean unused4,
			boolean unused5, boolean unused6) {
		// A 2 x 1 mesh gets 3 * 2 = 6 vertices and 2 * 1 * 2 = 4 triangles.
		super(true, (columns + 1) * (rows + 1), columns * rows * 2, unused1, unused2, list, unused4, unused5, unused6, false);
		this.columns = columns;
		this.rows = rows;
		this.list = list;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// i is the cell's lower-left vertex; i + 1 lies to its right and i + columns + 1
				// above it.
				final int i = r * (columns + 1) + c;
				// For cell 0 of a 2 x 1 mesh the triangles are (0, 1, 3) and (1, 4, 3), which
				// split the cell along the diagonal from vertex 1 to vertex 3.
				setTriangle((r * columns + c) * 2, i, i + 1, i + columns + 1);
				setTriangle((r * columns + c) * 2 + 1, i + 1, i + columns + 2, i + columns + 1);
			}
		}
		setSize(1f, 1f);
	}

	/** One {x, y} per vertex. */
	public final void setVertices(float[][] positions) {
		// Positions follow the same row-major order; a shorter array leaves the remaining vertices
		// unchanged.
		for (int i = 0; i < positions.length; i++) {
			setVertex(i, positions[i][0], positions[i][1]);
		}
	}

	/** One {u, v} per vertex. */
	public final void setTexCoords(float[][] coords) {
		for (int i = 0; i < coords.length; i++) {
			setTexCoord(i, coords[i][0], coords[i][1]);
		}
	}

	/** Spreads the vertices evenly over width x height. */
	public final void setSize(float width, float height) {
		for (int r = 0; r <= rows; r++) {
			for (int c = 0; c <= columns; c++) {
				// Vertex (c, r) goes to (width * c / columns, height * r / rows), so the top-right
				// vertex lands on (width, height).
				setVertex(r * (columns + 1) + c, width * c / columns, height * r / rows);
			}
		}
	}

	/** Limits the texture coordinates to the part of the padded bitmap that the image covers. */
	public final void setTexture(Texture texture) {
		for (int r = 0; r <= rows; r++) {
			for (int c = 0; c <= columns; c++) {
				// uScale and vScale mark how far the image reaches into its texture, so the last
				// column and row map there rather than to 1.
				setTexCoord(r * (columns + 1) + c, texture.uScale * c / columns, texture.vScale * r / rows);
			}
		}
	}

	/** Deletes this mesh's buffers, dropping it from its list if that still holds it. */
	public final void release() {
		// tracked decides the path: removal through the list, or a direct release with the current
		// GlState.gl.
		if (tracked) {
			list.remove(GlState.gl, this);
		} else {
			release(GlState.gl);
		}
	}
}
