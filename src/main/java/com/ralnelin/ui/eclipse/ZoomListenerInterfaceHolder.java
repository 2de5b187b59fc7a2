/*
 * Resolves the zoom listener interface when the class initializes, trying the GEF package first
 * and then the draw2d one. It also keeps a one-element parameter-type array for reflective add and
 * remove calls.
 */
package com.ralnelin.ui.eclipse;

final class ZoomListenerInterfaceHolder {

  static final Class ZOOM_LISTENER_INTERFACE;
  static final Class[] ZOOM_LISTENER_PARAMETER_TYPES;

  static {
    Class<?> zoomListenerInterface;
    try {
      zoomListenerInterface = Class.forName("org.eclipse.gef.editparts.ZoomListener");
    } catch (ClassNotFoundException e) {
      try {
        zoomListenerInterface = Class.forName("org.eclipse.draw2d.zoom.ZoomListener");
      } catch (ClassNotFoundException e1) {
        // If neither class loads, initialization fails with the first lookup's exception as the
        // cause.
        throw new RuntimeException(e);
      }
    }
    ZOOM_LISTENER_INTERFACE = zoomListenerInterface;
    ZOOM_LISTENER_PARAMETER_TYPES = new Class[] { ZOOM_LISTENER_INTERFACE };
  }

  private ZoomListenerInterfaceHolder() {}

}
