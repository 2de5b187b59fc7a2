/*
 * Abstract container part whose figure is built from ContentFreeformFigure and
 * OriginFreeformLayout, both given this part; subclasses supply the container's origin in the
 * content viewer through computeViewerOrigin.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;

/**
 * Container part that edits a container shown in another viewer: the other viewer's contents are
 * painted dimmed beneath this part's children, which are placed at the origin the subclass
 * computes in that viewer.
 */
public abstract class EmbeddedViewerEditPart extends AbstractContainerEditPart {

	/** The viewer whose contents are painted beneath this part. */
	final GraphicalViewer contentViewer;

	public EmbeddedViewerEditPart(GraphicalViewer contentViewer) {
		this.contentViewer = contentViewer;
	}

	/**
	 * Returns the origin of this part's container in the content viewer, in absolute coordinates.
	 */
	protected abstract Point computeViewerOrigin(GraphicalViewer viewer);

	@Override
	protected IFigure createFigure() {
		IFigure figure = new ContentFreeformFigure(this);
		// The layout is attached to the figure made here, so a subclass that overrides
		// createFigure has to set one itself.
		figure.setLayoutManager(new OriginFreeformLayout(this));
		return figure;
	}
}
