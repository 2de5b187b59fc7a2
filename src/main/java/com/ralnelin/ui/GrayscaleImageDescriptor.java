/*
 * Wraps a source descriptor and a set of SWT image flags and produces image data on demand for
 * each zoom; equals and hashCode compare both parts, so equal wrappers can share one cached image
 * in a JFace resource manager.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * The image of another descriptor created with SWT image flags, e.g. SWT.IMAGE_GRAY.
 */
class GrayscaleImageDescriptor extends ImageDescriptor {

	private final ImageDescriptor descriptor;
	private final int flags;

	public GrayscaleImageDescriptor(ImageDescriptor descriptor, int flags) {
		this.descriptor = descriptor;
		this.flags = flags;
	}

	@Override
	public ImageData getImageData(int zoom) {
		// A new flagged descriptor is built on every call, so nothing derived is cached here.
		return ImageDescriptor.createWithFlags(descriptor, flags).getImageData(zoom);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GrayscaleImageDescriptor)) {
			return false;
		}
		GrayscaleImageDescriptor other = (GrayscaleImageDescriptor) obj;
		return other.flags == flags && other.descriptor.equals(descriptor);
	}

	@Override
	public int hashCode() {
		// Combines both fields, e.g. a descriptor hash of 10 and flags 2 give 10 * 31 + 2 = 312.
		return descriptor.hashCode() * 31 + flags;
	}
}
