package com.ralnelin.ui;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.Wrapper;
import org.w3c.dom.Node;

/**
 * Scripting engine for stylesheets and sketches.
 */
public class ScriptEngine {

  /**
   * {@link WrapFactory} used for scripts.
   */
  final WrapFactory wrapFactory = new ScriptWrapFactory();

  /**
   * {@link ClassShutter} to limit access to Java classes to those visible to
   * the script runtime.
   */
  final ScriptClassShutter classShutter = new ScriptClassShutter(this);

  /**
   * The top-level scope.
   */
  final Scriptable topScope;

  private final ContextFactory contextFactory;

  /**
   * Built during class initialization. Without a running plugin, it logs through ErrorReporter.
   */
  private static final ScriptEngine INSTANCE = new ScriptEngine();

  private final ScriptLogger logger;

  /**
   * @return the singleton instance
   */
  public static ScriptEngine getInstance() {
    return INSTANCE;
  }

  /**
   * Constructor.
   */
  public ScriptEngine() {
    // Must be set before call() is used below. The wrap factory and shutter already exist, because
    // field initializers run first.
    this.contextFactory = new ScriptContextFactory(this);
    // Chosen once and set before the top scope is built, so anything logging during that step
    // finds it.
    this.logger = UIPlugin.getInstance() != null
        ? new UiScriptLogger() : new ErrorReporter();
    // Assigned last; TopScopeAction must not read topScope.
    this.topScope = (Scriptable) call(new TopScopeAction(this));
  }

  /**
   * @return the logger
   */
  public ScriptLogger getLogger() {
    return this.logger;
  }

  /**
   * @return a new scope
   */
  public Scriptable getScope() {
    // Each call returns a fresh scope, so properties defined on it stay off the top scope.
    return wrapScope(topScope);
  }

  /**
   * @param scope
   * @return a new scope whose prototype is the argument
   */
  public Scriptable createChildScope(Scriptable scope) {
    // Only direct children of the top scope are accepted. The chain is then new scope, scope, top
    // scope.
    if (scope.getPrototype() != topScope) {
      throw new IllegalStateException();
    }
    return wrapScope(scope);
  }

  private Scriptable wrapScope(Scriptable prototype) {
    return (Scriptable) call(new ChildScopeAction(this, prototype));
  }

  /**
   * Every engine operation runs through this method with a Context from this engine's factory.
   */
  public Object call(ContextAction action) {
    return this.contextFactory.call(action);
  }

  /**
   * Creates a new scope that inherits the specified scope and adds the
   * specified property.
   * @param parent
   * @param name
   * @param value
   * @return a new scope
   */
  public Scriptable createScopeWithProperty(Scriptable parent,
      String name, Object value) {
    return (Scriptable) call(new PropertyScopeAction(this, parent,
        value, name));
  }

  /**
   * Unwraps script values, prints DOM nodes as indented XML, joins with ", " and logs a warning.
   * ["a", 3] gives "a, 3"; an empty array logs nothing.
   */
  private void printValues(Object[] values) {
    if (values.length > 0) {
      StringBuilder sb = new StringBuilder();
      int length = values.length;
      for (int ix = 0; ix < length; ix++) {
        Object value = values[ix];
        if (value instanceof Wrapper) {
          value = ((Wrapper) value).unwrap();
        }
        if (value instanceof Node) {
          value = serializeNode((Node) value);
        }
        sb.append(String.valueOf(value));
        if (ix < length - 1) {
          sb.append(", ");
        }
      }
      getLogger().logWarning(sb.toString());
    }
  }

  private Object serializeNode(Node node) {
    StringWriter output = new StringWriter();
    try {
      TransformerFactory factory = TransformerFactory.newInstance();
      Transformer transformer = factory.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(node), new StreamResult(output));
    } catch (TransformerException ex) {
      // On failure the error is logged and whatever was written is returned instead of throwing.
      UIPlugin.logError(ex);
    }
    return output.toString();
  }
}
