/*
 * A GEF grid layer whose only change is its foreground colour.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.gef.editparts.GridLayer;
import org.eclipse.swt.graphics.Color;

/**
 * Grid of the screen editor, drawn in a light grey so that it stays behind the widgets' own lines.
 */
public class ScreenGridLayer extends GridLayer {

	/**
	 * Created once with a null device and shared by every instance of the grid layer.
	 */
	private static final Color GRID_COLOR = new Color(null, 230, 230, 230);

	public ScreenGridLayer() {
		setForegroundColor(GRID_COLOR);
	}
}
