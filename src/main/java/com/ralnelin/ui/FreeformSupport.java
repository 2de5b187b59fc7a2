/*
 * Computes and caches the freeform extent of one FreeformFigure: the union of its children's
 * extents in the parent's coordinates, expanded by the figure's insets. Nested freeform children
 * are watched as FreeformListeners, and other children through a FigureListener that reacts to
 * moves. Either notification, like adding or removing a child, calls invalidate. invalidate drops
 * the cache, fires the figure's extent-changed event and revalidates the parent, or the figure
 * itself when it has no parent. setFreeformBounds2 pushes new bounds down to freeform children.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.FreeformFigure;
import org.eclipse.draw2d.FreeformListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

class FreeformSupport implements FreeformListener {

    private FreeformFigure figure;

    private Rectangle extentCache;

    private FigureListener moveListener = new ExtentChangeListener(this);

    FreeformSupport(FreeformFigure f) {
        this.figure = f;
    }

    /**
     * For each child, its freeform extent is preferred, then an ExtentProvidingFigure's extent,
     * then plain bounds.
     */
    public Rectangle getExtent() {
        if (extentCache != null) {
            return extentCache;
        }
        List kids = figure.getChildren();
        for (int i = 0; i < kids.size(); i++) {
            IFigure f = (IFigure) kids.get(i);
            Rectangle b;
            if (f instanceof FreeformFigure) {
                b = ((FreeformFigure) f).getFreeformExtent();
            } else if (f instanceof ExtentProvidingFigure) {
                b = ((ExtentProvidingFigure) f).getExtent();
            } else {
                b = f.getBounds();
            }
            if (extentCache == null) {
                // The first child's rectangle is copied so later unions never mutate a child's own
                // rectangle.
                extentCache = b.getCopy();
            } else {
                extentCache.union(b);
            }
        }
        Insets in = figure.getInsets();
        // With no children the extent is just the insets' size at the origin and is not
        // translated: insets of 5 on each side give 0, 0, 10, 10.
        if (extentCache == null) {
            extentCache = new Rectangle(0, 0, in.getWidth(), in.getHeight());
        } else {
            // Child rectangles are in the figure's own coordinates. Translating first and
            // expanding afterwards puts the insets around the translated union.
            figure.translateToParent(extentCache);
            extentCache.expand(in);
        }
        return extentCache;
    }

    public void addChild(IFigure f) {
        invalidate();
        if (f instanceof FreeformFigure) {
            ((FreeformFigure) f).addFreeformListener(this);
        } else {
            f.addFigureListener(moveListener);
        }
    }

    void invalidate() {
        extentCache = null;
        figure.fireExtentChanged();
        if (figure.getParent() != null) {
            figure.getParent().revalidate();
        } else {
            figure.revalidate();
        }
    }

    public void notifyFreeformExtentChanged() {
        invalidate();
    }

    /**
     * Sets the bounds of the figure and passes the new bounding box along to
     * any freeform figure children.
     * 
     * @param newBounds
     *            new bounding box
     */
    public void setFreeformBounds2(Rectangle newBounds) {
        figure.setBounds(newBounds);
        // The copy leaves the caller's rectangle unchanged; children receive the bounds converted
        // into the figure's own coordinates.
        newBounds = newBounds.getCopy();
        figure.translateFromParent(newBounds);
        List kids = figure.getChildren();
        for (int i = 0; i < kids.size(); i++) {
            IFigure child = (IFigure) kids.get(i);
            if (child instanceof FreeformFigure) {
                ((FreeformFigure) child).setFreeformBounds(newBounds);
            }
        }
    }

    public void removeChild(IFigure f) {
        invalidate();
        if (f instanceof FreeformFigure) {
            ((FreeformFigure) f).removeFreeformListener(this);
        } else {
            f.removeFigureListener(moveListener);
        }
    }
}
