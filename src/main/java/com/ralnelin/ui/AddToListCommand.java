/*
 * Adds an EObject to a many-valued feature of its owner, either at a given position or at the end,
 * and removes it again on undo. execute just delegates to redo. Each step records the affected
 * objects, which CommandUtil reads back.
 */
package com.ralnelin.ui;

import java.util.Collections;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Command to add an EObject to a list in another EObject.
 * 
 */
public class AddToListCommand extends Command2 {

	private final EObject owner;
	private final EStructuralFeature feature;
	private final EObject value;
	private final int index;

	public AddToListCommand(EObject owner, EObject value, EStructuralFeature feature) {
		this(owner, value, feature, -1);
	}

	public AddToListCommand(EObject owner, EObject value, EStructuralFeature feature, int index) {
		this.owner = owner;
		this.feature = feature;
		this.value = value;
		this.index = index;
	}

	public EObject getOwner() {
		return owner;
	}

	public EObject getValue() {
		return value;
	}

	@SuppressWarnings("unchecked")
	private EList getTargetList() {
		return (EList) owner.eGet(feature);
	}

	@Override
	public void execute() {
		redo();
	}

	public void redo() {
		// An index of -1, which the three-argument constructor passes, means the value is appended
		// at the end.
		if (index == -1) {
			getTargetList().add(value);
		} else {
			getTargetList().add(index, value);
		}
		setAffectedObjects(Collections.singletonList(value));
	}

	@Override
	public void undo() {
		getTargetList().remove(value);
		setAffectedObjects(Collections.emptyList());
	}

}
