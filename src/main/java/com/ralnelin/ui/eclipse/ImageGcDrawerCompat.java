package com.ralnelin.ui.eclipse;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * A drawer to provide custom drawing on GC. This is used to provide compatibility with the ImageGcDrawer API in SWT.
 * The implementation should draw on a canvas of the given requested width and height. The zoom level is a percentage.
 * 
 */
public interface ImageGcDrawerCompat {

	public Point getSize();

	public void drawOn(GC gc, int width, int height, int zoom);

	/**
	 * Bit 0x40000000 is never passed to the GC. In Eclipse37Compatibility it requests a white fill
	 * and unpremultiplied alpha.
	 */
	public int getGcStyle();

	/**
	 * Returning false skips the extra high DPI representation.
	 */
	public boolean addRetinaRepresentation();

	/**
	 * Defaults: no GC style bits, and a high DPI representation is requested.
	 */
	abstract class Adapter implements ImageGcDrawerCompat {

		@Override
		public int getGcStyle() {
			return 0;
		}

		@Override
		public boolean addRetinaRepresentation() {
			return true;
		}
	}
}
