/*
 * Measures an empty string in the display's system font through both draw2d and TextMeasurer, so
 * their font setup happens before export.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.TextMeasurer;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.swt.widgets.Display;

final class FontWarmup implements Runnable {
	private final Display display;

	FontWarmup(Display display) {
		this.display = display;
	}

	@SuppressWarnings("deprecation")
	public void run() {
		FigureUtilities.getTextExtents("", display.getSystemFont());
		TextMeasurer.getTextExtent("", display.getSystemFont());
	}
}
