/*
 * Builds provider-backed images through SWT's ImageDataProvider, so SWT fetches data for each zoom
 * it needs instead of a 1x image with an attached retina copy.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageDataProvider;

public class Eclipse45Compatibility extends Eclipse38Compatibility {

	@Override
	public Image createImage(Device device, ImageDataProviderCompat imageDataProvider) {
		return new Image(device, new ImageDataProviderAdapter(imageDataProvider));
	}

	static class ImageDataProviderAdapter implements ImageDataProvider {

		private final ImageDataProviderCompat imageDataProvider;

		public ImageDataProviderAdapter(ImageDataProviderCompat imageDataProvider) {
			this.imageDataProvider = imageDataProvider;
		}

		@Override
		public ImageData getImageData(int zoom) {
			// The zoom is passed through unchanged.
			return imageDataProvider.getImageData(zoom);
		}
	}
}
