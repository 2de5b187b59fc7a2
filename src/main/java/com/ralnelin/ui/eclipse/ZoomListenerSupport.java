/*
 * Adds zoom listeners to a GEF ZoomManager. The opaque handle returned by addZoomListener must be
 * passed back to removeZoomListener.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.gef.editparts.ZoomManager;

public interface ZoomListenerSupport {

	public interface ZoomListenerImplementation {
	}

	public interface ZoomListenerCompat {

		public void zoomChanged(double zoom);
	}

	public ZoomListenerImplementation addZoomListener(ZoomManager zoomManager, ZoomListenerCompat zoomListener);

	public void removeZoomListener(ZoomManager zoomManager, ZoomListenerImplementation zoomListener);
}
