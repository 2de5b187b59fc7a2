/*
 * Base tree edit part for EMF model objects that registers itself as an adapter on its model while
 * it is active. activate and deactivate check isActive first, so repeated calls never add or
 * remove the adapter twice. The adapter is removed before the part deactivates. The adapter target
 * always reports the model, and isAdapterForType accepts no type.
 */
package com.ralnelin.ui;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.editparts.AbstractTreeEditPart;

/**
 * Tree (outline) edit part of a model object. While active it listens to the object as an EMF
 * adapter; subclasses give the label through getText and getImage.
 */
public abstract class ModelEditPart extends AbstractTreeEditPart implements Adapter {

	public EObject getModelObject() {
		// Fails with a ClassCastException if the model is not an EObject.
		return (EObject) getModel();
	}

	/**
	 * Tree parts share no policy; each subclass installs its own after calling this.
	 */
	@Override
	protected void createEditPolicies() {
	}

	@Override
	public void activate() {
		if (isActive()) {
			return;
		}
		super.activate();
		getModelObject().eAdapters().add(this);
	}

	@Override
	public void deactivate() {
		if (!isActive()) {
			return;
		}
		getModelObject().eAdapters().remove(this);
		super.deactivate();
	}

	public Notifier getTarget() {
		return getModelObject();
	}

	public void setTarget(Notifier newTarget) {
		// the target is always the model, see getTarget
	}

	public boolean isAdapterForType(Object type) {
		return false;
	}
}
