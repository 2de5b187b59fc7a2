/*
 * Immutable record of one edit step: the kind of edit plus the positions it concerns in the old
 * and new lists.
 */
package com.ralnelin.ui;

/**
 * One step of an LcsDiff: oldIndex is the position in the old list, newIndex in the new one.
 */
public class EditOperation {

	public final EditType type;
	public final int oldIndex;
	public final int newIndex;

	public EditOperation(EditType type, int oldIndex, int newIndex) {
		this.type = type;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}
}
