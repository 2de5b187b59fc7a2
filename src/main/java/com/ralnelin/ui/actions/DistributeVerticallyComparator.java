/*
 * Orders edit parts by the integer top edge of their absolute bounds and asks the action for
 * bounds on every comparison. Equal edges compare as 0, so the stable sort keeps their selection
 * order.
 */
package com.ralnelin.ui.actions;

import java.util.Comparator;

import org.eclipse.gef.GraphicalEditPart;

class DistributeVerticallyComparator implements Comparator {
	
	final DistributeVerticallyAction action;

	DistributeVerticallyComparator(DistributeVerticallyAction action) {
		this.action = action;
	}
	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public int compare(Object left, Object right) {

		int leftY;
		int rightY;

		leftY = action.getAbsoluteBounds((GraphicalEditPart)left).y;
		rightY = action.getAbsoluteBounds((GraphicalEditPart)right).y;

		return leftY - rightY;
	}

}
