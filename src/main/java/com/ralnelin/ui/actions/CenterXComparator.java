/*
 * Orders graphical edit parts by the left x of their absolute bounds, read through the distribute
 * action's getPreciseBounds.
 */
package com.ralnelin.ui.actions;

import java.util.Comparator;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.GraphicalEditPart;

class CenterXComparator implements Comparator {

    final DistributeCentersHorizontallyAction distributeAction;

    CenterXComparator(DistributeCentersHorizontallyAction distributeAction) {
        this.distributeAction = distributeAction;
    }

    public int compare(Object o1, Object o2) {
        GraphicalEditPart part1 = (GraphicalEditPart) o1;
        GraphicalEditPart part2 = (GraphicalEditPart) o2;
        PrecisionRectangle r1 = distributeAction.getPreciseBounds(part1);
        PrecisionRectangle r2 = distributeAction.getPreciseBounds(part2);
        // Compares the integer x fields rather than preciseX, so parts whose left edges differ by
        // less than a pixel can compare as equal.
        return r1.x - r2.x;
    }
}
