/*
 * Places the selection handle around the host panel's figure, preferring the figure's handle
 * bounds, converted to the handle's coordinates. The host must be a PanelEditPart3.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.handles.HandleBounds;

class ThickHandleLocator implements Locator {

	final PanelSelectionEditPolicy owner;

	ThickHandleLocator(PanelSelectionEditPolicy owner) {
		this.owner = owner;
	}

	public void relocate(IFigure target) {
		IFigure panel = ((PanelEditPart3)owner.getHost()).getPanelFigure();

		Rectangle bounds;
		if (panel instanceof HandleBounds) {
			bounds = ((HandleBounds)panel).getHandleBounds().getCopy();
		} else {
			bounds = panel.getBounds().getResized(-1, -1);
		}
		panel.translateToAbsolute(bounds);
		target.translateToRelative(bounds);
		// Bounds of 0,0,100,50 become 0,0,99,49, then -3,-3,106,56, so the 3-pixel border lies
		// just outside the panel.
		target.setBounds(bounds.expand(3, 3).resize(1, 1));
	}
}
