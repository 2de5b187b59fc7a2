/*
 * Contract mapping one SWT ImageData to another and reporting a name.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.ImageData;

public interface ImageQuantizer {

	public ImageData quantize(ImageData id);

	public String getName();

}
