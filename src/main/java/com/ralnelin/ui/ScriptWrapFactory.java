/*
 * Chooses, for each Java object handed to scripts, a type whose methods scripts can call: the
 * object's own class when it is public and exported, otherwise a DOM interface or a public
 * interface. Objects that need a narrower type get a ReflectiveJavaObject on that type, and
 * elements also have their setAttribute replaced with an IdAttributeFunction.
 */
package com.ralnelin.ui;

import java.lang.reflect.Modifier;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaMethod;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrapFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps Java values for scripts. Strings and numbers reach scripts as script values. DOM nodes,
 * whose implementation classes the JDK does not export, are wrapped by their public DOM
 * interface, and an element's setAttribute keeps "id" attributes usable by getElementById.
 */
class ScriptWrapFactory extends WrapFactory {

  ScriptWrapFactory() {
    // With primitive wrapping off, Java strings, numbers and booleans returned to scripts become
    // script primitives instead of wrapped objects.
    setJavaPrimitiveWrap(false);
  }

  @Override
  public Scriptable wrapAsJavaObject(Context cx, Scriptable scope, Object javaObject, Class<?> staticType) {
    Class type = accessibleType(javaObject);
    // Accessible runtime classes keep Rhino's default wrapper.
    if (type == javaObject.getClass()) {
      return super.wrapAsJavaObject(cx, scope, javaObject, staticType);
    }
    if (javaObject instanceof Element) {
      return new ReflectiveJavaObject(scope, javaObject, type, staticType) {
        @Override
        public Object get(String name, Scriptable start) {
          Object member = super.get(name, start);
          if ("setAttribute".equals(name) && member instanceof NativeJavaMethod) {
            return new IdAttributeFunction((NativeJavaMethod) member);
          }
          return member;
        }
      };
    }
    return new ReflectiveJavaObject(scope, javaObject, type, staticType);
  }

  /**
   * The runtime class when scripts can call it, else the interface of a DOM node, else the first
   * public interface found up the class hierarchy.
   */
  private static Class accessibleType(Object javaObject) {
    Class klass = javaObject.getClass();
    if (isAccessible(klass)) {
      return klass;
    }
    if (javaObject instanceof Node) {
      // Subinterfaces are tested before Node, so an element wraps as Element and a text node as
      // CharacterData.
      if (javaObject instanceof Element) {
        return Element.class;
      }
      if (javaObject instanceof Document) {
        return Document.class;
      }
      if (javaObject instanceof Attr) {
        return Attr.class;
      }
      if (javaObject instanceof CharacterData) {
        return CharacterData.class;
      }
      return Node.class;
    }
    // Interfaces are searched class by class up the hierarchy, looking only at the interfaces each
    // class declares directly.
    for (Class c = klass; c != null; c = c.getSuperclass()) {
      Class[] interfaces = c.getInterfaces();
      for (int i = 0; i < interfaces.length; i++) {
        if (isAccessible(interfaces[i])) {
          return interfaces[i];
        }
      }
    }
    return klass;
  }

  private static boolean isAccessible(Class klass) {
    // A class counts as accessible only if it is public and its module exports its package;
    // classes in the unnamed module pass the export test for every package.
    return Modifier.isPublic(klass.getModifiers())
        && klass.getModule().isExported(klass.getPackageName());
  }
}
