/*
 * Selection handle drawn as a 3-pixel border in the system list-selection color and placed by its
 * locator. The null drag tracker gives it no drag behaviour of its own.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.Locator;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.AbstractHandle;
import org.eclipse.swt.SWT;

class ThickHandle extends AbstractHandle {

	final PanelSelectionEditPolicy owner;

	ThickHandle(PanelSelectionEditPolicy owner, GraphicalEditPart owner2, Locator loc) {
		super(owner2, loc);
		this.owner = owner;
		setBorder(new LineBorder(UIPlugin.getDisplay2().getSystemColor(SWT.COLOR_LIST_SELECTION), 3));
	}

	protected DragTracker createDragTracker() {
		return null;
	}
}
