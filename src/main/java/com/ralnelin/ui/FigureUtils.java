/*
 * Static helpers for figures. One picks the rectangle a figure occupies, preferring an
 * ExtentProvidingFigure's extent over plain bounds; the other walks up to the nearest
 * ExtendedFreeformLayer.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class FigureUtils {

    private FigureUtils() {
        // utility class, not instantiable
    }

    public static Rectangle getBoundsWithExtent(IFigure child) {
        if (child instanceof ExtentProvidingFigure) {
            return ((ExtentProvidingFigure) child).getExtent();
        } else {
            return child.getBounds();
        }
    }

    /**
     * Starts at the parent, so a layer passed in is never returned for itself; the result is null
     * when no ancestor is such a layer.
     */
    public static ExtendedFreeformLayer findLayer(IFigure figure) {
        IFigure parent = figure.getParent();
        while (parent != null && !(parent instanceof ExtendedFreeformLayer)) {
            parent = parent.getParent();
        }
        return (ExtendedFreeformLayer) parent;
    }

}
