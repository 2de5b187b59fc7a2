/*
 * Turns a double-click on a palette creation entry into an immediate element creation in the
 * editor. It then queues a task that restores the edit domain's default tool.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Handles double-clicks on creation tool entries of the palette.
 */
class PaletteDoubleClickListener extends MouseAdapter {
	/**
	 * Package-visible so DefaultToolResetTask can reach the edit domain through it.
	 */
	final ScreenPaletteProvider provider;
	final PaletteViewer viewer;

	PaletteDoubleClickListener(ScreenPaletteProvider provider, PaletteViewer viewer) {
		this.provider = provider;
		this.viewer = viewer;
	}
	
	public void mouseDoubleClick(MouseEvent e) {
		EditPart ep = viewer.findObjectAt(new Point(e.x, e.y));
		if(ep!=null) {
			if(ep.getModel() instanceof CreationToolEntry) {
				CreationToolEntry model = (CreationToolEntry) ep.getModel();
				provider.editor.getWidgetPlacer().createElement(model);
				// Deferred with asyncExec, so the tool reset runs on the display thread only after
				// this mouse event has been handled.
				UIPlugin.getDisplay2().asyncExec(new DefaultToolResetTask(this));
			}
		}
	}
}
