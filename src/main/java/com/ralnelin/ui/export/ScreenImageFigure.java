package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.TextMeasurer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

/**
 * <p>
 * A Figure implementation for use in screen layout diagrams. An image is rendered for the screen contents
 * and the size is computed to show the actual size of the contents.
 * </p>
 * <p>
 * NOTE: Each figure renders it's own copy of the screen in each image.
 * </p>
 * 
 */
class ScreenImageFigure extends Figure {

    final GraphicalViewer viewer;
    Screen screen;
    private boolean dirty;
    Image image;
    /**
     * The render state is tied to this figure and lives as long as it does.
     */
    private final PreviewImageRenderer renderState = new PreviewImageRenderer(this);

    /**
     * Create the figure.
     * 
     * @param viewer
     *            viewer used to render the screen
     * @param widthHint
     * @param heightHint
     */
    public ScreenImageFigure(GraphicalViewer viewer, int widthHint, int heightHint) {
        this.viewer = viewer;
        setPreferredSize(widthHint, heightHint);
        setBackgroundColor(ColorConstants.white);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // While a render is running, the new screen is only stored. The figure is neither marked
        // dirty nor repainted here.
        if (this.renderState.isRendering()) {
            return; // let it finish
        }
        setDirty(true);
        repaint();
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    @Override
    protected void paintFigure(Graphics g) {
        Rectangle bounds = getClientArea();
        g.fillRectangle(bounds);

        Image img = getRenderedImage();
        // The image is null until the first render has finished, so early paints show only the
        // background.
        if (img != null) {
            org.eclipse.swt.graphics.Rectangle bounds2 = img.getBounds();
            g.drawImage(img, bounds.x + (bounds.width - bounds2.width) / 2,
                    bounds.y + (bounds.height - bounds2.height) / 2);
        }
    }

    private Image getRenderedImage() {
        if (isDirty()) {
            // A render is scheduled at most once while one is already queued.
            if (!this.renderState.isQueued()) {
                this.renderState.scheduleRender();
            }
        }
        return this.image;
    }

    public void releaseFigure() {
        this.renderState.dispose();
    }

    /**
     * Static worker method to render the image figure on an SWT Graphics Context.
     * 
     * @param figToRender
     * @param imageGc
     * @param widthHint
     * @param heightHint
     * @param bgColor
     * @param scale
     */
    static void paintToGc(IFigure figToRender, GC imageGc, int widthHint, int heightHint, Color bgColor, double scale) {
        Rectangle boundsHint = ExportImages.getFigureBounds(figToRender);

        // fit the true size of the figure layout into the hinted size
        ScaledSize scaledSize = ScaledSize.computeFit(boundsHint.width, boundsHint.height, widthHint, heightHint,
                scale);
        SWTGraphics g = new SWTGraphics(imageGc);
        try {
            TextMeasurer.prepareGraphics(g);
            TextMeasurer.prepareArea(g, scaledSize.width, scaledSize.height);
            g.setBackgroundColor(bgColor);
            // The fill uses bgColor over the fitted size. White then becomes the background the
            // figure inherits while painting.
            g.fillRectangle(0, 0, scaledSize.width, scaledSize.height);
            g.setBackgroundColor(ColorConstants.white);
            // A scale of 1.0 is skipped, so no scaling transform is set.
            if (scaledSize.scale != 1.0) {
                g.scale(scaledSize.scale);
            }
            // The translate comes after scale, so the offset is in the figure's unscaled units.
            g.translate(-boundsHint.x, -boundsHint.y);
            figToRender.paint(g);
        } finally {
            // The Graphics wrapper is released even if painting throws.
            g.dispose();
        }
    }
}
