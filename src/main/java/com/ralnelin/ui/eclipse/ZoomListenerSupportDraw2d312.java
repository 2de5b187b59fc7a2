/*
 * Registers zoom listeners by calling ZoomManager directly with a ZoomListenerImpl, using the
 * draw2d ZoomListener type this code compiles against.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.draw2d.zoom.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;

final class ZoomListenerSupportDraw2d312 implements ZoomListenerSupport {

  @Override
  public ZoomListenerImplementation addZoomListener(ZoomManager manager, ZoomListenerCompat zoomListener) {
    ZoomListenerImpl listener = new ZoomListenerImpl(zoomListener);
    manager.addZoomListener(listener);
    return listener;
  }

  @Override
  public void removeZoomListener(ZoomManager manager, ZoomListenerImplementation zoomListener) {
    // The cast relies on the handle having come from addZoomListener here, which returns a
    // ZoomListenerImpl.
    manager.removeZoomListener((ZoomListener)zoomListener);
  }

}
