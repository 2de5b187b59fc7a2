/*
 * Draws one screen's figure into an image GC, sized to fit the given bounds, and builds that
 * figure with the exporter's shared viewer.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.eclipse.ImageGcDrawerCompat;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

class ScreenFigureDrawer extends ImageGcDrawerCompat.Adapter {
	private final ScreenImageFigure exporter;
	private final Screen screen;
	private final Rectangle bounds;
	private final Color background;
	private IFigure figure;
	private GraphicalEditPart editPart;
	private Point size;
	
	public ScreenFigureDrawer(ScreenImageFigure exporter, Screen screen, Rectangle bounds, Color background) {
		this.exporter = exporter;
		this.screen = screen;
		this.bounds = bounds;
		this.background = background;
		prepare();
	}

	private void prepare() {
		exporter.viewer.setContents(screen);
		exporter.viewer.flush();
		// The figure of the contents edit part is the one that is measured and painted.
		editPart = (GraphicalEditPart)exporter.viewer.getRootEditPart().getContents();
		figure = editPart.getFigure();
		
		Rectangle bounds = ExportImages.getFigureBounds(figure);
		// The figure's own size is fitted to the target bounds with factor 1.0, and getSize
		// reports this fitted size.
		ScaledSize sc = ScaledSize.computeFit(bounds.width, bounds.height, this.bounds.width, this.bounds.height, 1.0);
		size = new Point(sc.width, sc.height);
	}
	
	@Override
	public Point getSize() {
		return size;
	}
	
	@Override
	public void drawOn(GC gc, int x, int y, int pagePixel) {
		// Another drawer that shares the exporter's viewer may have replaced its contents and
		// deactivated this edit part, so the figure is rebuilt.
		if (editPart == null || !editPart.isActive())
			prepare();
		
		ScreenImageFigure.paintToGc(figure, gc, x, y, background, pagePixel / 100f);
	}
}
