/*
 * Memberless marker over EObject that tags the widget types extending it.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface AnnotationSupport extends EObject {
}
