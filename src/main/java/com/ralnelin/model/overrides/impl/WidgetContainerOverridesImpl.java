/*
 * Abstract base for objects that hold an ordered list of widget operations: it owns the
 * widgetChanges containment list and implements the reflective accessors for that one feature.
 * OverridesImpl and WidgetOverridesImpl extend it; they handle their own feature IDs first and
 * delegate the rest here. Anything this class does not recognise goes on to the EMF base, which
 * keeps the container link that containment relies on.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.overrides.Operation;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.WidgetContainerOverrides;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public abstract class WidgetContainerOverridesImpl extends MinimalEObjectImpl.Container implements WidgetContainerOverrides {
	/**
	 * Created lazily by getWidgetChanges; null and empty both mean the feature is unset.
	 */
	protected EList<Operation> widgetChanges;

	protected WidgetContainerOverridesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OverridesPackage.Literals.WIDGET_CONTAINER_OVERRIDES;
	}

	public EList<Operation> getWidgetChanges() {
		if (widgetChanges == null) {
			widgetChanges = new EObjectContainmentEList<Operation>(Operation.class, this, OverridesPackage.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES);
		}
		return widgetChanges;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case OverridesPackage.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES:
				return ((InternalEList<?>)getWidgetChanges()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OverridesPackage.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES:
				return getWidgetChanges();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OverridesPackage.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES:
				getWidgetChanges().clear();
				// eSet replaces the contents rather than the list object, so references to the
				// list handed out earlier stay valid.
				getWidgetChanges().addAll((java.util.Collection<? extends Operation>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OverridesPackage.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES:
				getWidgetChanges().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OverridesPackage.WIDGET_CONTAINER_OVERRIDES__WIDGET_CHANGES:
				return widgetChanges != null && !widgetChanges.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
