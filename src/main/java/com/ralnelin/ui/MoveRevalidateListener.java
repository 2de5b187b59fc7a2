/*
 * Figure listener that revalidates its RevalidateOnMoveHelper's figure whenever a watched child
 * moves, unless the helper's suppressed flag is set.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;

class MoveRevalidateListener implements FigureListener {

    final RevalidateOnMoveHelper owner;

    MoveRevalidateListener(RevalidateOnMoveHelper owner) {
        this.owner = owner;
    }

    public void figureMoved(IFigure source) {
        if (!owner.suppressed) {
            owner.revalidate();
        }
    }
}
