/*
 * Stand-in for org.eclipse.jface.util.Assert, which GEF/draw2d 3.2.100 link to and today's JFace no longer has.
 * Written from GEF's calls: only the members it calls, handing on to org.eclipse.core.runtime.Assert.
 * Shipped as a fragment of org.eclipse.jface (see README).
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
