/*
 * Binds a DOM document to a script scope made by the engine, runs its script elements with load,
 * and then drives layout through script functions. A caller creates the context, calls load once,
 * and may then call setSize, or setViewport and render; createItem and setGlobal add values the
 * scripts can read. Every script's name and text are recorded as it runs, so getErrorSource can
 * show the failing line when a script throws.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One run of the scripts of a scripted SVG document. The scripts are the document's script
 * elements, inline or referenced by xlink:href relative to the source; they see the document as
 * "document" and any globals set here. A script may define layout(width, height), which changes
 * the document for a viewport size, and getPreferredSize(), which returns {width, height}.
 */
class ScriptContext {

  private static final String LAYOUT_FUNCTION = "layout";

  private final ScriptEngine engine;

  private final Document document;

  private final ScriptSource source;

  private final Scriptable scope;

  /**
   * Names and texts of the scripts run, for error reports.
   */
  private final List scriptNames = new ArrayList();

  private final List scriptTexts = new ArrayList();

  private boolean loaded;

  /**
   * Both stay -1 until setViewport or setSize is called, and render passes them on as they are.
   */
  private int width = -1;

  private int height = -1;

  ScriptContext(ScriptEngine engine, Document document, ScriptSource source) {
    this.engine = engine;
    this.document = document;
    this.source = source;
    // The document is bound as a property of the new scope, so every script run here can reach it.
    this.scope = engine.createScopeWithProperty(engine.getScope(), "document", document);
  }

  public Document getDocument() {
    return document;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Runs the document's scripts in document order.
   */
  public void load() {
    // Set before any script runs, so a context whose script throws still reports loaded.
    loaded = true;
    NodeList scripts = document.getElementsByTagNameNS("*", "script");
    if (scripts.getLength() == 0) {
      // Falls back to a plain tag lookup for documents built without namespace support.
      scripts = document.getElementsByTagName("script");
    }
    for (int i = 0; i < scripts.getLength(); i++) {
      Element script = (Element) scripts.item(i);
      String href = script.getAttribute("xlink:href");
      if (href.length() == 0) {
        href = script.getAttribute("href");
      }
      String name;
      String text;
      if (href.length() > 0) {
        name = href;
        text = readResource(href);
      } else {
        // The number counts every script element from 1, external ones too, so an inline third
        // script is named source#script3.
        name = source + "#script" + (i + 1);
        text = script.getTextContent();
      }
      evaluate(name, text);
    }
  }

  private String readResource(String href) {
    InputStream input = source.openResource(href);
    if (input == null) {
      throw new IllegalStateException("Script not found: " + href);
    }
    try {
      Reader reader = new InputStreamReader(input, "UTF-8");
      StringBuilder text = new StringBuilder();
      char[] buffer = new char[4096];
      int count;
      while ((count = reader.read(buffer)) != -1) {
        text.append(buffer, 0, count);
      }
      return text.toString();
    } catch (IOException e) {
      // IO failures are rethrown unchecked; the stream is closed either way.
      throw new RuntimeException(e);
    } finally {
      IoUtils.closeQuietly(input);
    }
  }

  private void evaluate(final String name, final String text) {
    // Recorded before evaluation so that a script that fails can still be looked up by
    // getErrorSource.
    scriptNames.add(name);
    scriptTexts.add(text);
    engine.call(new ContextAction() {
      public Object run(Context cx) {
        // Line numbers start at 1 to match the split in getErrorSource.
        return cx.evaluateString(scope, text, name, 1, null);
      }
    });
  }

  /**
   * @return whether the scripts define a function of that name
   */
  public boolean hasFunction(String name) {
    // A missing name yields Rhino's NOT_FOUND marker, which is not a Function, so the result is
    // false.
    return ScriptableObject.getProperty(scope, name) instanceof Function;
  }

  /**
   * Calls a function the scripts define; arguments are wrapped for scripts.
   */
  public Object callFunction(String name, final Object[] args) {
    // Check hasFunction first, since any other value fails this cast.
    final Function function = (Function) ScriptableObject.getProperty(scope, name);
    return engine.call(new ContextAction() {
      public Object run(Context cx) {
        Object[] jsArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
          jsArgs[i] = Context.javaToJS(args[i], scope);
        }
        return function.call(cx, scope, scope, jsArgs);
      }
    });
  }

  /**
   * @return whether the document depends on the viewport, that is, the scripts define layout
   */
  public boolean needsLayout() {
    return hasFunction(LAYOUT_FUNCTION);
  }

  public void setViewport(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Lays the document out for the viewport by calling the script's layout function.
   */
  public void render() {
    callFunction(LAYOUT_FUNCTION, new Object[] { Integer.valueOf(width), Integer.valueOf(height) });
  }

  /**
   * Sets the viewport and lays the document out if the scripts define a layout.
   */
  public void setSize(int width, int height) {
    setViewport(width, height);
    if (needsLayout()) {
      render();
    }
  }

  /**
   * Defines a value for scripts under the given name; an array becomes a script array.
   * 
   * @return the script value
   */
  public Scriptable createItem(final String name, final Object value) {
    return (Scriptable) engine.call(new ContextAction() {
      public Object run(Context cx) {
        Object item;
        // An Object[] becomes a native script array; other values go through the wrap factory and
        // are then forced to an object.
        if (value instanceof Object[]) {
          item = cx.newArray(scope, (Object[]) value);
        } else {
          item = Context.javaToJS(value, scope);
        }
        Scriptable result = Context.toObject(item, scope);
        ScriptableObject.putProperty(scope, name, result);
        return result;
      }
    });
  }

  public void setGlobal(String name, Scriptable value) {
    ScriptableObject.putProperty(scope, name, value);
  }

  /**
   * @return the source line the error points at, or null if it is not known
   */
  public String getErrorSource(RhinoException ex) {
    if (ex.lineSource() != null) {
      return ex.lineSource();
    }
    // The first script with a matching name wins, and only names that ran through evaluate here
    // can match.
    int index = scriptNames.indexOf(ex.sourceName());
    int line = ex.lineNumber();
    if (index == -1 || line < 1) {
      return null;
    }
    String[] lines = ((String) scriptTexts.get(index)).split("\r\n|\r|\n", -1);
    return line <= lines.length ? lines[line - 1].trim() : null;
  }
}
