package com.ralnelin.ui.export;

import org.eclipse.swt.graphics.Image;

/**
 * Hash key matching the same SWT image instance only, never an equal-looking copy.
 */
class ImageKey {
	public final Image image;
	private final int hash;

	public ImageKey(Image image) {
		this.image = image;
		// The hash is captured once, so it stays fixed even after the image is disposed.
		hash = image.hashCode();
	}

	/**
	 * Precondition: only ever compared with other ImageKeys, because the cast is unchecked.
	 */
	@Override
	public boolean equals(Object obj) {
		// keys match only for the very same SWT image instance
		return image == ((ImageKey) obj).image;
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public String toString() {
		return image.toString();
	}
}
