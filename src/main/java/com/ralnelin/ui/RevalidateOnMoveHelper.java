/*
 * Revalidates one figure when children are attached or detached, and, through a shared move
 * listener, whenever an attached child moves unless moves are suppressed. attach and detach
 * revalidate immediately even while suppressed.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;

public class RevalidateOnMoveHelper {

    private final IFigure figure;

    boolean suppressed;

    public RevalidateOnMoveHelper(IFigure fig) {
        if (fig == null) {
            throw new NullPointerException();
        }
        figure = fig;
    }

    /**
     * One listener instance is shared by all children, so detach removes exactly the instance
     * attach added.
     */
    private FigureListener moveListener = new MoveRevalidateListener(this);

    public void attach(IFigure child) {
        revalidate();
        child.addFigureListener(moveListener);
    }

    public void detach(IFigure child) {
        revalidate();
        child.removeFigureListener(moveListener);
    }

    final void revalidate() {
        figure.revalidate();
    }

    /**
     * Affects only move notifications; attach and detach still revalidate.
     */
    public void setSuppressed(boolean b) {
        suppressed = b;
    }

}
