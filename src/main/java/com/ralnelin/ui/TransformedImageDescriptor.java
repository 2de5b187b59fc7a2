/*
 * Builds the transformed ImageData pixel by pixel. Each source pixel (x, y) is copied to the
 * target position (tx, ty) chosen by the transform, together with its alpha value and its
 * transparency-mask bit, into a new image with the same depth and palette. A quarter turn swaps
 * the width and the height.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;

/**
 * The image of another descriptor flipped or turned: SWT.HORIZONTAL mirrors left to right,
 * SWT.VERTICAL top to bottom, SWT.LEFT turns a quarter counterclockwise, SWT.RIGHT a quarter
 * clockwise and SWT.DOWN half a turn.
 */
class TransformedImageDescriptor extends ImageDescriptor {

	private final ImageDescriptor descriptor;
	private final int transform;

	public TransformedImageDescriptor(ImageDescriptor descriptor, int transform) {
		this.descriptor = descriptor;
		this.transform = transform;
	}

	@Override
	public ImageData getImageData(int zoom) {
		// A null source image passes through as null.
		ImageData source = descriptor.getImageData(zoom);
		return source == null ? null : transform(source, transform);
	}

	static ImageData transform(ImageData source, int transform) {
		boolean turned = transform == SWT.LEFT || transform == SWT.RIGHT;
		int width = turned ? source.height : source.width;
		int height = turned ? source.width : source.height;
		ImageData result = new ImageData(width, height, source.depth, source.palette);
		result.transparentPixel = source.transparentPixel;
		// The 1-bit transparency mask is moved like the pixels and is written back as maskData and
		// maskPad at the end.
		ImageData mask = source.maskData != null ? source.getTransparencyMask() : null;
		ImageData resultMask = mask != null ? new ImageData(width, height, 1, mask.palette) : null;
		if (source.alphaData != null) {
			result.alphaData = new byte[width * height];
		}
		for (int y = 0; y < source.height; y++) {
			for (int x = 0; x < source.width; x++) {
				int tx, ty;
				switch (transform) {
					case SWT.HORIZONTAL:
						tx = source.width - 1 - x;
						ty = y;
						break;
					case SWT.VERTICAL:
						tx = x;
						ty = source.height - 1 - y;
						break;
					// Example: a 3x2 source turned left becomes 2x3, and its top-left pixel (0, 0)
					// lands at (0, 2), the bottom-left corner.
					case SWT.LEFT:
						tx = y;
						ty = source.width - 1 - x;
						break;
					case SWT.RIGHT:
						tx = source.height - 1 - y;
						ty = x;
						break;
					case SWT.DOWN:
						tx = source.width - 1 - x;
						ty = source.height - 1 - y;
						break;
					// Any other transform value copies the image unchanged.
					default:
						tx = x;
						ty = y;
						break;
				}
				result.setPixel(tx, ty, source.getPixel(x, y));
				if (result.alphaData != null) {
					result.setAlpha(tx, ty, source.getAlpha(x, y));
				}
				if (resultMask != null) {
					resultMask.setPixel(tx, ty, mask.getPixel(x, y));
				}
			}
		}
		if (resultMask != null) {
			result.maskPad = resultMask.scanlinePad;
			result.maskData = resultMask.data;
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TransformedImageDescriptor)) {
			return false;
		}
		TransformedImageDescriptor other = (TransformedImageDescriptor) obj;
		// Equal when both wrap equal descriptors with the same transform, which matches hashCode.
		return other.transform == transform && other.descriptor.equals(descriptor);
	}

	@Override
	public int hashCode() {
		return descriptor.hashCode() * 31 + transform;
	}
}
