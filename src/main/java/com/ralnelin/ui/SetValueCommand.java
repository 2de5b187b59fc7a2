/*
 * Undoable assignment of a single feature on an EObject. execute must run first: it captures the
 * current value, which undo later restores, and then calls redo. Both redo and undo report the
 * owner as the only affected object.
 */
package com.ralnelin.ui;

import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Sets one feature of a model object; undo puts the old value back.
 */
public class SetValueCommand extends Command2 {

	private final EObject owner;
	private final EStructuralFeature feature;
	private final Object value;

	private Object oldValue;

	public SetValueCommand(EObject owner, EStructuralFeature feature, Object value) {
		this.owner = owner;
		this.feature = feature;
		this.value = value;
	}

	@Override
	public void execute() {
		oldValue = owner.eGet(feature);
		redo();
	}

	@Override
	public void redo() {
		owner.eSet(feature, value);
		setAffectedObjects(Collections.singletonList(owner));
	}

	@Override
	public void undo() {
		owner.eSet(feature, oldValue);
		setAffectedObjects(Collections.singletonList(owner));
	}

}
