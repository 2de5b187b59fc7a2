/*
 * Holds one parsed document and hands out script contexts on deep copies, so scripts that change
 * one copy never affect the original or other contexts. Size queries read the original document's
 * width and height through DiagramLayout.
 */
package com.ralnelin.ui;

import org.w3c.dom.Document;

/**
 * A parsed scripted SVG document, shared through a resource manager. Each image gets its own
 * {@link ScriptContext} on a copy of the document; {@link #getContext()} is the shared one.
 */
class ScriptRenderer {

  private final ScriptEngine engine;

  private final Document document;

  private final ScriptSource source;

  private ScriptContext context;

  public ScriptRenderer(ScriptEngine engine, Document document, ScriptSource source) {
    this.engine = engine;
    this.document = document;
    this.source = source;
  }

  /**
   * @return a new context on a copy of the document
   */
  public ScriptContext createContext() {
    Document copy = (Document) document.cloneNode(true);
    // The copy goes through DocumentParser.prepare before the context is built, and its scripts
    // run only when load is called on that context.
    DocumentParser.prepare(copy);
    return new ScriptContext(engine, copy, source);
  }

  /**
   * @return the shared context, created on first use
   */
  public ScriptContext getContext() {
    if (context == null) {
      context = createContext();
    }
    return context;
  }

  /**
   * @return the width attribute of the document, or -1 without one
   */
  public int getDefaultWidth() {
    return DiagramLayout.getDefaultWidth(document);
  }

  /**
   * @return the height attribute of the document, or -1 without one
   */
  public int getDefaultHeight() {
    return DiagramLayout.getDefaultHeight(document);
  }

  /**
   * @return the width attribute of the document, or 0 without one
   */
  public int getWidth() {
    // Example: a document with no width gives -1, which is clamped here to 0.
    return Math.max(0, getDefaultWidth());
  }

  /**
   * @return the height attribute of the document, or 0 without one
   */
  public int getHeight() {
    return Math.max(0, getDefaultHeight());
  }
}
