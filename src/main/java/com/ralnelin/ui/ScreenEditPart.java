/*
 * Base for GEF edit parts whose model is an EMF object, tying adapter registration to the part's
 * active life so that model notifications reach only active parts. Subclasses may override
 * addModelListener and removeModelListener as a pair, and refreshAll cascades refresh down nested
 * parts.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Graphical edit part of a model object. While active it listens to the object as an EMF adapter;
 * subclasses react in notifyChanged.
 */
public abstract class ScreenEditPart extends AbstractGraphicalEditPart implements Adapter {

	public EObject getModelObject() {
		return (EObject) getModel();
	}

	/**
	 * Hook for parts that listen through another adapter than the part itself.
	 */
	protected void addModelListener() {
		getModelObject().eAdapters().add(this);
	}

	protected void removeModelListener() {
		getModelObject().eAdapters().remove(this);
	}

	@Override
	public void activate() {
		// A second activation would add the adapter twice.
		if (isActive()) {
			return;
		}
		super.activate();
		// Registered after the superclass has activated, and in deactivate removed before it
		// deactivates, so the listener only ever serves an active part.
		addModelListener();
	}

	@Override
	public void deactivate() {
		if (!isActive()) {
			return;
		}
		removeModelListener();
		super.deactivate();
	}

	/**
	 * True once the figure exists; visuals are not set before.
	 */
	protected boolean isInitialized() {
		return figure != null;
	}

	/**
	 * Refreshes this part and then every descendant, so visuals that depend on editor state (theme,
	 * snapping, annotations) are redrawn for the whole tree.
	 */
	public void refreshAll() {
		refresh();
		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			// Children of other types are skipped, along with their own subtrees.
			if (child instanceof ScreenEditPart) {
				((ScreenEditPart) child).refreshAll();
			}
		}
	}

	/**
	 * The part may be the adapter of several notifiers (the model and, for some widgets, its
	 * items), so the target is always the model.
	 */
	public Notifier getTarget() {
		return getModelObject();
	}

	public void setTarget(Notifier newTarget) {
		// the target is always the model, see getTarget
	}

	/**
	 * Because this returns false, type-based adapter lookups never return the part.
	 */
	public boolean isAdapterForType(Object type) {
		return false;
	}
}
