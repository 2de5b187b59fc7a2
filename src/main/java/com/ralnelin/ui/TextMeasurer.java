/*
 * Static helpers that measure text through draw2d's FigureUtilities and prepare a Graphics for
 * drawing: antialiasing, a clip at the origin, and the device or adapter behind it.
 */
package com.ralnelin.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;

/**
 * Text measuring and the graphics settings text is drawn with.
 */
public class TextMeasurer {

	private TextMeasurer() {
	}

	/**
	 * Extent of the text with tabs and line breaks expanded.
	 */
	public static Dimension getTextExtent(String text, Font font) {
		return FigureUtilities.getTextExtents(text, font);
	}

	/**
	 * Extent of the text into result, which is returned.
	 */
	public static Dimension getTextExtent(String text, Font font, Dimension result) {
		FigureUtilities.getTextExtents(text, font, result);
		return result;
	}

	/**
	 * Extent of the text as one string, without expanding tabs and line breaks.
	 */
	public static Dimension getStringExtent(String text, Font font) {
		return FigureUtilities.getStringExtents(text, font);
	}

	/**
	 * Antialiased shapes and text (the settings the export graphics, such as PdfGraphics, take).
	 */
	public static void prepareGraphics(Graphics graphics) {
		// Both calls are needed, since setAntialias covers shapes and setTextAntialias covers text
		// only.
		graphics.setAntialias(SWT.ON);
		graphics.setTextAntialias(SWT.ON);
	}

	/**
	 * Clips drawing to the area of width by height at the origin.
	 */
	public static void prepareArea(Graphics graphics, int width, int height) {
		// The clip replaces any earlier clip instead of being intersected with it.
		graphics.setClip(new Rectangle(0, 0, width, height));
	}

	/**
	 * The device the graphics draw on, for paths and patterns.
	 */
	public static Device getDevice(Graphics graphics) {
		// The device comes from the graphics' adapter when it is IAdaptable, otherwise from the GC
		// of an SWTGraphics.
		Device device = null;
		if (graphics instanceof IAdaptable) {
			device = (Device) ((IAdaptable) graphics).getAdapter(Device.class);
		} else if (graphics instanceof SWTGraphics) {
			device = ((GC) R.getField(graphics, "gc")).getDevice(); //$NON-NLS-1$
		}
		if (device == null) {
			// When neither source gives a device, the display from UIPlugin.getDisplay2 is used
			// instead.
			device = UIPlugin.getDisplay2();
		}
		return device;
	}

	/**
	 * The graphics itself when it is of the type, otherwise what it adapts to, or null.
	 */
	public static Object adapt(Graphics graphics, Class type) {
		// A graphics that already is of the type wins over its adapter, so adapt(g,
		// Graphics.class) returns g itself.
		if (type.isInstance(graphics)) {
			return graphics;
		}
		if (graphics instanceof IAdaptable) {
			return ((IAdaptable) graphics).getAdapter(type);
		}
		return null;
	}
}
