package com.ralnelin.ui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class R {

   static Class selfClass;
   private R() {
	}

	public static void setField(Object object, String name, Object value) {
		setField(object, name, object.getClass(), value);
	}

	public static void setField(Object object, String name, Class clazz, Object value) {
		final Field field = findField(clazz, name);
		if (field == null)
			throw new RuntimeException(new StringBuffer().append("No such field: ").append(name).append(" in class ").append(clazz.getName()).toString());
		if (!field.isAccessible())
			field.setAccessible(true);
		try {
			field.set(object, value);
		}
		catch (IllegalArgumentException x) {
			throw new RuntimeException(x);
		}
		catch (IllegalAccessException x) {
			throw new RuntimeException(x);
		}
	}

	public static Object getField(Object object, String name) {
		return getField(object, name, object.getClass());
	}

	private static Object getField(Object object, String name, Class clazz) {
		final Field field = findField(clazz, name);
		if (field == null)
			throw new RuntimeException(new StringBuffer().append("No such field: ").append(name).append(" in class ").append(clazz.getName()).toString());
		if (!field.isAccessible())
			field.setAccessible(true);
		try {
			return field.get(object);
		}
		catch (IllegalArgumentException x) {
			throw new RuntimeException(x);
		}
		catch (IllegalAccessException x) {
			throw new RuntimeException(x);
		}
	}

	public static Field findField(Class clazz, String name) {
		Field field = null;
		final Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().equals(name)) {
				field = fields[i];
				break;
			}
		}
		if (field == null && clazz.getSuperclass() != null)
			field = findField(clazz.getSuperclass(), name);
		return field;
	}

	public static Method findMethod(Class clazz, String name, Class[] parameterTypes) {
		Method result = null;
		try {
			result = clazz.getDeclaredMethod(name, parameterTypes);
		}
		catch (NoSuchMethodException x) {
			// Ignore.
		}
		if (result == null && clazz.getSuperclass() != null)
			result = findMethod(clazz.getSuperclass(), name, parameterTypes);
		return result;
	}

	public static Object invokeNoArg(Object object, String methodName) {
		return invokeMethod(object, methodName, new Class[] {}, new Object[] {});
	}

	public static Object invokeMethod(Object object, String methodName, Class[] parameterTypes, Object[] arguments) {
		return invokeMethod(object.getClass(), object, methodName, parameterTypes, arguments);
	}

	public static Object invokeMethod(Class clazz, Object object, String methodName, Class[] parameterTypes, Object[] arguments) {
		final Method method = findMethod(clazz, methodName, parameterTypes);
		if (method == null) {
			if (clazz.getSuperclass() != null)
				return invokeMethod(clazz.getSuperclass(), object, methodName, parameterTypes, arguments);
			else
				throw new RuntimeException(new StringBuffer().append("No such method: ").append(methodName).append(" in class ").append(clazz.getName()).toString());
		}
		if (!method.isAccessible())
			method.setAccessible(true);
		try {
			return method.invoke(object, arguments);
		}
		catch (IllegalArgumentException x) {
			throw new RuntimeException(x);
		}
		catch (IllegalAccessException x) {
			throw new RuntimeException(x);
		}
		catch (InvocationTargetException x) {
			throw new RuntimeException(x);
		}
	}

	public static Object newInstance(String className) {
        R.selfClass = selfClass!=null?selfClass : R.loadClass("com.ralnelin.ui.R");
		final ClassLoader cl = R.selfClass.getClassLoader();
		return newInstance(className, cl);
	}

	public static Object newInstance(String className, ClassLoader cl) {
		try {
			Class svc = Class.forName(className, true, cl);
			return svc.newInstance();
		}
		catch (InstantiationException x) {
			throw new RuntimeException(x);
		}
		catch (IllegalAccessException x) {
			throw new RuntimeException(x);
		}
		catch (ClassNotFoundException x) {
			throw new RuntimeException(x);
		}
	}

	static Class loadClass(String name) {
		try {
			try {
				return Class.forName(name);
			}
			catch (ClassNotFoundException x) {
				throw new NoClassDefFoundError().initCause(x);
			}
		}
		catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		throw (T)e;
	}
}
