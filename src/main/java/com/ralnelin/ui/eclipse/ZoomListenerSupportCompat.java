/*
 * Registers and removes zoom listeners through reflection, so it works without knowing at compile
 * time which ZoomListener interface the running GEF provides.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.R;

import java.lang.reflect.Proxy;

import org.eclipse.gef.editparts.ZoomManager;

final class ZoomListenerSupportCompat implements ZoomListenerSupport {

  public ZoomListenerImplementation addZoomListener(ZoomManager manager, ZoomListenerCompat zoomListener) {
    // The proxy implements both the resolved listener interface and ZoomListenerImplementation.
    // The same object can therefore be handed to the manager and returned to the caller as the
    // handle for removal.
    Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ZoomListenerInterfaceHolder.ZOOM_LISTENER_INTERFACE, ZoomListenerImplementation.class }, new ZoomListenerHandler(zoomListener));
    R.invokeMethod(manager, "addZoomListener", ZoomListenerInterfaceHolder.ZOOM_LISTENER_PARAMETER_TYPES, new Object[] { listener });
    return (ZoomListenerImplementation)listener;
  }

  public void removeZoomListener(ZoomManager manager, ZoomListenerImplementation listener) {
    R.invokeMethod(manager, "removeZoomListener", ZoomListenerInterfaceHolder.ZOOM_LISTENER_PARAMETER_TYPES, new Object[]{listener});
  }

}
