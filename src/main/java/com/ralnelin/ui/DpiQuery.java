/*
 * Runnable that stores the display's vertical DPI in result[0], so code that runs it synchronously
 * on the UI thread can read the value afterwards.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Display;

final class DpiQuery implements Runnable {

  /**
   * Field result.
   */
  final int[] result;

  /**
   * Field display.
   */
  final Display display;

  DpiQuery(int[] result, Display display) {
    this.result = result;
    this.display = display;
  }

  @Override
  public void run() {
    result[0] = ResourceManagers.getDpi(display).y;
  }
}
