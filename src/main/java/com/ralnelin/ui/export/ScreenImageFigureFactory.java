/*
 * Supplies ScreenImageFigure instances to a screen figure mapper. All figures it creates share one
 * viewer. Binding passes the screen to the figure, which schedules a render unless one is already
 * running, and unbinding releases the figure's render state.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ScreenFigureMapper;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;

/**
 * Creates {@link ScreenImageFigure}s that share the given viewer. Unbinding a figure releases its
 * rendering resources.
 */
public final class ScreenImageFigureFactory implements ScreenFigureMapper {

    private final GraphicalViewer viewer;

    public ScreenImageFigureFactory(GraphicalViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * The cast assumes the figure came from this factory; any other figure type throws
     * ClassCastException.
     */
    @Override
    public void bindScreen(IFigure figure, Screen screen) {
        ScreenImageFigure sf = (ScreenImageFigure) figure;
        sf.setScreen(screen);
    }

    /**
     * Releases the figure's rendering state so it stops holding resources once unbound.
     */
    @Override
    public void unbindFigure(IFigure figure) {
        ((ScreenImageFigure) figure).releaseFigure();
    }

    /**
     * Builds a new figure on every call, using x and y as its preferred width and height.
     */
    @Override
    public IFigure findFigureAt(int x, int y) {
        return new ScreenImageFigure(this.viewer, x, y);
    }

}
