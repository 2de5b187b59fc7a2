/*
 * Passes each draw2d zoomChanged callback straight to a ZoomListenerCompat, and doubles as the
 * ZoomListenerImplementation handle used for removal.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.draw2d.zoom.ZoomListener;

final class ZoomListenerImpl implements
    ZoomListenerSupport.ZoomListenerImplementation, ZoomListener {

  private final ZoomListenerSupport.ZoomListenerCompat zoomListenerCompat;

  public ZoomListenerImpl(ZoomListenerSupport.ZoomListenerCompat zoomListenerCompat) {
    this.zoomListenerCompat = zoomListenerCompat;
  }

  public void zoomChanged(double zoom) {
    zoomListenerCompat.zoomChanged(zoom);
  }

}
