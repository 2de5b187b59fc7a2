/*
 * When run through a Rhino Context, returns a fresh script object whose only own property is name,
 * bound to value as converted by Context.javaToJS. Lookups of any other name fall through to
 * prototype.
 */
package com.ralnelin.ui;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Creates a parentless scope that inherits from the given one and holds one property, the value
 * wrapped for scripts.
 */
class PropertyScopeAction implements ContextAction {

  final ScriptEngine engine;

  final Scriptable prototype;

  final Object value;

  final String name;

  PropertyScopeAction(ScriptEngine engine, Scriptable prototype, Object value, String name) {
    this.engine = engine;
    this.prototype = prototype;
    this.value = value;
    this.name = name;
  }

  public Object run(Context cx) {
    Scriptable scope = cx.newObject(prototype);
    // Sets the prototype explicitly, so lookups that miss on the scope go to the given prototype.
    scope.setPrototype(prototype);
    // With no parent scope, name lookup follows only the prototype chain.
    scope.setParentScope(null);
    // javaToJS wraps Java objects with scope as their scope, while strings, numbers and booleans
    // become script values.
    ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
    return scope;
  }
}
