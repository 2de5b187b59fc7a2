/*
 * Reads image data at a specific zoom: descriptors at the device zoom, and images at the requested
 * zoom, which the 3.x implementation ignores.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class Eclipse47Compatibility extends Eclipse46Compatibility {

	@Override
	public ImageData getImageDataAtCurrentZoom(ImageDescriptor descriptor) {
		return descriptor.getImageData(getDeviceZoom());
	}

	@Override
	public ImageData getImageData(Image image, int zoom) {
		return image.getImageData(zoom);
	}

}
