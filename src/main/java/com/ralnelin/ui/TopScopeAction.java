/*
 * Rhino action that builds the shared top-level scope by calling initStandardObjects with sealing
 * on and no existing scope object.
 */
package com.ralnelin.ui;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;

/**
 * Creates the top-level scope shared by all scripts: the sealed standard objects.
 */
class TopScopeAction implements ContextAction {

  final ScriptEngine engine;

  TopScopeAction(ScriptEngine engine) {
    this.engine = engine;
  }

  public Object run(Context cx) {
    // Sealed, so no script can change the built-ins every other script sees.
    return cx.initStandardObjects(null, true);
  }
}
