/*
 * A command whose execute and undo both only set the affected objects to the single target,
 * leaving the model unchanged.
 */
package com.ralnelin.ui;

import java.util.Collections;

import org.eclipse.emf.ecore.EObject;

/**
 * Changes nothing on the model; it only names its target as affected, so a compound that moves
 * other widgets still reports (and reselects) the widget it was built around.
 */
public class ModelUpdateCommand extends Command2 {

	private final EObject target;

	public ModelUpdateCommand(EObject target) {
		this.target = target;
	}

	@Override
	public void execute() {
		setAffectedObjects(Collections.singletonList(target));
	}

	@Override
	public void undo() {
		setAffectedObjects(Collections.singletonList(target));
	}

}
