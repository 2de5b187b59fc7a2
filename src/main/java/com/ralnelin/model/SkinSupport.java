/*
 * Mixin for widgets whose look can come from a skin given as a URI.
 */
package com.ralnelin.model;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public interface SkinSupport extends EObject {

	URI getSkin();
	void setSkin(URI value);
}
