/*
 * Embedded-viewer edit part whose viewer origin is the XYLayout origin of the enclosing Master's
 * figure. The model container's eContainer is cast to Master, its figure is looked up in the given
 * viewer's registry, and the origin is converted to absolute coordinates.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Master;
import com.ralnelin.model.WidgetContainer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;

public class MasterOriginEditPart extends EmbeddedViewerEditPart {

	public MasterOriginEditPart(GraphicalViewer viewer) {
		super(viewer);
	}

	@Override
	protected Point computeViewerOrigin(GraphicalViewer viewer) {
		Master master = (Master) ((WidgetContainer) getModelObject()).eContainer();
		IFigure masterFigure = ((GraphicalEditPart) viewer.getEditPartRegistry().get(master)).getFigure();
		// The origin is copied so translateToAbsolute does not change the layout's own point.
		Point origin = ((XYLayout) masterFigure.getLayoutManager()).getOrigin(masterFigure).getCopy();
		masterFigure.translateToAbsolute(origin);
		return origin;
	}
}
