/*
 * Forwards calls made on a dynamic proxy to a ZoomListenerCompat, so one handler serves whichever
 * zoom listener interface is present at runtime.
 */
package com.ralnelin.ui.eclipse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class ZoomListenerHandler implements InvocationHandler {

  private final ZoomListenerSupport.ZoomListenerCompat zoomListener;

  ZoomListenerHandler(ZoomListenerSupport.ZoomListenerCompat zoomListener) {
    this.zoomListener = zoomListener;
  }

  public Object invoke(Object proxy, Method method, Object[] args) {
    String name = method.getName();
    if("zoomChanged".equals(name)) {
      zoomListener.zoomChanged(((Double)args[0]).doubleValue());
    } else if("equals".equals(name)) {
      // Equality is identity with the proxy itself. Every other method name falls through and
      // returns null.
      return proxy == args[0] ? Boolean.TRUE : Boolean.FALSE;
    }
    return null;
  }

}
