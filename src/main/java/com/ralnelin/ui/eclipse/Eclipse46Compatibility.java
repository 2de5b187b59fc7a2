/*
 * Overrides two compatibility hooks of Eclipse45Compatibility by delegating straight to SWT: the
 * device zoom comes from DPIUtil, and image data comes from Image.getImageDataAtCurrentZoom.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.internal.DPIUtil;

/**
 * SWT reports the device zoom, and image data can be read at it.
 */
public class Eclipse46Compatibility extends Eclipse45Compatibility {

	@Override
	public int getDeviceZoom() {
		return DPIUtil.getDeviceZoom();
	}

	@Override
	public ImageData getImageDataAtCurrentZoom(Image image) {
		return image.getImageDataAtCurrentZoom();
	}
}
