/*
 * Builds on GEF's drag tracker and narrows the set of parts that the drag moves.
 */
package com.ralnelin.ui;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.tools.DragEditPartsTracker;

/**
 * Drags the selected widgets; parts whose figures are hidden (annotations while snapping) are left
 * out of the move.
 */
public class WidgetDragTracker extends DragEditPartsTracker {

	public WidgetDragTracker(WidgetEditPart sourceEditPart) {
		super(sourceEditPart);
	}

	@Override
	protected List createOperationSet() {
		// The parent's list is edited in place through its iterator; only each figure's own
		// visibility flag is checked, not that of its parents.
		List list = super.createOperationSet();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object part = it.next();
			if (part instanceof WidgetEditPart && !((WidgetEditPart) part).getFigure().isVisible()) {
				it.remove();
			}
		}
		return list;
	}
}
