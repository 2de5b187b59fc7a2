/*
 * Resolves a variable to the URI name of the screen found from the context, or an empty string
 * when there is none.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenUtils;

final class ScreenNameResolver implements TextValueProvider {
  public String getValue(ExpressionEntry expression, Object context) {
    Screen screen = ScreenVariables.findScreen(context);
    if (screen == null) {
      return "";
    }
    return ScreenUtils.getUriName(screen);
  }
}
