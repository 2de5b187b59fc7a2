/*
 * Holds the direct-call support instance, created when this holder class is first initialized.
 */
package com.ralnelin.ui.eclipse;

final class ZoomListenerSupportDraw2d312Holder {

  private ZoomListenerSupportDraw2d312Holder() {}

  // load lazily
  public static final ZoomListenerSupport INSTANCE = new ZoomListenerSupportDraw2d312();

}
