/*
 * Common base of override operations; each carries only an int position, which defaults to 0 in
 * OperationImpl.
 */
package com.ralnelin.model.overrides;

import org.eclipse.emf.ecore.EObject;

public interface Operation extends EObject {

	int getIndex();
	void setIndex(int value);
}
