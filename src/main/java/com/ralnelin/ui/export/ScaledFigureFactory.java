/*
 * Supplies ScaledScreenFigure instances to a screen figure mapper and links them to screens. All
 * figures it creates share one viewer and one scale factor. Binding stores the screen on the
 * figure, and unbinding clears its cached image.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ScreenFigureMapper;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;

/**
 * Creates {@link ScaledScreenFigure}s.
 * 
 */
public final class ScaledFigureFactory implements ScreenFigureMapper {

    private final GraphicalViewer viewer;
    private final double scale;

    public ScaledFigureFactory(GraphicalViewer viewer, double scale) {
        this.viewer = viewer;
        this.scale = scale;
    }

    /**
     * The cast assumes the figure came from this factory; any other figure type throws
     * ClassCastException.
     */
    @Override
    public void bindScreen(IFigure figure, Screen screen) {
        ScaledScreenFigure sf = (ScaledScreenFigure) figure;
        sf.setScreen(screen);
    }

    @Override
    public void unbindFigure(IFigure figure) {
        ((ScaledScreenFigure) figure).clearImage();
    }

    /**
     * Builds a new figure on every call, using x and y as its preferred width and height.
     */
    @Override
    public IFigure findFigureAt(int x, int y) {
        return new ScaledScreenFigure(this.viewer, x, y, this.scale);
    }

}
