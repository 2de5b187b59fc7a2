/*
 * Runnable that fills one-slot output arrays with a display's monitors and primary monitor;
 * BugReportWriter runs it through syncExec and reads the arrays once it returns.
 */
package com.ralnelin.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;

class MonitorQuery implements Runnable {

  /**
   * Field monitorsOut.
   */
  final Monitor[][] monitorsOut;

  /**
   * Field display.
   */
  final Display display;

  /**
   * Field primaryOut.
   */
  final Monitor[] primaryOut;

  /**
   * Field reportWriter.
   */
  final BugReportWriter reportWriter;

  MonitorQuery(BugReportWriter writer, Monitor[][] monitorsOut, Display display, Monitor[] primaryOut) {
    this.reportWriter = writer;
    this.monitorsOut = monitorsOut;
    this.display = display;
    this.primaryOut = primaryOut;
  }

  @Override
  public void run() {
    monitorsOut[0] = display.getMonitors();
    // The caller compares this monitor with equals against each entry to mark which one is
    // primary.
    primaryOut[0] = display.getPrimaryMonitor();
  }
}
