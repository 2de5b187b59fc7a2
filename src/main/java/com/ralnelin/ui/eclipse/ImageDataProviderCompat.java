package com.ralnelin.ui.eclipse;

import org.eclipse.swt.graphics.ImageData;

/**
 * An interface to provide image data at a requested zoom level. This is used to provide compatibility with the
 * ImageDataProvider API in SWT.
 * 
 */
public interface ImageDataProviderCompat {

	/**
	 * Zoom is a percentage. The shown callers request 100, 200, or round(100 * retina scale), e.g.
	 * 150.
	 */
	public ImageData getImageData(int zoom);
}
