/*
 * Orders edit parts by the integer left edge of their absolute bounds and asks the action for
 * bounds on every comparison. Equal edges compare as 0, so the stable sort keeps their selection
 * order.
 */
package com.ralnelin.ui.actions;

import java.util.Comparator;

import org.eclipse.gef.GraphicalEditPart;

class DistributeHorizontallyComparator implements Comparator {
	
	final DistributeHorizontallyAction action;

	DistributeHorizontallyComparator(DistributeHorizontallyAction action) {
		this.action = action;
	}
	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object left, Object right) {

		int leftX;
		int rightX;

		leftX = action.getAbsoluteBounds((GraphicalEditPart)left).x;
		rightX = action.getAbsoluteBounds((GraphicalEditPart)right).x;

		return leftX - rightX;
	}

}
