/*
 * Locator that reports where a widget group's figure sits in absolute coordinates.
 */
package com.ralnelin.ui;

import com.ralnelin.model.WidgetGroup;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;

public class WidgetGroupLocator extends AbstractViewerLocator {
    public WidgetGroupLocator(GraphicalViewer viewer) {
        super(viewer);
    }

    @Override
    protected Point getLocation2(GraphicalViewer viewer) {
        // The target is expected to be a WidgetGroup that has an edit part in this viewer's
        // registry.
        WidgetGroup group = (WidgetGroup) getTarget();

        GraphicalEditPart editPart = (GraphicalEditPart) viewer.getEditPartRegistry()
                .get(group);
        IFigure figure = editPart.getFigure();

        Rectangle bounds = figure.getBounds();
        Point location = bounds.getLocation();
        // Converts the figure-relative origin into absolute coordinates.
        figure.translateToAbsolute(location);
        return location;
    }
}
