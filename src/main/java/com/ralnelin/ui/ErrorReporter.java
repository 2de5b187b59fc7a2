/*
 * Sends every message, warning and error trace to standard error, with "Warning: " in front of
 * warnings; it keeps no state.
 */
package com.ralnelin.ui;

/**
 * Script logger used without a running plugin: writes to standard error.
 */
class ErrorReporter implements ScriptLogger {

  public void logMessage(String msg) {
    System.err.println(msg);
  }

  public void logError(Throwable ex) {
    ex.printStackTrace();
  }

  public void logWarning(String msg) {
    System.err.println("Warning: " + msg);
  }
}
