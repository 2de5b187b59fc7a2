/*
 * Mix-in holding an EMF URI as a link target.
 */
package com.ralnelin.model;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public interface LinkSupport extends EObject {

	URI getLink();
	void setLink(URI value);
}
