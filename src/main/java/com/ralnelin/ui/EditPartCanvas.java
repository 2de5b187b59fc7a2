/*
 * Displays content produced for a GEF edit part on an SWT canvas, handing layout and painting to a
 * StyledTextSurface built by TextFactory. One listener sends paint, resize and dispose events back
 * into dispatchEvent. That method paints the surface at the client-area origin, passes a new width
 * to the surface as its maximum width, or clears the surface content. computeSize asks the same
 * surface for its preferred size, so sizing and drawing both come from the one controller.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Canvas that displays text of a {@link org.eclipse.gef.EditPart}.
 */
public class EditPartCanvas extends Canvas {

    /**
     * Created once per canvas from the edit part; all painting, sizing and width updates go
     * through this object.
     */
    private final StyledTextSurface controller;
    /**
     * One listener instance handles all three event types registered in the constructor.
     */
    private Listener eventListener = new EditPartCanvasListener(this);

    public EditPartCanvas(Composite parent, int style, EditPart editPart) {
        super(parent, toSwtStyle(style));
        controller = TextFactory.createShapeFigure(getDisplay(), editPart);
        // The surface gets the canvas font once, at construction time.
        controller.setFont(getFont());
        int[] eventTypes = new int[]{SWT.Paint, SWT.Resize, SWT.Dispose};
        for (int i = 0; i < eventTypes.length; i++) {
            addListener(eventTypes[i], eventListener);
        }
    }

    /**
     * Clears both scroll flags and adds double buffering, so SWT.BORDER | SWT.V_SCROLL becomes
     * SWT.BORDER | SWT.DOUBLE_BUFFERED and callers cannot turn scrolling on.
     */
    private static int toSwtStyle(int swtStyle) {
        swtStyle &= ~SWT.H_SCROLL;
        swtStyle &= ~SWT.V_SCROLL;
        swtStyle |= SWT.DOUBLE_BUFFERED;
        return swtStyle;
    }

    void dispatchEvent(Event event) {
        switch (event.type) {
            case SWT.Paint:
                paintFigure(event.gc);
                break;
            case SWT.Resize:
                // The width is updated before the redraw so that the repaint wraps to the new
                // width.
                updateFigureWidth();
                redraw();
                break;
            case SWT.Dispose:
                // On dispose the surface content is cleared.
                invalidateFigure();
                break;
        }
    }

    private void invalidateFigure() {
        controller.clearContent();
    }

    private void paintFigure(GC gc) {
        Rectangle bounds = getClientArea();
        // Filling with the GC background first wipes the previous frame before the surface draws
        // over it.
        gc.fillRectangle(bounds);
        int x = bounds.x;
        int y = bounds.y;
        controller.paintAt(new SWTGraphics(gc), x, y);
    }

    private void updateFigureWidth() {
        // Uses the outer bounds, which include any trim, rather than the client area used for
        // painting.
        Rectangle bounds = getBounds();
        controller.setMaxWidth(bounds.width);
    }

    public Point computeSize(int wHint, int hHint, boolean changed) {
        // A hint of 0, 1 or a negative value other than SWT.DEFAULT counts as unconstrained, so
        // the surface reports its natural size instead of wrapping to a width that cannot hold
        // anything.
        if (wHint != SWT.DEFAULT && wHint <= 1) {
            wHint = SWT.DEFAULT;
        }
        Dimension size = controller.getPreferredSizeForWidth(wHint);
        return new Point(size.width, size.height);
    }

    public void setContent(ParagraphText text) {
        // Replacing the target only triggers a repaint here; the width given to the surface stays
        // as it was.
        controller.setTarget(text);
        redraw();
    }

}
