/*
 * Mix-in holding a free-text note string.
 */
package com.ralnelin.model;

import org.eclipse.emf.ecore.EObject;

public interface NoteSupport extends EObject {

	String getNote();
	void setNote(String value);
}
