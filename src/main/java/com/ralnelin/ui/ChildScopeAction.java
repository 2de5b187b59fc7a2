/*
 * Builds, inside a Rhino context, a new scope object whose prototype is the given scope and whose
 * parent is null, so names it lacks resolve through the prototype; ScriptEngine runs it through
 * call.
 */
package com.ralnelin.ui;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.Scriptable;

/**
 * Creates a parentless scope that inherits from the given prototype.
 */
class ChildScopeAction implements ContextAction {

  final Scriptable prototype;

  final ScriptEngine engine;

  ChildScopeAction(ScriptEngine engine, Scriptable prototype) {
    this.engine = engine;
    this.prototype = prototype;
  }

  public Object run(Context cx) {
    Scriptable scope = cx.newObject(prototype);
    scope.setPrototype(prototype);
    scope.setParentScope(null);
    return scope;
  }
}
