/*
 * An Operation that also carries one model object, which InsertImpl holds as contained content.
 */
package com.ralnelin.model.overrides;

import org.eclipse.emf.ecore.EObject;

public interface Insert extends Operation {

	EObject getObject();
	void setObject(EObject value);
}
