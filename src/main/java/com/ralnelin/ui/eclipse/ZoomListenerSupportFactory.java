/*
 * Chooses the zoom listener support once and caches it: the direct draw2d implementation when
 * draw2d is 3.12 or newer, otherwise the reflective one.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.UIPlugin;

import org.osgi.framework.Version;

public class ZoomListenerSupportFactory {

  private static final boolean DRAW2D_3_12_OR_HIGHER = Compatibility.getDraw2dVersion().compareTo(new Version(3, 12, 0)) >= 0;

  private static ZoomListenerSupport zoomListenerSupport;

  public static final ZoomListenerSupport getZoomListenerSupport() {
    if(zoomListenerSupport == null) {
      zoomListenerSupport = createZoomListenerSupport();
    }
    return zoomListenerSupport;
  }

  private static ZoomListenerSupport createZoomListenerSupport() {
    if(DRAW2D_3_12_OR_HIGHER) {
      try {
        // Reading the holder field triggers its loading; any failure there is logged and the
        // reflective fallback is returned.
        return ZoomListenerSupportDraw2d312Holder.INSTANCE;
      } catch (Throwable t) {
        UIPlugin.logError(t);
      }
    }
    return new ZoomListenerSupportCompat();
  }

}
