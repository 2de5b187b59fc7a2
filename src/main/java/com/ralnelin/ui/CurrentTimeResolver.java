/*
 * Resolves a variable to the present system time, formatted through ScreenVariables.formatTime.
 */
package com.ralnelin.ui;

final class CurrentTimeResolver implements TextValueProvider {
  public synchronized String getValue(ExpressionEntry expression, Object context) {
    return ScreenVariables.formatTime(System.currentTimeMillis());
  }
}
