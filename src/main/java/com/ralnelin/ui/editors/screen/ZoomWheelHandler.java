package com.ralnelin.ui.editors.screen;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.swt.widgets.Event;

/**
 * Mouse wheel handler that zooms the viewer in or out and then scrolls it so
 * that the location under the mouse cursor stays in place.
 * <p>
 * This class is a singleton.
 */
public final class ZoomWheelHandler implements MouseWheelHandler {

  /**
   * The single instance of this class.
   */
  public static final MouseWheelHandler INSTANCE = new ZoomWheelHandler();

  private ZoomWheelHandler() {
    // empty
  }

  @Override
  public void handleMouseWheel(Event we, EditPartViewer viewer) {
    // Without a zoom manager on the viewer, doit stays set and the wheel event keeps its default
    // behaviour.
    ZoomManager zoomManager = (ZoomManager) viewer
        .getProperty(ZoomManager.class.toString());
    if (zoomManager == null) {
      return;
    }
    double originalZoom = zoomManager.getZoom();
    Point mouseLoc = new Point(we.x, we.y);
    GraphicalEditPart contents = (GraphicalEditPart) viewer.getContents();
    Viewport viewport = findViewport((GraphicalEditPart) viewer
        .getRootEditPart());
    // Captured in unzoomed coordinates before zooming, so translating it back afterwards shows
    // where that content point moved.
    Point pt = mouseLoc.getCopy();
    contents.getFigure().translateToRelative(pt);
    if (we.count > 0) {
      zoomManager.zoomIn();
    } else {
      zoomManager.zoomOut();
    }
    // This is cleared even when the zoom is already at its limit and does not change.
    we.doit = false; // Prevents scroll down from happening
    // If the zoom has changed, adjust the viewport
    if (zoomManager.getZoom() != originalZoom) {
      contents.getFigure().translateToAbsolute(pt);
      // At zoom 1 with no scrolling, cursor (100, 50) lands at (200, 100) at zoom 2, so the view
      // scrolls by (100, 50).
      Dimension shift = new Dimension(pt.x - mouseLoc.x, pt.y - mouseLoc.y);
      Point viewLocation = viewport.getViewLocation();
      Point newLocation = new Point(viewLocation.x + shift.width,
          viewLocation.y + shift.height);
      // Only the lower bound of each range model is enforced here.
      newLocation.x = Math.max(viewport.getHorizontalRangeModel().getMinimum(),
          newLocation.x);
      newLocation.y = Math.max(viewport.getVerticalRangeModel().getMinimum(),
          newLocation.y);
      FigureCanvas control = (FigureCanvas) viewer.getControl();
      control.scrollTo(newLocation.x, newLocation.y);
    }
  }

  /**
   * Walks up from the content pane until it reaches a Viewport, stopping at the part's figure or
   * the top. Returns null if none is found.
   */
  private Viewport findViewport(GraphicalEditPart part) {
    IFigure pane = null;
    Viewport port = null;
    do {
      if (pane == null) {
        pane = part.getContentPane();
      } else {
        pane = pane.getParent();
      }
      if (pane instanceof Viewport) {
        port = (Viewport) pane;
        break;
      }
    } while (pane != part.getFigure() && pane != null);
    return port;
  }

}
