package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;

/**
 * <p>
 * A Figure implementation for use in screen layout diagrams. This figure renders the screen contents
 * into the graphics for a print job. For real time previews, use {@link ScreenImageFigure} instead.
 * </p>
 * <p>
 * NOTE: Printing this figure is not thread safe. Only do the printing within a single thread.
 * </p>
 * 
 */
class ScreenPrintFigure extends Figure {

    final GraphicalViewer viewer;
    Screen screen;
    /**
     * Zoom stays 0 until setZoom is called. Its value is passed to setAnchorX on every paint.
     */
    private int zoom;

    public ScreenPrintFigure(GraphicalViewer viewer, int widthHint, int heightHint) {
        this.viewer = viewer;
        setPreferredSize(widthHint, heightHint);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        repaint();
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        repaint();
    }

    @Override
    protected void paintFigure(Graphics g) {
        Rectangle bounds = getClientArea();
        // The fill happens before the null check, so a figure without a screen still prints as a
        // filled box.
        g.fillRectangle(bounds);
        if (this.screen == null) {
            return;
        }

        ScreenEditorContext ctx = ScreenEditorContext.get(this.viewer);
        ctx.setAnchorX(this.zoom);
        // The shared viewer is loaded with this figure's screen on the display thread before its
        // contents are read. That shared state is why printing must stay on one thread.
        ResourceManagers.syncExec(this.viewer.getControl().getDisplay(), new ContentsUpdater(this));

        // figure to render
        GraphicalEditPart editPart = (GraphicalEditPart) this.viewer.getRootEditPart().getContents();
        IFigure figToRender = editPart.getFigure();

        // true size of the figure layout
        Rectangle noScaleBounds = ExportImages.getFigureBounds(figToRender);

        int scaledW = noScaleBounds.width;
        int scaledH = noScaleBounds.height;
        double scale = 1;
        // screen is bigger than current view, scale it down to fit
        if (noScaleBounds.width > bounds.width || noScaleBounds.height > bounds.height) {
            scale = Math.min(bounds.width / (double) noScaleBounds.width, bounds.height
                    / (double) noScaleBounds.height);
            scale = Math.min(1.0, scale); // don't scale up
            double clippedW = Math.min(bounds.width / scale, noScaleBounds.width);
            double clippedH = Math.min(bounds.height / scale, noScaleBounds.height);
            scaledW = (int) Math.ceil(clippedW * scale);
            scaledH = (int) Math.ceil(clippedH * scale);
        }

        int tx = bounds.x + (bounds.width - scaledW) / 2;
        int ty = bounds.y + (bounds.height - scaledH) / 2;
        g.translate(tx, ty);
        if (scale < 1.0) {
            g.scale(scale);
        }
        // Moves the layout's own origin to the centered point, so layouts that do not start at 0,0
        // still line up.
        g.translate(-noScaleBounds.x, -noScaleBounds.y);
        figToRender.paint(g);
    }
}
