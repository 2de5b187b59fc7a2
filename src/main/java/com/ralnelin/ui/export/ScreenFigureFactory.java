package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ScreenFigureMapper;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;

/**
 * Creates {@link ScreenPrintFigure}s that render the screen contents to a Graphics object in
 * their paintFigure method.
 */
public final class ScreenFigureFactory implements ScreenFigureMapper {

    private final GraphicalViewer viewer;

    /**
     * All figures made here share this one viewer and load their screen into it when painted.
     */
    public ScreenFigureFactory(GraphicalViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void bindScreen(IFigure figure, Screen screen) {
        // The figure must come from this factory's findFigureAt, or the cast throws
        // ClassCastException.
        ScreenPrintFigure sf = (ScreenPrintFigure) figure;
        sf.setScreen(screen);
    }

    /**
     * Nothing to unbind in ScreenPrintFigures.
     * 
     * @see com.ralnelin.ui.ScreenFigureMapper#unbindFigure(org.eclipse.draw2d.IFigure)
     */
    @Override
    public void unbindFigure(final IFigure figure) {
        // intentionally left empty
    }

    @Override
    public IFigure findFigureAt(int x, int y) {
        // x and y become the preferred width and height, not a location.
        return new ScreenPrintFigure(this.viewer, x, y);
    }

}
