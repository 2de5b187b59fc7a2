/*
 * Decides which Java classes Rhino scripts may reach: a class is visible when its full name starts
 * with one of a fixed list of package prefixes, and each rejected name is logged through the
 * engine's logger. Calling setEnabled(false) makes every class visible.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.mozilla.javascript.ClassShutter;
import org.w3c.dom.Document;

/**
 * Shutter to limit which classes are available within the scripts.
 */
class ScriptClassShutter implements ClassShutter {

  /**
   * Package prefixes, filled once in the constructor; the entries are Strings held in a raw list.
   */
  private final List allowedPackages;

  private final ScriptEngine engine;

  private boolean enabled = true;

  /**
   * Constructor.
   * @param engine the script engine
   */
  public ScriptClassShutter(ScriptEngine engine) {
    this.engine = engine;
    this.allowedPackages = new ArrayList();

    addDefaultPackages();
  }

  /**
   * Enables or disables this instance.
   * @param enabled
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  private void addDefaultPackages() {
    allowedPackages.add("com.ralnelin.model");
    allowedPackages.add("org.eclipse.emf");

    allowedPackages.add("org.w3c.dom");
    allowedPackages.add(detectXmlPackage());
  }

  /**
   * Finds the package of the platform's default DOM implementation by creating an empty document
   * and cutting its class name at the last dot, so that implementation's classes pass the shutter.
   */
  private static String detectXmlPackage() {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder;
    try {
      builder = factory.newDocumentBuilder();
    } catch (ParserConfigurationException ex) {
      throw new RuntimeException(ex);
    }
    Document document = builder.newDocument();
    Class klass = document.getClass();
    String name = klass.getName();

    int pos = name.lastIndexOf('.');
    return name.substring(0, pos);
  }

  /*
   * (non-Javadoc)
   * @see org.mozilla.javascript.ClassShutter#visibleToScripts(java.lang.String)
   */
  public boolean visibleToScripts(String fullClassName) {
    if (enabled == false) {
      return true;
    }
    int size = allowedPackages.size();
    for (int ix = 0; ix < size; ix++) {
      String allowedPackage = (String) allowedPackages.get(ix);
      // A plain prefix test, so subpackages of an allowed package are also visible.
      if (fullClassName.startsWith(allowedPackage)) {
        return true;
      }
    }
    engine.getLogger().logMessage(
        "Class not visible to scripts: " + fullClassName);
    return false;
  }
}
