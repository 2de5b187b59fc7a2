/*
 * Reorders an element within the EMF list that contains it. execute records the element's current
 * index before the first move so that undo can move it back. redo and undo both look the list up
 * again through the element's container.
 */
package com.ralnelin.ui;

import java.util.Collections;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Moves a storyboard panel or a widget to another index of the list that contains it.
 */
public class MovePanelCommand extends Command2 {

	private final EObject element;
	private final int index;
	private int oldIndex;

	public MovePanelCommand(EObject element, int index) {
		this.element = element;
		this.index = index;
	}

	@Override
	public void execute() {
		// Recorded only here, so undo always returns the element to the index it had before the
		// first execute.
		oldIndex = getList().indexOf(element);
		redo();
	}

	@Override
	public void redo() {
		// EList.move takes the target index first; moving a from index 0 to 2 in [a, b, c] gives
		// [b, c, a].
		getList().move(index, element);
		setAffectedObjects(Collections.singletonList(element));
	}

	@Override
	public void undo() {
		getList().move(oldIndex, element);
		setAffectedObjects(Collections.singletonList(element));
	}

	private EList getList() {
		// The containing feature is many-valued for panels and widgets alike.
		return (EList) element.eContainer().eGet(element.eContainingFeature());
	}

}
