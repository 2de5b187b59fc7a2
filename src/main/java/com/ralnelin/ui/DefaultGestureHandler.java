package com.ralnelin.ui;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.GestureEvent;

/**
 * Zooms the viewer on a magnify gesture and scrolls it on a pan gesture.
 */
public class DefaultGestureHandler implements GestureHandler {

	/** Zoom of the viewer when the current magnify gesture began. */
	private double startZoom;

	public void dispatchGesture(GestureEvent e, EditPartViewer viewer) {
		if (e.detail == SWT.GESTURE_MAGNIFY || e.detail == SWT.GESTURE_BEGIN) {
			ZoomManager zoomManager = (ZoomManager) viewer.getProperty(ZoomManager.class.toString());
			if (zoomManager == null) {
				return;
			}
			if (e.detail == SWT.GESTURE_BEGIN) {
				startZoom = zoomManager.getZoom();
			} else {
				// The magnification is relative to the start of the gesture; the result is kept
				// within the manager's zoom levels.
				double zoom = startZoom * e.magnification;
				zoom = Math.max(zoomManager.getMinZoom(), Math.min(zoomManager.getMaxZoom(), zoom));
				zoomManager.setZoom(zoom);
			}
			e.doit = false;
		} else if (e.detail == SWT.GESTURE_PAN) {
			if (viewer.getControl() instanceof FigureCanvas) {
				FigureCanvas canvas = (FigureCanvas) viewer.getControl();
				Point location = canvas.getViewport().getViewLocation();
				canvas.scrollTo(location.x - e.xDirection, location.y - e.yDirection);
				e.doit = false;
			}
		}
	}
}
