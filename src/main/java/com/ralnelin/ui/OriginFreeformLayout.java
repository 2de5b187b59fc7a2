/*
 * Freeform layout for an embedded viewer. Its preferred size is the embedded content figure's
 * preferred size. Its origin comes from the edit part's computeViewerOrigin, converted into the
 * content figure's coordinates, and is cached until the layout is invalidated.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Free form layout manager that can calculate a containing widget's origin.
 * 
 */
class OriginFreeformLayout extends FreeformLayout {

	final EmbeddedViewerEditPart editPart;
	/**
	 * Null means the origin must be recomputed on the next request.
	 */
	private Point cachedOrigin;

	OriginFreeformLayout(EmbeddedViewerEditPart editPart) {
		this.editPart = editPart;
	}

	/**
	 * The figure argument is ignored; the origin depends only on the embedded viewer.
	 */
	public Point getOrigin(IFigure figure) {
		if (cachedOrigin == null) {
			cachedOrigin = computeOrigin();
		}
		return cachedOrigin;
	}

	private Point computeOrigin() {
		// Flushing first makes the embedded viewer's figures current before positions are read.
		this.editPart.contentViewer.flush();
		Point origin = editPart.computeViewerOrigin(editPart.contentViewer);
		IFigure contentFigure = ((GraphicalEditPart) editPart.contentViewer.getContents()).getFigure();
		// computeViewerOrigin returns an absolute point, and translateToRelative turns it into the
		// content figure's coordinate space.
		contentFigure.translateToRelative(origin);

		return origin;
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		IFigure contentFigure = ((GraphicalEditPart) editPart.contentViewer.getContents()).getFigure();
		return contentFigure.getPreferredSize(wHint, hHint);
	}

	@Override
	public void invalidate() {
		// Clearing the cache on invalidate makes the next getOrigin after a layout change compute
		// a fresh origin.
		cachedOrigin = null;
		super.invalidate();
	}
}
