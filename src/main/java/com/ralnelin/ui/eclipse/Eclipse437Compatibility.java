/*
 * Uses native drawer images whenever the system is high-DPI at device zoom 200. Auto-scaled images
 * rescale their stored data for each zoom SWT requests.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.ResourceManagers;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageDataProvider;
import org.eclipse.swt.internal.DPIUtil;

public class Eclipse437Compatibility extends Eclipse436Compatibility {

	@Override
	public Image createImage(Device device, ImageGcDrawerCompat imageGcDrawer) {
		// In all other cases the parent decides: native drawing if enabled, otherwise the drawing
		// path from Eclipse37Compatibility.
		if (ResourceManagers.isHighDpi() && getDeviceZoom() == 200)
			return createImageNative(device, imageGcDrawer);
		return super.createImage(device, imageGcDrawer);
	}

	@Override
	public Image createAutoScaledImage(Device device, ImageData imageData) {
		return new Image(device, new AutoScaleImageDataProvider(device, imageData, getDeviceZoom()));
	}

	static final class AutoScaleImageDataProvider implements ImageDataProvider {

		Device device;
		ImageData imageData;
		/**
		 * The zoom the stored data was captured at, fixed at construction.
		 */
		int currentZoom;

		public AutoScaleImageDataProvider(Device device, ImageData imageData, int currentZoom) {
			this.device = device;
			this.imageData = imageData;
			this.currentZoom = currentZoom;
		}

		@Override
		public ImageData getImageData(int zoom) {
			// Rescales from currentZoom to the requested zoom; for example, data captured at 100
			// and requested at 200 comes back at double size.
			return DPIUtil.scaleImageData(device, imageData, zoom, currentZoom);
		}
	}

}
