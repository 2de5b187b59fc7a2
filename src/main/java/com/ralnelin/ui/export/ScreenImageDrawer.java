/*
 * Draws a screen into an image by loading the screen into the owning figure's viewer, then
 * painting the viewer's root contents figure onto a GC. The constructor loads the screen and
 * computes the image size right away. drawOn loads it again if the edit part has become inactive.
 * The size fits the figure's true bounds into the given bounds at the given scale, through
 * ScaledSize.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.eclipse.ImageGcDrawerCompat;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RootEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Package-private fields screen and owner are read by DrawerContentsUpdater.
 */
class ScreenImageDrawer extends ImageGcDrawerCompat.Adapter {

    final Screen screen;
    private final Rectangle bounds;
    private final Color background;
    private final double scale;
    private GraphicalEditPart editPart;
    private IFigure figure;
    private Point size;
    final ScaledScreenFigure owner;

    public ScreenImageDrawer(ScaledScreenFigure owner, Screen screen, Rectangle bounds, Color background, double scale) {
        super();
        this.owner = owner;
        this.screen = screen;
        this.bounds = bounds;
        this.background = background;
        this.scale = scale;

        updateFigure();
    }

    /**
     * Sets up the edit part, the figure and the image size; both the constructor and drawOn rely
     * on it.
     */
    private void updateFigure() {
        // The contents must be set and flushed on the viewer's display thread before the root
        // contents are read below.
        ResourceManagers.syncExec(this.owner.viewer.getControl().getDisplay(), new DrawerContentsUpdater(this));
        RootEditPart rootEditPart = this.owner.viewer.getRootEditPart();
        EditPart contents = rootEditPart.getContents();
        // Throws ClassCastException if the root contents are not a graphical edit part.
        this.editPart = (GraphicalEditPart) contents;
        this.figure = this.editPart.getFigure();

        // true size of the figure layout
        Rectangle origSize = ExportImages.getFigureBounds(this.figure);
        // For example, an 800x600 figure in 400x400 bounds at scale 1 gets zoom 0.5 and a size of
        // 400x300.
        ScaledSize scaledSize = ScaledSize.computeFit(origSize.width, origSize.height, this.bounds.width,
                this.bounds.height, this.scale);
        this.size = new Point(scaledSize.width, scaledSize.height);
    }

    @Override
    public Point getSize() {
        return this.size;
    }

    @Override
    public void drawOn(GC gc, int w, int h, int zoom) {
        // Reloads the viewer when its edit part is gone or deactivated, so painting never uses a
        // stale figure.
        if (this.editPart == null || !this.editPart.isActive()) {
            updateFigure();
        }
        // Zoom arrives as a percentage and becomes a factor, for example 150 gives 1.5, which
        // paintToGc multiplies into its own fit.
        ScreenImageFigure.paintToGc(this.figure, gc, w, h, this.background, zoom / 100F);
    }

    @Override
    public int getGcStyle() {
        return ExportHelper.getDefaultOrientation();
    }

    @Override
    public boolean addRetinaRepresentation() {
        return false;
    }

}
