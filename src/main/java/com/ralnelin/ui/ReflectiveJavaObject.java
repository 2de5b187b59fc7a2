/*
 * Wraps a Java object for Rhino scripts, with its members looked up for a chosen class rather than
 * for the static type alone. A static block reaches into Rhino's JavaMembers and NativeJavaObject
 * by reflection and opens their private member lookup and fields. The constructor then fills the
 * members and fieldAndMethods fields itself, while the usual initMembers step is left empty.
 */
package com.ralnelin.ui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.javascript.Kit;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;

/**
 * A {@link NativeJavaObject} whose members are looked up for a given class
 * through reflection on Rhino's internals.
 */
public class ReflectiveJavaObject extends NativeJavaObject {

  private static final Method lookupClassMethod;
  private static final Method getFieldAndMethodsMethod;
  private static final Field membersField;
  private static final Field fieldAndMethodsField;
  static {
    Class<?> kit = Kit.classOrNull("org.mozilla.javascript.JavaMembers");
    lookupClassMethod = R.findMethod(kit, "lookupClass",
        new Class[] { Scriptable.class, Class.class, Class.class,
            boolean.class });
    lookupClassMethod.setAccessible(true);
    getFieldAndMethodsMethod = R.findMethod(kit,
        "getFieldAndMethodsObjects", new Class[] { Scriptable.class,
            Object.class, boolean.class });
    getFieldAndMethodsMethod.setAccessible(true);
    membersField = R.findField(NativeJavaObject.class,
        "members");
    membersField.setAccessible(true);
    fieldAndMethodsField = R.findField(NativeJavaObject.class,
        "fieldAndMethods");
    fieldAndMethodsField.setAccessible(true);
  }

  public ReflectiveJavaObject(Scriptable scope, Object javaObject,
      Class javaClass, Class staticType) {
    super(scope, javaObject, staticType);
    initReflectiveMembers(javaClass);
  }

  /**
   * Left empty so the superclass does not build members from staticType; initReflectiveMembers
   * fills them once super returns.
   */
  @Override
  protected void initMembers() {
    // Will be initialized later
  }

  private void initReflectiveMembers(Class javaClass) {
    try {
      // lookupClass is static, hence the null receiver; it receives the parent scope, the dynamic
      // class, the static type and the adapter flag.
      Object members = lookupClassMethod.invoke(null, parent,
          javaClass, staticType, isAdapter);
      membersField.set(this, members);
      // FALSE requests instance rather than static field-and-method objects, bound to this wrapper
      // and its Java object.
      fieldAndMethodsField.set(this, getFieldAndMethodsMethod.invoke(members,
          this, javaObject, Boolean.FALSE));
    } catch (IllegalAccessException e) {
      // Every reflective failure reaches the constructor's caller as an unchecked exception.
      throw new RuntimeException(e);
    } catch (IllegalArgumentException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean hasInstance(Scriptable value) {
    // Checks the wrapped Java object against the given Java class
    if (value instanceof NativeJavaClass) {
      NativeJavaClass nativeClass = (NativeJavaClass) value;
      // True only for a NativeJavaClass whose class accepts the unwrapped Java object; any other
      // script value gives false.
      return nativeClass.getClassObject().isInstance(unwrap());
    }
    return false;
  }

  @Override
  public Object get(String name, Scriptable start) {
    return super.get(name, start);
  }
}
