/*
 * Subclasses call setAffectedObjects from execute, undo or redo. Until then the list is the shared
 * immutable empty list, and a list that is passed in is stored as given.
 */
package com.ralnelin.ui;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * GEF command that reports the model objects its last execute, undo or redo touched.
 */
public abstract class Command2 extends Command {

	private List affectedObjects = Collections.EMPTY_LIST;

	public List getAffectedObjects() {
		return affectedObjects;
	}

	protected void setAffectedObjects(List affectedObjects) {
		this.affectedObjects = affectedObjects;
	}

}
