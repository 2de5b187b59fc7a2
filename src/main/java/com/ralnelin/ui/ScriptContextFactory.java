/*
 * Configures every Rhino context made for one engine, reading the engine's class shutter and wrap
 * factory each time a context is created.
 */
package com.ralnelin.ui;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

/**
 * Makes the contexts of a {@link ScriptEngine}: interpreted, with the engine's class shutter and
 * wrap factory, loading classes through this plug-in.
 */
class ScriptContextFactory extends ContextFactory {

  private final ScriptEngine engine;

  ScriptContextFactory(ScriptEngine engine) {
    this.engine = engine;
    // Scripts resolve Java classes through this class's own class loader.
    initApplicationClassLoader(ScriptContextFactory.class.getClassLoader());
  }

  @Override
  protected Context makeContext() {
    Context cx = super.makeContext();
    // Interpreted mode generates no classes, which a bundle class loader could not define.
    cx.setOptimizationLevel(-1);
    // Scripts are parsed at the ES6 language level.
    cx.setLanguageVersion(Context.VERSION_ES6);
    cx.setClassShutter(engine.classShutter);
    cx.setWrapFactory(engine.wrapFactory);
    return cx;
  }
}
