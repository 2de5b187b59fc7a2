/*
 * Caches one SWT Color per RGB, keyed by RGB equality. Colours are created on the current display,
 * so getColor has to run on the UI thread. After dispose the map is empty, so later requests
 * create fresh colours.
 */
package com.ralnelin.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Creates each colour once and disposes them all together.
 */
public class ColorManager {

	private final Map<RGB, Color> colors = new HashMap<RGB, Color>();

	public Color getColor(RGB rgb) {
		Color color = colors.get(rgb);
		if (color == null) {
			color = new Color(Display.getCurrent(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	public void dispose() {
		for (Iterator<Color> it = colors.values().iterator(); it.hasNext();) {
			it.next().dispose();
		}
		colors.clear();
	}
}
