/*
 * Baseline implementation for Eclipse 3.x: most version hooks are no-ops or fixed values (device
 * zoom 100, no autoscale), and images are built eagerly from ImageData. createImageCompat renders
 * an ImageGcDrawerCompat through drawWithImageGcDrawer at 1x and, on high-DPI systems, at a second
 * scale. It then combines the renditions, either by attaching a retina image or through
 * MacOSImageDataProvider. Its calls to createImage, getImageData, getDeviceZoom and
 * createAutoScaledImage are virtual, so subclasses change how the renditions are combined without
 * overriding it.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.export.ExportImages;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class Eclipse37Compatibility extends Compatibility {

	@Override
	public void setAlwaysShowScrollbars(StyledText styledText, boolean alwaysShowScrollbars) {
		// Nothing in 3.x
	}

	@Override
	public void setLineDashOffset(Graphics graphics, float dashOffset) {
		// Nothing in 3.x
	}

	@Override
	public Image createImage(Device device, ImageDataProviderCompat imageDataProvider) {
		// The base rendition is always requested at zoom 100.
		Image image = new Image(device, imageDataProvider.getImageData(100));

		// add image @2x / @3x for retina display support
		if (ResourceManagers.isNativeRetina()) {
			double retinaScale = ResourceManagers.getScaleFactor();
			if (retinaScale > 1) {
				// The scale becomes a percentage zoom: 2.0 gives 200, and 1.5 gives 150.
				Image imageX = new Image(device, imageDataProvider.getImageData((int) Math.round(100 * retinaScale)));
				try {
					ResourceManagers.attachRetinaImage(image, imageX);
				} finally {
					// The extra image is disposed right after the attach call, even if that call
					// throws.
					imageX.dispose();
				}
			}
		}

		return image;
	}

	@Override
	public Image createImage(Device device, ImageData imageData) {
		return new Image(device, imageData);
	}

	@Override
	public ImageData getImageDataAtCurrentZoom(Image image) {
		return image.getImageData();
	}

	@Override
	public ImageData getImageDataAtCurrentZoom(ImageDescriptor descriptor) {
		return descriptor.getImageData();
	}

	@Override
	public ImageData getImageData(Image image, int zoom) {
		// zoom param is ignored in Eclipse 3.x
		return image.getImageData();
	}

	@Override
	public int getDeviceZoom() {
		return 100;
	}

	@Override
	public void addZoomChangedListener(Control control, Listener zoomListener) {
		// no support in Eclipse 3.x
	}

	@Override
	public void removeZoomChangedListener(Control control, Listener zoomListener) {
		// no support in Eclipse 3.x
	}

	@Override
	public Image createAutoScaledImage(Device device, ImageData imageData) {
		return createImage(device, imageData); // no scaling in Eclipse 3.x
	}

	@Override
	public Image createImage(Device device, final ImageGcDrawerCompat imageGcDrawer) {
		return createImageCompat(device, imageGcDrawer);
	}

	protected final Image createImageCompat(Device device, final ImageGcDrawerCompat imageGcDrawer) {

		Image image = drawWithImageGcDrawer(device, imageGcDrawer, 1.0d, 100);

		// Extra renditions are made only on high-DPI systems and only when the drawer asks for
		// them; otherwise the single 1x image is returned.
		if (ResourceManagers.isHighDpi() && imageGcDrawer.addRetinaRepresentation()) {
			if (ResourceManagers.isNativeRetina()) {
				double retinaScale = ResourceManagers.getScaleFactor();
				if (retinaScale > 1) {
					Image imageX = drawWithImageGcDrawer(device, imageGcDrawer, retinaScale,
							(int) Math.round(100 * retinaScale));
					try {
						ResourceManagers.attachRetinaImage(image, imageX);
					} finally {
						imageX.dispose();
					}
				}
			} else {
				ImageData imageData1x, imageData2x;
				// At device zoom 100, the image already drawn is the 1x data and a 2x image is
				// drawn. At any other zoom, the image already drawn serves as 2x and a 0.5x image
				// is drawn for 1x; both are read back at zoom 200.
				if (getDeviceZoom() == 100) {
					Image image2x = drawWithImageGcDrawer(device, imageGcDrawer, 2.0d, 200);
					imageData1x = getImageData(image, 100);
					imageData2x = getImageData(image2x, 100);
					image2x.dispose();
				} else {
					Image image05x = drawWithImageGcDrawer(device, imageGcDrawer, 0.5d, 50);
					imageData1x = getImageData(image05x, 200);
					imageData2x = getImageData(image, 200);
					image05x.dispose();
				}
				// The first image is disposed once its data has been read.
				image.dispose();

				// Both data sets go through unpremultiplyAlpha with the white-background bit, the
				// same step drawWithImageGcDrawer applies in that case.
				if ((imageGcDrawer.getGcStyle() & 0x40000000) != 0) {
					ExportImages.unpremultiplyAlpha(imageData1x);
					ExportImages.unpremultiplyAlpha(imageData2x);
				}

				// createImage is virtual: from Eclipse45Compatibility on, it wraps this provider
				// so SWT requests each zoom on demand.
				image = createImage(device, new MacOSImageDataProvider(imageData1x, imageData2x));
			}
		}

		return image;
	}

	private Image drawWithImageGcDrawer(Device device, ImageGcDrawerCompat imageGcDrawer, double scale, int zoom) {
		Point size = imageGcDrawer.getSize();
		int gcStyle = imageGcDrawer.getGcStyle();

		int width = size.x;
		int height = size.y;
		int w = width;
		int h = height;
		// Only the pixel size is scaled, rounding up: 30x17 at scale 1.5 (zoom 150) becomes 45x26.
		// drawOn still receives the logical 30x17 plus the zoom.
		if (zoom != 100) {
			w = (int) Math.ceil(w * scale);
			h = (int) Math.ceil(h * scale);
		}

		boolean autoScaleNeeded = !ResourceManagers.isHighDpi();

		// this style bit requests a white background; it is not passed on to the GC
		boolean useBackground = (gcStyle & 0x40000000) != 0;
		// The bit is cleared so the GC receives only the remaining style bits.
		gcStyle &= ~0x40000000;

		// Device-independent 32-bit data is used when a white background is requested or
		// ResourceManagers.needsImageData returns true; otherwise a plain device image is created.
		boolean needsData = useBackground || ResourceManagers.needsImageData();

		Image image;
		if (needsData) {
			// Create device independent image
			PaletteData palette = new PaletteData(0xFF0000, 0x00FF00, 0x0000FF);
			ImageData imageData = new ImageData(w, h, 32, palette);
			image = new Image(device, imageData);
		} else {
			image = new Image(device, w, h);
		}

		GC gc = null;
		try {
			gc = new GC(image, gcStyle);
			if (useBackground) {
				gc.setBackground(ColorConstants.white);
				gc.fillRectangle(0, 0, w, h);
			}

			imageGcDrawer.drawOn(gc, width, height, zoom);
		} finally {
			// gc stays null if the GC constructor throws, so it is disposed only when it was
			// created.
			if (gc != null)
				gc.dispose();
		}

		// Off high-DPI systems, a white-background image is rebuilt from its unpremultiplied data
		// through createAutoScaledImage, which from Eclipse437Compatibility on returns an image
		// that rescales per requested zoom.
		if (useBackground && autoScaleNeeded) {
			ImageData imageData = getImageDataAtCurrentZoom(image);
			ExportImages.unpremultiplyAlpha(imageData);
			image.dispose();
			image = createAutoScaledImage(device, imageData);
		}

		return image;
	}

	@Override
	public boolean isDraw2dAutoScaleEnabled() {
		// no autoscaling support in Eclipse 3
		return false;
	}

	@Override
	public void addAutoscaleEditPartListener(EditPart ep, AutoscaleSupport autoscaleSupport) {
		// no autoscaling support in Eclipse 3
	}

	@Override
	public void stopAutoScaleDisabledPropagation(Control control) {
		// no autoscaling support in Eclipse 3
	}

	static class MacOSImageDataProvider implements ImageDataProviderCompat {

		private final ImageData imageData1x;
		private final ImageData imageData2x;

		public MacOSImageDataProvider(ImageData imageData1x, ImageData imageData2x) {
			this.imageData1x = imageData1x;
			this.imageData2x = imageData2x;
		}

		@Override
		public ImageData getImageData(int zoom) {
			// Zoom 100 gets the 1x data; every other zoom gets the 2x data, unscaled.
			if (zoom == 100)
				return imageData1x;
			return imageData2x;
		}
	}
}
