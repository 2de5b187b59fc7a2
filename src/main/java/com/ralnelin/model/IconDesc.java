/*
 * Immutable icon reference made of a name and an IconSize; asset icons carry an "assets/" prefix
 * on the name, which createAssetIcon adds and isAssetIcon detects.
 */
package com.ralnelin.model;

public final class IconDesc {
	private static final String ASSET_PREFIX = "assets/";

	private final String name;
	private final IconSize size;

	public IconDesc(String name, IconSize size) {
		this.name = name;
		this.size = size;
	}

	public static IconDesc createAssetIcon(String name, IconSize size) {
		return new IconDesc(ASSET_PREFIX + name, size);
	}

	public String getName() {
		return name;
	}

	public IconSize getSize() {
		return size;
	}

	public boolean isAssetIcon() {
		return name.startsWith(ASSET_PREFIX);
	}

	/**
	 * Returns this when the size is unchanged; == is enough because IconSize values are the fixed
	 * constants.
	 */
	public IconDesc resize(IconSize newSize) {
		return newSize == size ? this : new IconDesc(name, newSize);
	}

	public int getSizePixels() {
		return IconSize.getSizePixels(size);
	}

	/**
	 * The size an Icon widget of the given box shows: the declared size when both sides are -1
	 * (auto), the standard size whose pixels fit the set sides, else CUSTOM.
	 */
	public IconSize getActualSize(int width, int height) {
		if (width < 0 && height < 0) {
			return size;
		}
		// Checks the sizes in VALUES order, Small to XXL, and the first whose pixels fit wins;
		// CUSTOM has 0 pixels and is skipped. For example, width 24 and height -1 give MEDIUM,
		// while 24 by 32 matches none and gives CUSTOM.
		for (Object value : IconSize.VALUES) {
			IconSize candidate = (IconSize)value;
			int pixels = candidate.getSizePixels();
			if (pixels > 0 && (width < 0 || width == pixels) && (height < 0 || height == pixels)) {
				return candidate;
			}
		}
		return IconSize.CUSTOM_LITERAL;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IconDesc)) {
			return false;
		}
		IconDesc other = (IconDesc)obj;
		return name.equals(other.name) && size == other.size;
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + size.getValue();
	}

	/**
	 * The serialized form, "name|SizeLiteral".
	 */
	@Override
	public String toString() {
		return name + '|' + size.getLiteral();
	}
}
