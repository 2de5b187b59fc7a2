/*
 * Sends script messages and warnings to the plugin's info log, while errors are rethrown instead
 * of logged: runtime exceptions as they are, others wrapped in a RuntimeException.
 */
package com.ralnelin.ui;

class UiScriptLogger implements ScriptLogger {

  /* (non-Javadoc)
   * @see com.ralnelin.ui.ScriptLogger#logMessage(java.lang.String)
   */
  public void logMessage(String msg) {
    UIPlugin.logInfo(msg);
  }

  /* (non-Javadoc)
   * @see com.ralnelin.ui.ScriptLogger#logError(java.lang.Throwable)
   */
  public void logError(Throwable ex) {
    if (ex instanceof RuntimeException) {
      throw (RuntimeException) ex;
    }
    throw new RuntimeException(ex);
  }

  /* (non-Javadoc)
   * @see com.ralnelin.ui.ScriptLogger#logWarning(java.lang.String)
   */
  public void logWarning(String msg) {
    UIPlugin.logInfo(msg);
  }
}
