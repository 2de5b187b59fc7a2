/*
 * Wraps another image descriptor and delivers its image data resized to the requested width and
 * height. getImageData and getImageSize both read the source's data and pass its size through
 * computeSize, so the reported size matches the delivered data. Equality and the hash cover the
 * source and both requested sides, so equal requests compare equal.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * Image descriptor scaled to a requested size. A side of -1 (or less than 1) keeps the source's
 * size on that side, and a single given side keeps the aspect ratio.
 */
public class LoadedImage extends ImageDescriptor {

	private final ImageDescriptor source;
	private final int width;
	private final int height;

	public LoadedImage(ImageDescriptor source, int width, int height) {
		this.source = source;
		this.width = width;
		this.height = height;
	}

	@Override
	public ImageData getImageData() {
		ImageData data = source.getImageData();
		if (data == null) {
			return null;
		}
		Point size = computeSize(data.width, data.height);
		// When no resizing is needed, the source's data is returned as is and scaledTo is skipped.
		if (size.x == data.width && size.y == data.height) {
			return data;
		}
		return data.scaledTo(size.x, size.y);
	}

	/**
	 * The size the image is shown at. Throws when the source cannot be read.
	 */
	public Point getImageSize() throws DeviceResourceException {
		ImageData data = source.getImageData();
		if (data == null) {
			// An unreadable source throws here, whereas getImageData returns null for it.
			throw new DeviceResourceException(this);
		}
		return computeSize(data.width, data.height);
	}

	private Point computeSize(int sourceWidth, int sourceHeight) {
		int w = width;
		int h = height;
		// Both sides unset gives the source size, so 200x100 stays 200x100.
		if (w < 1 && h < 1) {
			return new Point(sourceWidth, sourceHeight);
		}
		// For example 200x100 with width 100 and no height gives 100x50.
		if (w < 1) {
			// Only the height is given: 200x100 with height 50 gives width 200*50/100 = 100.
			w = Math.max(1, Math.round((float) sourceWidth * h / sourceHeight));
		} else if (h < 1) {
			// The max with 1 keeps thin images from collapsing: 1000x1 at width 100 gives 0.1,
			// which rounds to 0, so the result is 100x1.
			h = Math.max(1, Math.round((float) sourceHeight * w / sourceWidth));
		}
		// When both sides are set they are used as given, even if the aspect ratio changes.
		return new Point(w, h);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LoadedImage)) {
			return false;
		}
		LoadedImage other = (LoadedImage) obj;
		return source.equals(other.source) && width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		return source.hashCode() * 31 * 31 + width * 31 + height;
	}
}
