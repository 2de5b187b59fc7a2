/*
 * Computes the display DPI once at class initialisation, exposes it through getDpi and copies it
 * into a system property.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Display;

public class DpiUtil {

  /**
   * Prevent accidental instantiation.
   */
  private DpiUtil() {
    // Do nothing
  }

  /**
   * Declared above the static block so that it is computed before the block publishes it, since
   * static initialisers run in text order.
   */
  private final static int dpi = computeDpi();

  private static int computeDpi() {
    if (ResourceManagers.isLinux())
      return 96;

    final int[] result = new int[1];
    final Display display = UIPlugin.getDisplay2();
    ResourceManagers.syncExec(display, new DpiQuery(result, display));
    return result[0];
  }

  static {
    System.setProperty("com.ralnelin.ui.dpi", Integer.toString(dpi));
  }

  public static int getDpi() {
    return dpi;
  }
}
