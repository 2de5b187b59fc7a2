/*
 * When ResourceManagers reports native GC drawing enabled, images from an ImageGcDrawerCompat are
 * built by SWT's ImageGcDrawer image constructor through ImageGcDrawerAdapter. Otherwise the
 * inherited drawing path is used.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.ResourceManagers;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageGcDrawer;
import org.eclipse.swt.graphics.Point;

public class Eclipse436Compatibility extends Eclipse49Compatibility {

	@Override
	public Image createImage(Device device, ImageGcDrawerCompat imageGcDrawer) {
		if (ResourceManagers.isNativeGcEnabled()) {
			return createImageNative(device, imageGcDrawer);
		}
		return super.createImage(device, imageGcDrawer);
	}

	protected final Image createImageNative(Device device, final ImageGcDrawerCompat imageGcDrawer) {
		Point size = imageGcDrawer.getSize();
		int width = size.x;
		int height = size.y;

		// SWT invokes the drawer itself; width and height are the drawer's logical size.
		return new Image(device, new ImageGcDrawerAdapter(imageGcDrawer), width, height);
	}

	static class ImageGcDrawerAdapter implements ImageGcDrawer {

		private final ImageGcDrawerCompat imageGcDrawer;

		public ImageGcDrawerAdapter(ImageGcDrawerCompat imageGcDrawer) {
			this.imageGcDrawer = imageGcDrawer;
		}

		@Override
		public void drawOn(GC gc, int width, int height) {
			// The zoom argument is always 100 here, so the drawer paints at logical size on the GC
			// that SWT supplies.
			imageGcDrawer.drawOn(gc, width, height, 100);
		}

		@Override
		public int getGcStyle() {
			// The drawer's style is forwarded unchanged.
			return imageGcDrawer.getGcStyle();
		}
	}
}
