/*
 * Mouse wheel handler for GEF viewers that turns wheel motion into horizontal scrolling of the
 * root viewport. It keeps no state, so one shared instance serves every viewer.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

public class MouseWheelScroller implements MouseWheelHandler {

    public static final MouseWheelHandler instance = new MouseWheelScroller();

    public void handleMouseWheel(Event event, EditPartViewer viewer) {
        Viewport viewport = (Viewport) ((GraphicalEditPart) viewer.getRootEditPart()).getFigure();
        if (viewport == null || !viewport.isShowing())
            return;
        RangeModel range = viewport.getHorizontalRangeModel();
        // There is nothing to scroll when the visible extent already covers the whole horizontal
        // range.
        if (range.getExtent() >= range.getMaximum() - range.getMinimum())
            return;
        int x = range.getValue();
        int pageIncrement = 30;
        // Page scrolling moves by the client area height minus 26, but never less than 30; e.g.
        // height 400 gives 374, height 40 gives 30.
        if (event.detail == SWT.SCROLL_PAGE)
            pageIncrement = Math.max(pageIncrement, viewport.getClientArea(Rectangle.SINGLETON).height - 26);
        int step = pageIncrement * event.count;
        ((FigureCanvas) viewer.getControl()).scrollToX(x - step);
        // Marks the event as consumed so the default wheel handling does not also scroll.
        event.doit = false;
    }

}
