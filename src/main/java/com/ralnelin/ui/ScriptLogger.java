package com.ralnelin.ui;

/**
 * Logger used by scripts.
 */
public interface ScriptLogger {

  void logMessage(String msg);

  /**
   * Implementations may throw instead of logging; UiScriptLogger always throws.
   */
  void logError(Throwable ex);

  void logWarning(String msg);
}
