/*
 * Picks once, at construction, which variant of a texture to use for the current display height.
 * It keeps that choice together with the scale, the library type, and either a render type or a
 * mip level count. Both public constructors pass through to the private one. The choice reads
 * DisplayUtils.getHeight, so it reflects the height at the moment the definition is built.
 */
package ui;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.resources.ScaledBitmapFactory.LibraryType;
import dk.lantevik.resources.ScaledBitmapFactory.Scale;

/**
 * One texture of ScaledBitmapDefinitions, with the variant chosen for this display: the smallest
 * one made for at least its height, else the largest.
 */
public final class ResourceDefinition {
	public final Scale scale;
	public final LibraryType libraryType;
	/** Either the render type or, when it is null, the manual mip level count applies. */
	public final TextureLibrary.RenderType renderType;
	public final int mipLevels;
	/** The chosen variant's raw resource, also the texture's id in its library. */
	public final int libraryId;
	/** The chosen variant's screen height. */
	public final int size;
	/** Decode flags; these definitions set none. */
	public final int flags = 0;

	/**
	 * Render-type form; the mip level count is fixed at 1.
	 */
	public ResourceDefinition(Scale scale, LibraryType libraryType, TextureLibrary.RenderType renderType, ResourceVariant... variants) {
		this(scale, libraryType, renderType, 1, variants);
	}

	public ResourceDefinition(Scale scale, LibraryType libraryType, int mipLevels, ResourceVariant... variants) {
		this(scale, libraryType, null, mipLevels, variants);
	}

	private ResourceDefinition(Scale scale, LibraryType libraryType, TextureLibrary.RenderType renderType, int mipLevels, ResourceVariant[] variants) {
		this.scale = scale;
		this.libraryType = libraryType;
		this.renderType = renderType;
		this.mipLevels = mipLevels;
		// Starts from variants[0], so at least one variant must be passed. A later variant
		// replaces the current choice only if it reaches the height and is smaller. Example:
		// height 720 with variants 1080, 480, 800 picks 800; height 1440 keeps 1080, the first.
		ResourceVariant chosen = variants[0];
		for (ResourceVariant variant : variants) {
			if (variant.size >= DisplayUtils.getHeight() && variant.size < chosen.size) {
				chosen = variant;
			}
		}
		libraryId = chosen.resourceId;
		size = chosen.size;
	}
}
