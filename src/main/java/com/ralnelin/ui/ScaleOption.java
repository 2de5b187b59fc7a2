/*
 * Parses the scale option with PngExportOptions and stores it as the application's scale,
 * rejecting values that fail to parse or are not positive.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.export.PngExportOptions;

/**
 * Handles scale Option Events.
 * 
 */
class ScaleOption implements OptionHandler {

	/**
	 * Field application.
	 */
	final ScreenExportApplication application;

	ScaleOption(ScreenExportApplication application) {
		this.application = application;
	}

	/**
	 * @see com.ralnelin.ui.OptionHandler#handle(java.lang.String)
	 */
	@Override
	public void handle(String scaleStr) {
		try {
			application.scale = PngExportOptions.parseScale(scaleStr);
			// Written as not-greater-than-zero so that a NaN result, if parseScale returns one, is
			// rejected along with zero and negatives.
			if (!(application.scale > 0.0))
				ScreenExportApplication.fail(application, "Invalid scale factor: " + scaleStr);
		} catch (NumberFormatException e) {
			ScreenExportApplication.fail(application, "Invalid scale factor: " + scaleStr);
		}
	}
}
