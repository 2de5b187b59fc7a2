/*
 * Serves SWT image data for two zoom levels from a pair of descriptors: zoom 100 reads the first,
 * zoom 200 reads the second at its own 100% data, and every other zoom gets null. Two instances
 * are equal when both descriptors are equal, so they can be used as keys that compare by content.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * An image drawn at 100% from one descriptor and at 200% from its double-size variant. Other
 * zooms are left to SWT's scaling.
 */
class RetinaImageDescriptor extends ImageDescriptor {

	private final ImageDescriptor descriptor;
	private final ImageDescriptor descriptor2x;

	public RetinaImageDescriptor(ImageDescriptor descriptor, ImageDescriptor descriptor2x) {
		this.descriptor = descriptor;
		this.descriptor2x = descriptor2x;
	}

	@Override
	public ImageData getImageData(int zoom) {
		if (zoom == 100) {
			return descriptor.getImageData(100);
		}
		if (zoom == 200) {
			// The 2x descriptor already holds double-size pixels, so its plain 100% data is what
			// zoom 200 needs.
			return descriptor2x.getImageData(100);
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RetinaImageDescriptor)) {
			return false;
		}
		RetinaImageDescriptor other = (RetinaImageDescriptor) obj;
		return other.descriptor.equals(descriptor) && other.descriptor2x.equals(descriptor2x);
	}

	@Override
	public int hashCode() {
		return descriptor.hashCode() * 31 + descriptor2x.hashCode();
	}
}
