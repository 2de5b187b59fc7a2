/*
 * Marker mixin that declares no members beyond those of EObject.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface TextLinksSupport extends EObject {
}
