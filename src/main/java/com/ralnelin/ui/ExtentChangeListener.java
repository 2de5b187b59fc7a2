/*
 * Figure listener that clears its FreeformSupport owner's cached extent, and triggers
 * revalidation, whenever a watched child moves.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;

class ExtentChangeListener implements FigureListener {

    final FreeformSupport owner;

    ExtentChangeListener(FreeformSupport owner) {
        super();
        this.owner = owner;
    }

    public void figureMoved(IFigure figure) {
        owner.invalidate();
    }

}
