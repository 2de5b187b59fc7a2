/*
 * Renders a drawable resource into a square SWT image for JFace on demand. getImageData borrows
 * the Drawable from the plugin's ResourceManager and paints it centered on white with Draw2D
 * graphics. It then returns the pixels with white marked as transparent. Every native object it
 * creates is disposed before it returns, and the borrowed resource is released in the outermost
 * finally block.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Square image of the given size showing a drawable resource centered, on a transparent
 * background.
 */
class PreviewDescriptor extends ImageDescriptor {

	/**
	 * Must match the fill color below, COLOR_WHITE, because this RGB is the one made transparent.
	 */
	private static final RGB BACKGROUND = new RGB(255, 255, 255);

	private final ResourceDescriptor descriptor;
	private final int size;

	PreviewDescriptor(ResourceDescriptor descriptor, int size) {
		this.descriptor = descriptor;
		this.size = size;
	}

	/**
	 * The resource is held only while it is drawn. Must run on the UI thread.
	 */
	public ImageData getImageData() {
		ResourceManager resourceManager = UIPlugin.getInstance().getResourceManager();
		// create may return a shared, counted instance; the destroy in the outer finally block
		// balances this call.
		Drawable drawable = (Drawable) resourceManager.create(descriptor);
		try {
			Display display = Display.getCurrent();
			Image image = new Image(display, size, size);
			try {
				GC gc = new GC(image);
				SWTGraphics graphics = new SWTGraphics(gc);
				try {
					graphics.setBackgroundColor(display.getSystemColor(SWT.COLOR_WHITE));
					graphics.fillRectangle(0, 0, size, size);
					// Centering uses integer division: a 10 by 10 drawable in a 32-pixel square is
					// painted at 11,11. A drawable larger than size gets a negative offset and is
					// clipped.
					drawable.paint(graphics, (size - drawable.getWidth()) / 2, (size - drawable.getHeight()) / 2);
				} finally {
					graphics.dispose();
					gc.dispose();
				}
				ImageData data = image.getImageData();
				// Pure white pixels inside the drawable also become transparent, not only the
				// background.
				data.transparentPixel = data.palette.getPixel(BACKGROUND);
				return data;
			} finally {
				image.dispose();
			}
		} finally {
			// Releases the reference taken by create, even when drawing fails.
			resourceManager.destroy(descriptor);
		}
	}

}
